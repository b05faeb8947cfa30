/*
 * Reorients, resizes and saves bitmaps. transformBitmap picks mirror and rotation steps from a
 * front/back flag, a position in degrees, a rotate flag and an orientation, then draws the source
 * through the resulting Matrix onto a new bitmap. saveBitmap resizes toward the RecordParams size,
 * turns the result through rotateBitmap and writes it with BitmapUtils. The flip helpers append
 * post-operations to the matrix being built, so call order decides the result. After a successful
 * save the caller's bitmap has been recycled.
 */
package com.alvaza.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.alvaza.base.lib.utils.BitmapUtils;

public class BitmapTransformer {

	/**
	 * Only 90 or 270 after reduction mod 360 rotate: 450 becomes 90, while 0, 180 and -90 (Java
	 * keeps the sign) return src untouched. When a different bitmap comes back, the input is
	 * recycled, so the caller holds only the returned one.
	 */
	private static Bitmap rotateBitmap(Bitmap src, int angle) {
		angle %= 360;
		if (90 == angle || 270 == angle) {
			Bitmap temp = BitmapUtils.rorateBmp(src, angle);
			if (temp != src) {
				src.recycle();
			}
			return temp;
		}
		return src;
	}

	/**
	 * Early exits return src itself; otherwise a new bitmap is returned and src stays unrecycled
	 * for the caller. A position other than 0, 90, 180 or 270 leaves the matrix at identity,
	 * giving a plain copy. orientation is reduced mod 360 only on the front branch.
	 */
	public static Bitmap transformBitmap(Bitmap src, boolean isFront,
			int position, boolean rotate, int orientation) {
		Matrix matrix = new Matrix();
		if (isFront) {
			orientation %= 360;
			if (position == 90) {
				if (rotate) {
					return src;
				} else {
					flipHorizontal(matrix, src);
				}
			} else if (position == 0) {
				if (rotate) {
					// A 180-degree turn about the center keeps the image within the same bounds,
					// so no translate follows.
					matrix.postRotate(180, src.getWidth() / 2f,
							src.getHeight() / 2f);
				} else {
					if (orientation == 0) {
						flipHorizontal(matrix, src);
					} else if (orientation == 90) {
						flipVertical(matrix, src);
						matrix.postRotate(180, src.getWidth() / 2f,
								src.getHeight() / 2f);
					} else {
						// Any other orientation here, such as 180 or 270, gets a vertical flip
						// alone.
						flipVertical(matrix, src);
					}
				}
			} else if (position == 180) {
				if (rotate) {
					matrix.postRotate(180, src.getWidth() / 2f,
							src.getHeight() / 2f);
				} else {
					if (orientation == 0) {
						flipHorizontal(matrix, src);
					} else if (orientation == 180) {
						flipVertical(matrix, src);
					} else if (orientation == 90) {
						flipVertical(matrix, src);
						matrix.postRotate(-90, src.getWidth() / 2f,
								src.getHeight() / 2f);
					} else if (orientation == 270) {
						flipHorizontal(matrix, src);
						matrix.postRotate(180, src.getWidth() / 2f,
								src.getHeight() / 2f);
					}
				}
			} else if (position == 270) {
				if (rotate) {
					return src;
				} else {
					flipHorizontal(matrix, src);
				}
			}
		} else {
			if (position == 90) {
				flipHorizontal(matrix, src);
			} else if (position == 180) {
				flipVertical(matrix, src);
			} else if (position == 270) {
				if (rotate) {
					flipHorizontal(matrix, src);
				} else {
					return src;
				}
			} else if (position == 0) {
				if (rotate) {
					flipVertical(matrix, src);
				} else {
					// Rotating about the center maps (x, y) to (w-x, h-y), and the mirror plus
					// shift then gives (x, h-y), a net vertical flip.
					matrix.postRotate(180, src.getWidth() / 2f,
							src.getHeight() / 2f);
					matrix.postScale(-1, 1);
					matrix.postTranslate(src.getWidth(), 0);
				}
			}
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The output always has src's exact width and height, whatever the matrix does.
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, matrix, paint);
		canvas.save();

		return result;
	}

	/** Returns false when the image could not be written. */
	public static boolean saveBitmap(Bitmap bitmap, int format, String path,
			CameraRecorderBaseView.RecordParams param) {

		int videoWidth = bitmap.getWidth();
		int videoHeight = bitmap.getHeight();
		Bitmap bmp = null;
		// The ratios must match exactly as doubles: 720x1280 against 1080x1920 gives 0.5625 both
		// ways and takes the zoom path. A zero param.height yields Infinity or NaN, and NaN never
		// compares equal, so that case scales.
		if ((((double) param.width / (param.height + 0.0)) != ((double) videoWidth / (videoHeight + 0.0)))) {
			// 如果不等比例，scale
			bmp = BitmapUtils
					.getScaleBitmap(bitmap, param.width, param.height);
		} else {
			bmp = BitmapUtils.getZoomBitmap(bitmap, param.width, param.height);
		}
		Bitmap result;
		boolean saved = false;
		try {
			// A null result from either resize call falls back to saving the original bitmap at
			// its own size.
			if (bmp != null) {
				result = rotateBitmap(bmp, param.rotation);
				if (bmp == result) {
					BitmapUtils.saveBitmapToFile(bmp, format, path);
					bmp.recycle();
				} else {
					bmp.recycle();
					BitmapUtils.saveBitmapToFile(result, format, path);
					 result.recycle();
				}
			} else {
				result = rotateBitmap(bitmap, param.rotation);
				if (bitmap == result) {
					BitmapUtils.saveBitmapToFile(bitmap, format, path);
				} else {
					BitmapUtils.saveBitmapToFile(result, format, path);
					 result.recycle();
				}
			}
			// Reached only when nothing threw, so saved becomes true only here; an exception is
			// printed and leaves false.
			bitmap.recycle();
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		return saved;
	}

	/**
	 * y maps to h - y: with height 100, row 10 lands on 90. The translate must come after the
	 * scale, or the image sits above the canvas.
	 */
	private static void flipVertical(Matrix matrix, Bitmap src) {
		matrix.postScale(1, -1);
		matrix.postTranslate(0, src.getHeight());
	}

	/**
	 * x maps to w - x; the shift by the width brings the mirrored content, now at negative x, back
	 * into view.
	 */
	private static void flipHorizontal(Matrix matrix, Bitmap src) {
		matrix.postScale(-1, 1);
		matrix.postTranslate(src.getWidth(), 0);
	}

}

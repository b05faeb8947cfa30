/*
 * Turns Camera.Face detections into a transparent bitmap that carries the face overlay, using
 * static state prepared by init. init builds a matrix that maps camera face coordinates into a
 * view of the given size. process maps the first face's rectangle, eyes and mouth through that
 * matrix, measures head tilt from the eye line, and lets the shared FaceOverlay draw at those
 * points before halving the bitmap. release drops the matrix and overlay, after which process
 * returns null until init runs again.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;

public class FaceOverlayRenderer {
	private static RectF faceRect;
	private static int cameraFacing;
	private static Matrix matrix;
	private static boolean mirrored;
	private static Paint facePaint;
	private static Paint scalePaint;
	private static boolean enabled = true;
	private static boolean hasFace;
	private static Camera.Face[] detectedFaces;
	private static Handler handler = new Handler();
	private static int width;
	private static int height;
	private static FaceOverlay overlay;
	private static int backgroundColor;

	private static Runnable clearFacesTask = new Runnable() {
		@Override
		public void run() {
			detectedFaces = null;
		}
	};

	/**
	 * Returns the eye-line tilt in whole degrees from asin of the vertical gap over the distance,
	 * negated when p1 has the smaller y. Example: p1 (0,0) and p2 (100,100) give asin(100/141.4) =
	 * 45, returned as -45. Coincident points give NaN, which Math.round turns into 0.
	 */
	private static int angle(float[] p1, float[] p2) {
		int px = (int) Math.abs(p1[0] - p2[0]);
		int py = (int) Math.abs(p1[1] - p2[1]);

		double dist = Math.sqrt((px * px + py * py));
		int angle = Math.round((float) (Math.asin(py / dist) / Math.PI * 180));
		angle = p1[1] < p2[1] ? -angle : angle;
		return angle;
	}

	/**
	 * Halves both dimensions, so 1280x720 becomes 640x360; odd sizes round down through the shift.
	 */
	private static Bitmap downscale(Bitmap oldBitmap) {

		if (scalePaint == null) {
			scalePaint = new Paint();
			scalePaint.setAntiAlias(true);
		}
		Bitmap bitmap = Bitmap.createBitmap(oldBitmap.getWidth() >> 1,
				oldBitmap.getHeight() >> 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Matrix matrix = new Matrix();

		matrix.postScale(1.0f / 2, 1.0f / 2);
		canvas.drawBitmap(oldBitmap, matrix, scalePaint);
		canvas.save();
		return bitmap;

	}

	/**
	 * Returns null when disabled, before init, with no faces, or when the eye line tilts more than
	 * 30 degrees; otherwise it returns a new half-size bitmap.
	 */
	public static Bitmap process(Camera.Face[] faces) {
		if (!enabled || matrix == null)
			return null;

		boolean hasFaces = (faces != null && faces.length >= 1);
		if (!hasFaces) {
			hasFace = false;
			return null;
		}

		if (hasFaces) {
			// Cancels any pending clearFacesTask before storing a fresh copy of the array; only
			// the first face is drawn.
			handler.removeCallbacks(clearFacesTask);
			int length = faces.length;
			if (detectedFaces != null)
				detectedFaces = null;

			detectedFaces = new Camera.Face[length];
			for (int i = 0; i < length; i++)
				detectedFaces[i] = faces[i];
		}

		Camera.Face face = detectedFaces[0];

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawColor(backgroundColor);

		// For a mirrored camera the whole canvas is flipped horizontally, which is why the
		// orientation below keeps the tilt's sign when mirrored and negates it otherwise.
		if (mirrored) {
			Matrix matrix1 = new Matrix();
			matrix1.postScale(-1, 1);
			matrix1.postTranslate(bitmap.getWidth(), 0);
			canvas.setMatrix(matrix1);
		}

		int rotation = 0;
		matrix.postRotate(rotation);
		canvas.rotate(rotation);

		if (face != null) {
			faceRect.set(face.rect);
			matrix.mapRect(faceRect);

			if (overlay.isReady()) {

				Point leftEyePoint = face.leftEye;
				Point rightEyePoint = face.rightEye;
				Point mouthPoit = face.mouth;

				boolean hasParts = !(leftEyePoint == null
						|| rightEyePoint == null || mouthPoit == null);

				if (hasParts) {

					float[] leftEyes = new float[2];
					float[] rightEyes = new float[2];
					float[] mouthPoints = new float[2];

					float[] point = new float[] { leftEyePoint.x,
							leftEyePoint.y };
					float[] rpoint = new float[] { rightEyePoint.x,
							rightEyePoint.y };

					matrix.mapPoints(leftEyes, point);
					matrix.mapPoints(rightEyes, rpoint);

					int angle = angle(leftEyes, rightEyes);
					// A tilt beyond 30 degrees either way drops the frame, and the bitmap is
					// recycled before null is returned.
					if (Math.abs(angle) > 30) {
						canvas.save();
						bitmap.recycle();
						return null;
					}

					point[0] = mouthPoit.x;
					point[1] = mouthPoit.y;

					matrix.mapPoints(mouthPoints, point);

					int orientation = 0;
					if (mirrored)
						orientation = angle;
					else
						orientation = -angle;

					if (!overlay.isRunning())
						overlay.start();

					overlay.draw(canvas, orientation, width, height,
							(int) (faceRect.left + faceRect.width() / 2),
							(int) (faceRect.top + faceRect.height() / 2),
							new int[] { (int) leftEyes[0], (int) leftEyes[1] },
							new int[] { (int) rightEyes[0], (int) rightEyes[1] },
							new int[] { (int) mouthPoints[0],
									(int) mouthPoints[1] }, faceRect);
				} else {
					// Without eye and mouth points the overlay is drawn upright at the face
					// centre, with null feature arrays.
					if (!overlay.isRunning())
						overlay.start();

					overlay.draw(canvas, 0, width, height,
							(int) (faceRect.left + faceRect.width() / 2), // centerX
							(int) (faceRect.top + faceRect.height() / 2),
							null, null, null, faceRect);
				}

			}

		}
		canvas.save();
		// The full-size bitmap is recycled only once a downscaled copy exists.
		if (bitmap != null && !bitmap.isRecycled()) {
			Bitmap b = downscale(bitmap);
			if (b != null) {
				bitmap.recycle();
				bitmap = b;
			}
		}
		return bitmap;
	}

	public static void release() {
		hasFace = false;

		if (overlay != null) {
			overlay.stop();
			overlay = null;
		}

		if (facePaint != null) {
			facePaint.reset();
			facePaint = null;
		}

		if (matrix != null)
			matrix = null;

		if (faceRect != null)
			faceRect = null;

		if (detectedFaces != null)
			detectedFaces = null;

		if (scalePaint != null)
			scalePaint = null;

	}

	public static void init(Context context, int cameraFacing,
			int mCameraDisplayOrientation, int cameraWidth, int cameraHeight) {
		 setEnabled(true);

		if (overlay == null)
			overlay = new FaceOverlay(context);

		width = cameraWidth;
		height = cameraHeight;

		createPaints();
		backgroundColor = context.getResources().getColor(
				android.R.color.transparent);

		FaceOverlayRenderer.cameraFacing = cameraFacing;
		// Facing 0 (back) is unmirrored and 1 (front) mirrored, as in Camera.CameraInfo; any other
		// value keeps the previous mirrored setting.
		if (cameraFacing == 0)
			mirrored = false;
		else if (cameraFacing == 1)
			mirrored = true;

		matrix = new Matrix();
		faceRect = new RectF();

		configureMatrix(matrix, mirrored, mCameraDisplayOrientation, width,
				height);
	}

	public static void configureMatrix(Matrix matrix, boolean mirrored,
			int displayOrientation, int viewWidth, int viewHeight) {

		// Camera faces use coordinates from -1000 to 1000. After mirroring and rotation, that
		// range is scaled by size/2000 and shifted by half the size. Example: width 1280 gives sx
		// 0.64, so x 1000 maps to 640 + 640 = 1280 and x -1000 maps to 0.
		matrix.setScale(mirrored ? -1 : 1, 1);
		matrix.postRotate(displayOrientation);

		float sx = viewWidth / 2000f;
		float sy = viewHeight / 2000f;
		matrix.postScale(sx, sy);

		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
	}

	public static void setSource(String sourceFolder) {
		if (overlay != null) {
			overlay.stop();
			overlay.setSource(sourceFolder);
		}
	}

	public static void setEnabled(boolean value) {
		if (enabled != value) {
			enabled = value;
		}
	}

	private static void createPaints() {
		facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int color = Color.rgb(98, 212, 68);
		facePaint.setColor(color);
		facePaint.setStyle(Paint.Style.STROKE);
		facePaint.setStrokeWidth(5);
		facePaint.setAlpha(180);
		facePaint.setTextSize(40);
	}
}

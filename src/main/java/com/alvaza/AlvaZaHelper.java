/*
 * Loads an optional downloader native library, ignoring any failure, then the required helper
 * library. It lazily creates one shared `M3U8Downloader` and wraps native image transforms and
 * bitmap merging. `imageTransform` maps a rectangle of a bitmap onto four points, then builds a
 * bitmap from the native pixel bytes.
 */
package com.alvaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.nio.ByteBuffer;

/**
 * @ignore
 * 
 */
public class AlvaZaHelper {
	static {
		// This library is optional. AlvaZaHelper below is required, and if it fails to load the
		// class cannot be used.
		try{
			System.loadLibrary("m3u8downloader");
		}catch (UnsatisfiedLinkError e) {
			// optional library, load failure is ignored
		}
		
		
		AlvaZaHelperNative.loadLibrary();
	}

	/**
	 * Created on the first `getDownloader` call and reused afterwards.
	 */
	private static M3U8Downloader downloader;

	private AlvaZaHelper() {
	}

	public interface DownloadListener {
		public void onDownload(int playindex);
	}

	public interface M3U8Downloader {
		public boolean OpenM3U8(String path);

		public void CloseM3U8();

		public boolean StartDownload(String path, double start, double duration);

		public void StopDownload();

		public double Duration(int playindex);

		public boolean IsOpened();

		public boolean PlaylistEof();

		public void setOnDownloadListener(DownloadListener l);
	}

	public static M3U8Downloader getDownloader() {
		if (downloader == null) {
			downloader = new M3U8DownloaderImpl();
		}
		return downloader;
	}

	private static byte[] apiImageTransform(Bitmap bitmap, float src_x, float src_y, float src_width,
			float src_height, float dst_x1, float dst_y1, float dst_x2, float dst_y2, float dst_x3, float dst_y3,
			float dst_x4, float dst_y4, float[] outInfo) {
		return AlvaZaHelperNative.apiImageTransform(bitmap, src_x, src_y, src_width, src_height, dst_x1, dst_y1,
				dst_x2, dst_y2, dst_x3, dst_y3, dst_x4, dst_y4, outInfo);
	}

	public static Bitmap imageTransform(Bitmap bitmap, Rect rect, Point p1, Point p2, Point p3, Point p4, Rect outRect) {
		float[] outInfo = new float[4];
		byte[] data = apiImageTransform(bitmap, rect.left * 1f, rect.top * 1f, rect.width() * 1f, rect.height() * 1f,
				p1.x * 1f, p1.y * 1f, p2.x * 1f, p2.y * 1f, p3.x * 1f, p3.y * 1f, p4.x * 1f, p4.y * 1f, outInfo);
		// `outInfo` holds inclusive left, top, right and bottom bounds; for {10,20,109,69} the
		// result is 100×50, and `outRect` becomes (10,20,110,70).
		int width = (int) (outInfo[2] - outInfo[0] + 1.f);
		int height = (int) (outInfo[3] - outInfo[1] + 1.f);
		if (outRect != null) {
			outRect.left = (int) outInfo[0];
			outRect.top = (int) outInfo[1];
			outRect.right = (int) outInfo[2] + 1;
			outRect.bottom = (int) outInfo[3] + 1;
		}
		Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The native data must hold at least width×height×4 bytes for ARGB_8888;
		// `copyPixelsFromBuffer` throws if the buffer is too small.
		outBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
		return outBitmap;
	}

	public static Bitmap mergeBitmap(Bitmap srcBitmap, Bitmap dstBitmap, Rect outRect) {
		// Returns null if either bitmap is null or recycled.
		if (srcBitmap != null && !srcBitmap.isRecycled() && dstBitmap != null && !dstBitmap.isRecycled()) {
			Bitmap outBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(outBitmap);
			// The output takes the source size; the source fills it, then the second bitmap is
			// scaled into `outRect` on top.
			canvas.drawBitmap(srcBitmap, null, new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()), null);
			canvas.drawBitmap(dstBitmap, null, outRect, null);
			return outBitmap;
		}
		return null;
	}
}

/*
 * Drives a frame-by-frame overlay animation held in an OverlayDataSource. draw forwards to the
 * source only while running, and start begins a Handler loop: each message advances the source by
 * one frame interval and posts tickTask, which sends the next message.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

public class FaceOverlay {
	private OverlayDataSource source;
	private boolean running = false;
	/**
	 * Used only as the Handler message code, not as a delay.
	 */
	private final int delayMillis = 6000;
	private Handler handler;

	public void draw(Canvas canvas, int rotation, int width,
			int height, int centerX, int centerY, int[] leftEye,
			int[] rightEye, int[] mouth, RectF rectF) {
		if (running)
			source.draw(canvas, rotation, width, height,
					centerX, centerY, leftEye, rightEye, mouth, rectF);
	}

	public FaceOverlay(final Context context) {
		// Each tick advances the overlay by one frame and schedules the next tick after the frame interval
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == delayMillis) {
					int next = (int) source.getFrameInterval();
					source.advance(source.getFrameInterval());
					handler.postDelayed(tickTask, next);
				}
			}
		};
		source = new OverlayDataSource(context);
	}

	/**
	 * running is cleared before loading, so draw is skipped while the new source loads, and the
	 * loop restarts only if the source reports ready.
	 */
	public void setSource(String sourcePath) {
		running = false;
		source.load(sourcePath);
		if (source.isReady())
			start();
	}

	public boolean isReady() {
		return source.isReady();
	}

	public void stop() {
		if (running) {
			running = false;
		}
		handler.removeCallbacks(tickTask);
		handler.removeMessages(delayMillis);
	}

	public void start() {
		running = true;
		// Pending ticks and messages are cleared first, so repeated start calls never run two
		// loops at once.
		handler.removeCallbacks(tickTask);
		handler.removeMessages(delayMillis);
		handler.sendEmptyMessage(delayMillis);
	}

	public boolean isRunning() {
		return running;
	}

	private Runnable tickTask = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(this);
			handler.sendEmptyMessage(delayMillis);
		}
	};
}

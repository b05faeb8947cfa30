/*
 * Detects a shake from accelerometer readings and reports it once through ShakeListener. Each
 * sample is compared with the previous one, and a large jump marks movement. The listener fires
 * when a calm sample arrives more than 500 ms after movement stopped. register and unregister
 * attach the single shared instance to the sensor service, while paused and reset discard
 * progress.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

/**
 * 摇晃监听
 */
public class ShakeDetector implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeListener listener;
	private long startTime = 0L;

	public boolean paused = false;
	public boolean shaking = false;
	public boolean registered = false;

	/**
	 * 0 waits for a first sample, 1 is calm, and 2 means the last sample moved.
	 */
	private int state = 0;
	private int lastX;
	private int lastY;
	private int lastZ;

	private Calendar calendar;
	private int sensorType = 1;
	private static ShakeDetector instance;

	public static ShakeDetector getInstance(Context context) {
		if (instance == null) {
			instance = new ShakeDetector(context);
			return instance;
		}
		return instance;

	}

	private ShakeDetector(Context context) {

		if (context != null) {
			// Keeps only the application context, so the shared instance holds no activity. With a
			// null context no sensor is fetched, and register or unregister cannot be used.
			Context applicationContext = context.getApplicationContext();
			sensorManager = (SensorManager) applicationContext
					.getSystemService(Context.SENSOR_SERVICE);
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	public void reset() {
		state = 0;
		shaking = false;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}

	public void release() {

		if (sensorManager != null)
			unregister();

		accelerometer = null;
		sensorManager = null;
		instance = null;

	}

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public void unregister() {
		sensorManager.unregisterListener(this, accelerometer);
		registered = false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		Sensor sensor = event.sensor;
		if (sensor == null)
			return;

		if (paused) {
			reset();
			return;
		}

		int type = sensor.getType();

		if (type == sensorType) {

			float[] values = event.values;
			// Readings are truncated to whole units before comparing, so a change from 9.8 to 9.2
			// counts as 0.
			int x = (int) values[0];
			int y = (int) values[1];
			int z = (int) values[2];

			calendar = Calendar.getInstance();

			long tstamp = calendar.getTimeInMillis();
			calendar.get(Calendar.SECOND);

			if (state == 0) {
				startTime = tstamp;
				state = 1;
			} else {

				int px = Math.abs(lastX - x);
				int py = Math.abs(lastY - y);
				int pz = Math.abs(lastZ - z);

				double pxyz = Math.sqrt((px * px + py * py + pz * pz));

				// Example: integer deltas (1,1,0) give 1.414 and count as movement, while (1,0,0)
				// gives 1 and counts as calm.
				if (pxyz > 1.4)
				{
					state = 2;

				} else {

					// movement has just settled after a shake
					if (state == 2) {
						// Settling restarts the 500 ms window, so renewed movement postpones the
						// callback.
						startTime = tstamp;
						shaking = true;
					}

					if (shaking) {
						if ((tstamp - startTime) > 500) {
							if (!paused) {
								shaking = false;
								if (listener != null) {
									listener.onShake();
								}

							}
						}
					}

					state = 1;
				}

			}
			lastX = x;
			lastY = y;
			lastZ = z;

		}
	}

	public interface ShakeListener {
		public abstract void onShake();
	}

	public void register() {
		// Resetting first makes the next sample only a baseline rather than a jump from stale
		// values.
		reset();
		registered = true;
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}
}

/*
 * Classifies accelerometer samples by how far their magnitude departs from standard gravity, and
 * reports at most one shake per quiet window to a single listener. Registration and the listener
 * are independent, so samples arriving before setShakeListener are read and then dropped.
 */
package com.pelvevan.voice.idiom_game.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer between start() and stop() and reports shakes to its listener.
 */
public class ShakeDetector implements SensorEventListener {

	// Acceleration size minus gravity: above 15 m/s² is a strong shake, above 5 m/s² a light one.
	// After a report, events are ignored for 1 s (uptime), so one shake gives one call.
	private static final float LIGHT = 5f;
	private static final float STRONG = 15f;
	private static final long QUIET_MS = 1000L;

	private final SensorManager sensorManager;
	private ShakeListener listener;
	/**
	 * Starting one window in the past lets the first shake through at once: at uptime 0, 0 -
	 * (-1000) is 1000, which is not under 1000.
	 */
	private long lastShake = -QUIET_MS;

	public ShakeDetector(Context context) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setShakeListener(ShakeListener listener) {
		this.listener = listener;
	}

	/** Registers for the default accelerometer; without one the system refuses and nothing comes. */
	public void start() {
		this.sensorManager.registerListener(this,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		this.sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Samples of (0, 0, 30) give about 30 - 9.81 = 20.2, a strong shake; (0, 0, 18) gives
		// about 8.2, a light one; a phone at rest gives about 0. Because of the absolute value,
		// free fall (magnitude near 0) also reads as about 9.8, a light shake.
		float force = Math.abs((float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
		long now = SystemClock.uptimeMillis();
		// The listener arrives only once the grid is built; shakes before that are dropped.
		if (this.listener == null || force <= LIGHT || now - this.lastShake < QUIET_MS)
			return;
		// Only reported shakes move the timestamp, so the window runs from the last report, not
		// from the last sample.
		this.lastShake = now;
		if (force > STRONG)
			this.listener.onStrongShake();
		else
			this.listener.onShake();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

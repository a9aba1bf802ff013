/*
 * Detects shakes from the accelerometer. The listener stamps lastShake whenever a reading's
 * magnitude exceeds the threshold, and isShaking compares that stamp with the current uptime.
 * isShaking can only turn true after registerSensor, and unRegisterSensor stops the updates.
 */
package com.dormelio.alsrobot.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 手机摇晃检测（加速度计）：合加速度超过 1.8g 视为一次摇动，之后 600ms 内都算在摇晃
 */
public class ProgramSharkModel {
    private static final float SHAKE_ACCELERATION = SensorManager.GRAVITY_EARTH * 1.8f;
    private static final long SHAKE_HOLD_MS = 600;

    private SensorManager sensorManager;
    /**
     * -1 means no shake has been seen yet. The field is volatile so that a read from another
     * thread sees the latest stamp.
     */
    private volatile long lastShake = -1;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // At rest the magnitude is about 9.8 m/s², which is one g; the threshold is about 17.7
            // m/s².
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION) {
                lastShake = SystemClock.uptimeMillis();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void registerSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unRegisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            sensorManager = null;
        }
    }

    public boolean isShaking() {
        return lastShake >= 0 && SystemClock.uptimeMillis() - lastShake <= SHAKE_HOLD_MS;
    }
}

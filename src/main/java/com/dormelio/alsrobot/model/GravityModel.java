/*
 * Turns accelerometer readings into one of five tilt codes that getGravity() returns.
 * registerSensor reads the display rotation once and starts the listener, and unRegisterSensor
 * stops it. Until the first reading arrives, or when there is no accelerometer, the code stays
 * LEVEL. The rotation is not refreshed while the listener is registered, so the screen must
 * register again after turning.
 */
package com.dormelio.alsrobot.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 手机倾斜状态（加速度计，按屏幕方向换算）：
 * 1 前倾（上沿向下），2 后倾，3 左倾，4 右倾，5 水平；网页用 6 询问摇晃
 */
public class GravityModel {
    private static final int FORWARD = 1;
    private static final int BACKWARD = 2;
    private static final int LEFT = 3;
    private static final int RIGHT = 4;
    /**
     * This is the starting value of gravity and the result whenever both axes stay under the
     * threshold.
     */
    private static final int LEVEL = 5;
    // 倾斜超过约 30° 才算
    private static final float THRESHOLD = SensorManager.GRAVITY_EARTH * 0.5f;

    private SensorManager sensorManager;
    private int rotation;
    /**
     * Volatile, so a reader on another thread sees the latest code written by the listener.
     */
    private volatile int gravity = LEVEL;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1];
            // 换算到屏幕坐标：sx 向右，sy 向上
            float sx = x, sy = y;
            // For example, at ROTATION_90 a reading of x=0, y=6 gives sx=-6, sy=0, which exceeds
            // the threshold of about 4.9 with sx dominant and negative, so the code is RIGHT.
            if (rotation == Surface.ROTATION_90) {
                sx = -y;
                sy = x;
            } else if (rotation == Surface.ROTATION_180) {
                sx = -x;
                sy = -y;
            } else if (rotation == Surface.ROTATION_270) {
                sx = y;
                sy = -x;
            }
            if (Math.abs(sx) < THRESHOLD && Math.abs(sy) < THRESHOLD) {
                gravity = LEVEL;
            } else if (Math.abs(sy) >= Math.abs(sx)) {
                gravity = sy < 0 ? FORWARD : BACKWARD;
            } else {
                gravity = sx > 0 ? LEFT : RIGHT;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void registerSensor(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, the natural orientation is assumed.
        rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unRegisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            // Cleared so a second unRegisterSensor call does nothing.
            sensorManager = null;
        }
    }

    public int getGravity() {
        return gravity;
    }
}

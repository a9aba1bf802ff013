package com.dormelio.alsrobot;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.dormelio.alsrobot.engin.DeviceManager;

/**
 * Keeps the application context for code without one of its own, and records the screen size
 * for DeviceManager.
 */
public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DeviceManager.SCREEN_WIDTH = dm.widthPixels;
        DeviceManager.SCREEN_HEIGHT = dm.heightPixels;
    }
}

package com.dormelio.alsrobot.base.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens: the base activities add themselves on create and remove themselves on
 * destroy, so finishAllActivity() can close them all (on logout).
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) instance = new AppManager();
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // a copy, since each finish() may come back through removeActivity
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}

/*
 * Wraps the single "alsrobot" SharedPreferences file. getInstace hands out one shared instance
 * tied to the application context, and the getters return "" or 0 for missing keys. getSound also
 * seeds a volume key from the system volume the first time it is read.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * 本地存储：所有设置与用户信息保存在一个 SharedPreferences 文件中
 */
public class MyPreference {
    public static final String SP_APP_TOKEN = "token";
    public static final String SP_USER_MOBILE = "mobile";
    public static final String SP_USER_NAME = "name";
    public static final String SP_USER_HEAD = "head";
    public static final String SP_USER_SEX = "sex";
    public static final String SP_USER_AREA = "area";
    public static final String SP_USER_ADDRESS = "address";
    public static final String SP_USERINFO_ALREADY_GET = "userinfo_got";
    public static final String SP_COOCOO_NOW_LEVEL = "now_level";
    public static final String SP_COOCOO_SHOW = "show_jump_level";
    public static final String SP_COOCOO_TAOBAO = "taobao_url";
    public static final String SP_COOCOO_STATUS = "extend_status";
    public static final String SP_COOCOO_EXTEND = "extend";
    public static final String SP_COOCOO_EXTEND_URL = "extend_url";

    private static MyPreference instance;
    private final Context context;
    private final SharedPreferences sp;

    private MyPreference(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("alsrobot", Context.MODE_PRIVATE);
    }

    // 以应用 Context 为准，应用换了（进程重建）就重新取
    public static synchronized MyPreference getInstace(Context context) {
        // Falls back to the given context when no application context exists.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The identity comparison rebuilds the instance whenever a different application context
        // is seen.
        if (instance == null || instance.context != app) {
            instance = new MyPreference(app);
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but the next read sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 音量设置（bg_music: 音乐流音量，bg_sound: 提示音音量，0 为关闭）。
     * 未保存过时取当前系统音量并保存。
     */
    public int getSound(String key) {
        if (!sp.contains(key)) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only "bg_music" maps to the music stream; any other key, "bg_sound" included, reads
            // the system stream.
            putInt(key, am.getStreamVolume("bg_music".equals(key) ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_SYSTEM));
        }
        // This read comes after the put, so the seeded value is returned on the first call as
        // well.
        return sp.getInt(key, 0);
    }
}

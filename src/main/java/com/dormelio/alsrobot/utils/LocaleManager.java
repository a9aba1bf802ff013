/*
 * Keeps the app language in preferences and builds contexts whose resources use it. Screens call
 * setLocale from attachBaseContext, and setNewLocale stores a new choice before applying it.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 应用语言："zh" 简体（默认），"en" 英文，"tw" 繁体
 */
public class LocaleManager {
    private static final String LANGUAGE = "language";

    public static String getLanguage(Context context) {
        String language = MyPreference.getInstace(context).getString(LANGUAGE);
        // An unset key reads as "" and so falls back to "zh".
        return language.equals("") ? "zh" : language;
    }

    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static Context setNewLocale(Context context, String language) {
        MyPreference.getInstace(context).putString(LANGUAGE, language);
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        // Any code other than "en" or "tw" maps to simplified Chinese.
        Locale locale = language.equals("en") ? Locale.ENGLISH
                : language.equals("tw") ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
        // This also changes the JVM default locale, which affects formatting outside these
        // resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}

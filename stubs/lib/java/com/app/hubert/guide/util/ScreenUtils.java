// Stand-in for the NewbieGuide library's ScreenUtils, written from this app's callers.
package com.app.hubert.guide.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Classifies the device as a tablet by its screen size class.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.content.res.Configuration;

public class IsPadUtil {
    // 屏幕尺寸为 large 及以上视为平板
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, so both large and xlarge pass.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

/*
 * Reports whether GPS or network location is enabled.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {
    // GPS 或网络定位任一打开即可（扫描蓝牙需要定位）
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as off, so the result is false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}

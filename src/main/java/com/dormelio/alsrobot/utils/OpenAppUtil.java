/*
 * Checks whether a package is installed and opens download pages through a view intent. The two
 * download methods differ only in the URL they open.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 打开或下载厂商的另外两个应用：云课堂与商城
 */
public class OpenAppUtil {
    public static final String yktPackage = "com.dormelio.ykt";
    public static final String alsrobotPackage = "com.dormelio.store";
    private static final String YKT_URL = "http://vendor.example/download/ykt";
    private static final String ALSROBOT_URL = "http://vendor.example/download/store";

    private final Context context;

    public OpenAppUtil(Context context) {
        this.context = context;
    }

    // 该包名的应用是否已安装
    public boolean checkPackInfo(String packageName) {
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void downloadYkt() {
        openUrl(YKT_URL);
    }

    public void downloadAlsrobot() {
        openUrl(ALSROBOT_URL);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

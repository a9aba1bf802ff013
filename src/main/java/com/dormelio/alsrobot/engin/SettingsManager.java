/*
 * Keeps app-wide settings and asset data in static fields: an auto-reconnect flag that defaults to
 * true, and two lists filled by loadCreate. Because every member is static, getInstance only
 * supplies a lazily created object, and the data is the same whether it is reached through that
 * object or the class.
 */
package com.dormelio.alsrobot.engin;

import android.content.Context;
import android.graphics.Bitmap;

import com.dormelio.alsrobot.engin.bean.Create;
import com.dormelio.alsrobot.utils.AssetsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理整个APP的设置数据
 */


public class SettingsManager implements PublicKey {
    private static SettingsManager settingsManager;

    private static boolean autoConnect = true;

    private static List<Bitmap> coocooNormalCreateBitmapList = new ArrayList<>();//Create的瓦片bitmap 文件合集
    private static List<Create> coocooNormalCreateList = new ArrayList<>();//Create的列表类文件合集

    private SettingsManager() {

    }

    public static SettingsManager getInstance() {
        if (settingsManager == null)
            settingsManager = new SettingsManager();
        return settingsManager;
    }

    // 返回是否启用自动重连
    public static boolean isAutoConnect() {
        return autoConnect;
    }

    // 设置是否启用自动重连
    public static void setAutoConnect(boolean autoConnectPara) {
        autoConnect = autoConnectPara;
    }

    /**
     * getCooCooNormalCreate
     */
    public static List<Bitmap> getCooCooNormalCreateBitmap() {
        // Returns the stored list itself, so changes made by a caller are seen by every other
        // caller.
        return coocooNormalCreateBitmapList;
    }

    /**
     * getCooCooNormalCreateList
     */
    public static List<Create> getCooCooNormalCreateList() {
        // Until loadCreate runs, this is the empty list from the field initializer. Afterwards it
        // is whatever Gson parsed.
        return coocooNormalCreateList;
    }

    /**
     * 加载所有的数据
     *
     * @param context
     */
    public static void loadCreate(Context context){

        // The bitmaps load only while the list is empty, so repeated calls do not add duplicates.
        // The loop reads 1.png through 8.png, giving eight entries.
        if (coocooNormalCreateBitmapList.size() == 0) {
            for (int i = 1; i < 9; i++) {
                coocooNormalCreateBitmapList.add(AssetsUtil.getImageFromAssets(context, "create/coocoo_normal/" + i + ".png"));
            }
        }

        // Unlike the bitmaps, this list is parsed again and replaced on every call. Lists handed
        // out earlier keep the old contents.
        coocooNormalCreateList = new Gson().fromJson(AssetsUtil.getFromAssets(context, "create/coocoo_normal/coocoo_normal.json"), new TypeToken<List<Create>>() {
        }.getType());

    }

}

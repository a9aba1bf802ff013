/*
 * Reads files bundled in the app's assets, either as a decoded bitmap or as UTF-8 text, and closes
 * the stream through try-with-resources.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    // 读取 assets 中的图片，失败返回 null
    public static Bitmap getImageFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // decodeStream returns null for data it cannot decode, so null here covers both an
            // unreadable file and a bad image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 读取 assets 中的文本（UTF-8），失败返回 ""
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The bytes are collected first and decoded once, so a multi-byte character split
            // across 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

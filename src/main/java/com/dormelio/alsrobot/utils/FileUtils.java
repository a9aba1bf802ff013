/*
 * Extracts a file name from a URL.
 */
package com.dormelio.alsrobot.utils;

public class FileUtils {
    // 取地址最后一段作为文件名，去掉查询参数
    public static String getImgName(String url) {
        if (url == null) {
            return "";
        }
        int end = url.indexOf('?');
        String path = end == -1 ? url : url.substring(0, end);
        // For "a/b/c.png?x=1" this gives "c.png"; with no slash the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

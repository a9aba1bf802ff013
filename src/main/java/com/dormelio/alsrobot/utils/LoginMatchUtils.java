/*
 * Validates login and registration input with regular expressions and picks a country code for
 * verification requests.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 登录注册输入校验
 */
public class LoginMatchUtils {

    // 中国大陆手机号：1 开头共 11 位
    public static boolean judgePhoneNums(String phone) {
        // The second digit must be 3 to 9. matches needs the whole string to fit, so spaces or a
        // +86 prefix fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        // The domain needs a dot and a last label of two or more letters, so "a@b" fails.
        return email != null && email.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    // 密码：6~16 位，不含空白字符
    public static boolean isPassword(String pwd) {
        return pwd != null && pwd.matches("\\S{6,16}");
    }

    /**
     * 发送验证码时告诉服务器所在国家（小写 ISO 代码，如 "cn"）：先取 SIM 卡，再取网络，最后取系统地区
     */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? "" : tm.getSimCountryIso();
        if ((country == null || country.equals("")) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        if (country == null || country.equals("")) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the lowercasing free of locale-specific rules.
        return country.toLowerCase(Locale.US);
    }
}

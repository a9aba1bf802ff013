/*
 * Turns a received signal strength into an estimated distance in metres, using the fixed constants
 * A and N.
 */
package com.dormelio.alsrobot.utils;

/**
 * 由信号强度估算距离（对数距离路径损耗模型）：d = 10 ^ ((|rssi| - A) / (10 * n))
 */
public class RssiUtil {
    // 1 米处的信号强度绝对值
    private static final double A = 59;
    // 环境衰减因子
    private static final double N = 2.0;

    // 返回米数，保留两位小数
    public static double getDistance(int rssi) {
        // For example, rssi -79 gives 10^((79 - 59) / 20) = 10.0, and any |rssi| below 59 gives
        // less than one metre.
        double distance = Math.pow(10, (Math.abs(rssi) - A) / (10 * N));
        return Math.round(distance * 100) / 100.0;
    }
}

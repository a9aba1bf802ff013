/*
 * Rate-limits repeated actions with one shared timestamp. Each method checks whether the last
 * accepted call was less than its own window ago. If so, it returns true to reject the current
 * call; otherwise it records the current time and returns false. All the methods read and write
 * the same lastClickTime, so an accepted call of any kind restarts the window for all the others.
 */
package com.dormelio.alsrobot.utils;

public class Utils {

    /**
     * Time in milliseconds of the last accepted call across all methods. It starts at 0, so the
     * first call of any method is accepted.
     */
    private static long lastClickTime;
    private static final long BLUETOOTH = 2000;// 微动时间2s
    private static final long KICK1 = 800;// 微动时间
    private static final long KICK2 = 800;// 微动时间
    private static final long ACTIVITY = 800;// 微动时间
    private static final long DIFF = 50;
    private static final long LED_DIFF = 200;
    private static final long OBSTACLE_DIFF = 50;
    private static final long PLAY_MUSIC = 100;
    private static final long PLAY_MUSIC2 = 250;

    public static boolean isFastBluetooth() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Only a gap strictly between 0 and the window rejects. A call in the same millisecond
        // (gap 0) or after the clock moved back (negative gap) is accepted. Example: after a call
        // accepted at 1000, a call at 2500 is rejected since 1500 < 2000, and one at 3000 is
        // accepted.
        if (0 < timeD && timeD < BLUETOOTH) {
            return true;
        }
        // Rejected calls never reach this line, so the window counts from the last accepted call,
        // not from the last attempt.
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastActivity() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < ACTIVITY) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    public static boolean isFastMusic2WriteCmd() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < PLAY_MUSIC2) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    public static boolean isFastKick1WriteCmd() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < KICK1) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastKick2WriteCmd() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < KICK2) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    public static boolean isFastWriteCmd() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < DIFF) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }



    public static boolean isFastWriteObstacleCmd() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < OBSTACLE_DIFF) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Same check with a window chosen by the caller. A window of 1 or less never rejects, since no
     * whole-millisecond gap lies strictly between 0 and it.
     */
    public static boolean isFastWriteCmd(long windowMs) {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < windowMs) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }



    /**
     * Mixed example: after isFastBluetooth is accepted at 1000, this method called at 1300 is
     * accepted (300 ≥ 200) and moves lastClickTime to 1300, which restarts the 2000 ms Bluetooth
     * window.
     */
    public static boolean isFastWriteLedCmd() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < LED_DIFF) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastWriteMusicCmd() {

        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < PLAY_MUSIC) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


}

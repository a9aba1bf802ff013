package com.dormelio.alsrobot.engin;

/**
 * Screen size in pixels, set by App at start.
 */
public class DeviceManager {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    // percent is a fraction of the screen width: 0.45f on a 1920 px wide screen gives 864 px
    public static int getPercentWidthToPx(float percent) {
        return (int) (SCREEN_WIDTH * percent);
    }
}

/*
 * Fans out line follower sensor readings to listeners registered by name on one shared instance.
 * Callers get that instance from getInstance and register an OnLineFollowerListener through the
 * inherited register. A producer then calls notifyUpdateAll with both sensor states.
 */
package com.dormelio.alsrobot.engin.bluetooth.result;

import com.dormelio.alsrobot.engin.bluetooth.result.base.BaseResultManage;
import com.dormelio.alsrobot.engin.bluetooth.result.base.ResultListener;

public class LineFollowerResultManage extends BaseResultManage<LineFollowerResultManage.OnLineFollowerListener> {

    private static LineFollowerResultManage instance;

    private LineFollowerResultManage() {
    }

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static LineFollowerResultManage getInstance() {
        if (instance == null) {
            synchronized (LineFollowerResultManage.class) {
                instance = new LineFollowerResultManage();
            }
        }
        return instance;
    }

    public static void getCmd(String cmd) {
    }

    /**
     * Sends the same leftSensorState and rightSensorState to each listener. Names mapped to null
     * are skipped.
     */
    public void notifyUpdateAll(int leftSensorState, int rightSensorState) {
        // Listeners are called in HashMap iteration order, which does not follow registration
        // order.
        for (String key : getMap().keySet()) {
            if (getMap().get(key) != null) {
                getMap().get(key).lineFollowerState(leftSensorState, rightSensorState);
            }
        }
    }

    public interface OnLineFollowerListener extends ResultListener {// 巡线监听

        void lineFollowerState(int leftSensorState, int rightSensorState);

    }

}

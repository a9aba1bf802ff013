/*
 * Fans out ultrasonic distance readings to listeners registered by name on one shared instance,
 * obtained through getInstance; a producer calls notifyUpdateAll with each new distance.
 */
package com.dormelio.alsrobot.engin.bluetooth.result;

import com.dormelio.alsrobot.engin.bluetooth.result.base.BaseResultManage;
import com.dormelio.alsrobot.engin.bluetooth.result.base.ResultListener;

public class UltrasonicResultManage extends BaseResultManage<UltrasonicResultManage.OnUltrasonicListener>{
    private static UltrasonicResultManage instance;
    private UltrasonicResultManage(){

    }

    public static UltrasonicResultManage getInstance(){
        if (instance == null){
            synchronized (UltrasonicResultManage.class){
                instance = new UltrasonicResultManage();
            }
        }
        return instance;
    }

    /**
     * Passes the same distance to each listener whose name maps to a non-null value, in HashMap
     * iteration order rather than registration order.
     */
    public void notifyUpdateAll(int distance) {
        for (String key : getMap().keySet()) {
            if (getMap().get(key) != null) {
                getMap().get(key).onUltrasonicDistance(distance);
            }
        }
    }

    public interface OnUltrasonicListener extends ResultListener{
        void onUltrasonicDistance(int distance);
    }

}

/*
 * Holds the BLE service and characteristic UUID strings as static fields. Other classes in the
 * package read them directly, and changeUUID can reassign them. Each value is in the Bluetooth
 * base UUID form, so only the 16-bit part (ffe1, ffe2 or ffe3) differs.
 */
package com.dormelio.alsrobot.engin.bluetooth;

/**
 * function:管理蓝牙UUID
 */

public class UUIDManage {
    // 服务UUID
    static String UUID_SERVICE = "0000ffe1-0000-1000-8000-00805f9b34fb";
    // 特征值UUID 用于接受机器人返回数据
    static String UUID_INDICATE = "0000ffe1-0000-1000-8000-00805f9b34fb";
    // 特征值TRANSMIT UUID 用于写入数据
    static String UUID_NOTIFY = "0000ffe2-0000-1000-8000-00805f9b34fb";
    static String UUID_WRITE = "0000ffe3-0000-1000-8000-00805f9b34fb";


    /**
     * The fields are not final, so code that reads them after this call sees whatever values this
     * call assigned.
     */
    public static void changeUUID(boolean isArduino){
        if(isArduino){
            UUID_SERVICE = "0000ffe1-0000-1000-8000-00805f9b34fb";
            UUID_INDICATE = "0000ffe1-0000-1000-8000-00805f9b34fb";
            UUID_NOTIFY = "0000ffe2-0000-1000-8000-00805f9b34fb";
            UUID_WRITE = "0000ffe3-0000-1000-8000-00805f9b34fb";
        }else{
            UUID_SERVICE = "0000ffe1-0000-1000-8000-00805f9b34fb";
            UUID_INDICATE = "0000ffe1-0000-1000-8000-00805f9b34fb";
            UUID_NOTIFY = "0000ffe2-0000-1000-8000-00805f9b34fb";
            UUID_WRITE = "0000ffe3-0000-1000-8000-00805f9b34fb";
        }
    }
}

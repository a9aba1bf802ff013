package com.dormelio.alsrobot.engin.bluetooth;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lilin.master_ble_library.data.ScanResult;

/**
 * Collects BLE scan results in insertion order, without removing duplicates, and picks the first
 * matching robot from them.
 */
public class Devices {
    private List<ScanResult> deviceBeanList = new ArrayList<>();
    public Devices(){
    }

    public void addDevice(ScanResult deviceBean) {

        deviceBeanList.add(deviceBean);
    }

    /**
     * 返回第一个名字为alsrobot且信号强度绝对值在0到100之间的设备，否则为null
     * @return
     */
    public ScanResult  getNearDevice(){

        for (int i=0;i<deviceBeanList.size();i++){
            ScanResult scanResult = deviceBeanList.get(i);

            // Objects.equals treats a null device name as no match. The rssi bounds are strict:
            // -60 qualifies, but 0 and -100 do not.
            if (Objects.equals(scanResult.getDevice().getName(), "alsrobot")&&(Math.abs(scanResult.getRssi())<100&&Math.abs(scanResult.getRssi())>0)
                )
                return scanResult;
        }

        return null;
    }

    public void addDeviceList(Devices devices) {

        // This makes both objects share one list, so a later clearDevice or addDevice on either
        // affects the other.
        deviceBeanList = devices.getDeviceBeanList();
    }


    public void clearDevice() {

        deviceBeanList.clear();
    }

    public int getSize() {
        return deviceBeanList.size();
    }

    public ScanResult getItem(int i) {
        // Throws IndexOutOfBoundsException when i is outside 0 to getSize() - 1.
        return deviceBeanList.get(i);
    }

    private List<ScanResult> getDeviceBeanList() {
        return deviceBeanList;
    }
}

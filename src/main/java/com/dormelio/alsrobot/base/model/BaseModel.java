package com.dormelio.alsrobot.base.model;

import android.content.Context;

import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;

/**
 * Holds the bound BluetoothService once the activity has it, and tells the ServiceCallBack when
 * it arrives and when it goes.
 */
public class BaseModel {
    private final Context context;
    private BluetoothService bluetoothService;
    private ServiceCallBack serviceCallBack;

    public BaseModel(Context context) {
        this.context = context;
    }

    public void setServiceCallBack(ServiceCallBack serviceCallBack) {
        this.serviceCallBack = serviceCallBack;
    }

    public BluetoothService getBluetoothService() {
        return bluetoothService;
    }

    /**
     * A service hands it over and calls createService; null takes a held one back and calls
     * destroyService.
     */
    public void setBluetoothService(BluetoothService service) {
        BluetoothService old = bluetoothService;
        bluetoothService = service;
        if (serviceCallBack == null) return;
        if (service != null) {
            serviceCallBack.createService(service);
        } else if (old != null) {
            serviceCallBack.destroyService();
        }
    }

    public interface ServiceCallBack {
        void createService(BluetoothService service);

        void destroyService();
    }
}

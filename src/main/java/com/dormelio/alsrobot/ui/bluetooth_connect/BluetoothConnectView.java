/*
 * Calls the presenter makes to drive the connect screen: scan progress and list refresh,
 * connection state and animation text, the phone and wave animations, a GPS prompt, and finishing
 * with a received string.
 */
package com.dormelio.alsrobot.ui.bluetooth_connect;

import com.as.masterli.framework.base.view.MvpView;

public interface BluetoothConnectView extends MvpView {
    void refreshDeviceAdapter();
    void refreshDeviceStart();
    void refreshDeviceStop();
    void autoConnect();
    void notConnect();
    void animationConnection(int stringId);
    void showManualConnect();
    void connectSucceed();
    void stopPhone();
    void startPhone();
    void startWave();
    void stopWave();
    void openGPS();
    void finishCurrent(String name);
}

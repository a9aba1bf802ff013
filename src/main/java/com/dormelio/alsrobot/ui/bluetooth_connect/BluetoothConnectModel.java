/*
 * Keeps the state of the connect screen: the devices found by the current scan and whether
 * connection is MANUAL or AUTO (AUTO by default). The presenter fills and clears the scan list
 * directly through getScanResults. getLatestResult picks the device to connect to automatically:
 * the result named with "alsrobot" that has the smallest distance estimated from its RSSI.
 */
package com.dormelio.alsrobot.ui.bluetooth_connect;

import android.content.Context;

import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.utils.RssiUtil;

import java.util.ArrayList;
import java.util.List;

import lilin.master_ble_library.data.ScanResult;

public class BluetoothConnectModel extends BaseModel {
    enum ConnectModel {
        MANUAL, AUTO
    }

    private ConnectModel connectModel = ConnectModel.AUTO;
    /**
     * getScanResults returns this live list, so the presenter's changes show up here directly;
     * setScanResults replaces the list object itself.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    private Context context;



    public BluetoothConnectModel(Context context) {
        super(context);
        this.context=context;
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }

    /**
     * Returns null when the list is empty or no name contains "alsrobot". -1 marks that nothing
     * has matched yet. For example, if RssiUtil gives 2.0 for the first match and 1.5 for the
     * second, minDistance goes from -1 to 2.0 to 1.5 and the second result is returned.
     */
    public ScanResult getLatestResult() {
        ScanResult latestResult=null;
        if(scanResults.size()>0){
            double minDistance=-1d;
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult scanResult=scanResults.get(i);
               if(scanResult.getDevice().getName().indexOf("alsrobot")!=-1){
                   if(minDistance==-1d){
                       minDistance=RssiUtil.getDistance(scanResult.getRssi());
                       latestResult= scanResult;
                   }else{
                       // The comparison is strict, so on equal distances the earlier result in the
                       // list is kept.
                       if(minDistance>RssiUtil.getDistance(scanResult.getRssi())){
                           minDistance=RssiUtil.getDistance(scanResult.getRssi());
                           latestResult= scanResult;
                       }
                   }

               }

            }

            return latestResult;
        }else {
            return null;
        }

    }

    public void setScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
    }

    public ConnectModel getConnectModel() {
        return connectModel;
    }

    public void setConnectModel(ConnectModel connectModel) {
        this.connectModel = connectModel;
    }
    public void chooseManualConnect(){
        setConnectModel(ConnectModel.MANUAL);
    }
    public void chooseAutoConnect(){
        setConnectModel(ConnectModel.AUTO);
    }
}

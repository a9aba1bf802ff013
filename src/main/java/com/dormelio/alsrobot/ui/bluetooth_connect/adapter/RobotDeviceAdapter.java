/*
 * Shows a list of Bluetooth scan results and passes the one the user taps to a registered
 * callback. upData filters a new list down to devices whose name contains "alsrobot", keeps it,
 * and redraws every row. Each row shows a name, a distance worked out from the RSSI, and the MAC
 * address. The name is the saved "ble_name" preference when the row's MAC equals the saved
 * "ble_mac", and the device's own name otherwise.
 */
package com.dormelio.alsrobot.ui.bluetooth_connect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.RssiUtil;

import java.util.ArrayList;
import java.util.List;

import lilin.master_ble_library.data.ScanResult;

public class RobotDeviceAdapter extends RecyclerView.Adapter<RobotDeviceAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 until upData runs; after that it is the very list
     * the caller passed in, already filtered.
     */
    private List<ScanResult> scanResults;
    private OnDeviceAdapterCallBack onDeviceAdapterCallBack;
    /**
     * Used for the MyPreference reads made on every bind.
     */
    private Context context;
    public static final String TAG = "RobotDeviceAdapter";
    public RobotDeviceAdapter(Context context){
        inflater = LayoutInflater.from(context);
        scanResults = new ArrayList<>();
        this.context = context;
    }
    public void setOnDeviceAdapterCallBack(OnDeviceAdapterCallBack onDeviceAdapterCallBack) {
        this.onDeviceAdapterCallBack = onDeviceAdapterCallBack;
    }
    @Override
    public RobotDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.robot_device_item, parent, false);
        final RobotDeviceAdapter.ViewHolder viewHolder = new RobotDeviceAdapter.ViewHolder(view);
        // The listener is attached once per holder and reads the position when the click happens,
        // so a recycled holder reports the item it shows now.
        viewHolder.view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(scanResults == null || scanResults.size() == 0){
                    return;
                }
                // Drops a click whose position is past the end of the list, which can happen after
                // upData swaps in a shorter list, or unknown while the list is laid out again.
                if(viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION || scanResults.size() <= viewHolder.getAdapterPosition()){
                    return;
                }
                ScanResult scanResult = scanResults.get(viewHolder.getAdapterPosition());
                if(onDeviceAdapterCallBack != null){
                    onDeviceAdapterCallBack.connectDevice(scanResult);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RobotDeviceAdapter.ViewHolder holder, final int position) {
        ScanResult scanResult = scanResults.get(position);
        // Both saved values must be non-empty before the saved name is used; if either is empty,
        // every row shows the device's own name, or "AlsRobot" when that is null.
        String device_mac = MyPreference.getInstace(context).getString("ble_mac");
        String ble_name = MyPreference.getInstace(context).getString("ble_name");
        if(device_mac.equals("") || ble_name.equals("")){
            holder.deviceName.setText(scanResult.getDevice().getName() == null ? "AlsRobot" : scanResult.getDevice().getName());
        }else{
            // Only the row whose address equals the saved "ble_mac" gets the saved name; every
            // other row keeps its device name.
            if(scanResult.getDevice().getAddress().equals(device_mac)){
                holder.deviceName.setText(ble_name);
            }else{
                holder.deviceName.setText(scanResult.getDevice().getName() == null ? "AlsRobot" : scanResult.getDevice().getName());
            }
        }

        // The distance text is whatever RssiUtil.getDistance returns for this RSSI, with "m" added
        // to the end.
        holder.deviceDistance.setText(String.format("%s", RssiUtil.getDistance(scanResult.getRssi())+"m"));
        holder.device_mac.setText(scanResult.getDevice().getAddress());
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }
    // Keeps only devices whose name contains "alsrobot"
    public void upData(List<ScanResult> scanResults) {
       // Entries are removed from the list passed in, so the caller's own list changes too; the
       // match is case-sensitive, and devices with no name are dropped.
       if(scanResults!=null)
        for (int i=0;i<scanResults.size();i++){
            if(scanResults.get(i).getDevice().getName() == null
                    || scanResults.get(i).getDevice().getName().indexOf("alsrobot")==-1) {
                scanResults.remove(scanResults.get(i));
                // Steps back because remove shifts the next entry into index i; e.g. for [a, b, c]
                // with b removed at i=1, c moves to 1, and i-- lets the loop check it next.
                i--;
            }
        }
        this.scanResults = scanResults;
        notifyDataSetChanged();
    }
    public interface OnDeviceAdapterCallBack{
        void connectDevice(ScanResult scanResult);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private View view;
        TextView deviceName;
        TextView deviceDistance;
        TextView device_mac;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            deviceName = view.findViewById(R.id.device_name);
            deviceDistance = view.findViewById(R.id.device_distance);
            device_mac = view.findViewById(R.id.device_mac);
        }
    }
}

/*
 * Sits between the Blockly screen and BlocklyModel: it checks connectivity, starts project
 * requests, forwards their results to BlocklyView, and writes commands to the Bluetooth service.
 * Each request method first tests IsNet and, when offline, toasts the network error and returns
 * without calling the model. The presenter registers itself as the ServiceCallBack of the base
 * model from getModel(), while requests run on a second BlocklyModel kept in blocklyModel. Command
 * writes are dropped silently until createService has stored a service.
 */
package com.dormelio.alsrobot.ui.programme;

import android.content.Context;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.http.bean.BlocklyProject;
import com.dormelio.alsrobot.http.bean.BlocklyResult;
import com.dormelio.alsrobot.utils.ConnectArray;
import com.dormelio.alsrobot.utils.IsNet;
import com.dormelio.alsrobot.utils.ToastUtil;

import java.util.List;

public class BlocklyPresenter extends BaseBindServicePresenter<BlocklyModel, BlocklyView> implements BaseModel.ServiceCallBack {
    /**
     * A separate instance from the one getModel() returns; all network requests and the trailing
     * command go through this one.
     */
    private final BlocklyModel blocklyModel;
    private BluetoothService bluetoothService;
    Context context;
    public BlocklyPresenter(Context context) {
        super(context);
        this.context = context;
        // Lets the base model call createService and destroyService on this presenter.
        getModel().setServiceCallBack(this);
        blocklyModel = new BlocklyModel(context);
    }

    public void addLevel(String id){
        blocklyModel.addLevelNum(id);
    }

    /**
     * 创建model
     */

    @Override
    public BlocklyModel getBaseModel(Context context) {
        return new BlocklyModel(context);
    }

    /**
     * Asks the base model's own service reference, not the bluetoothService field that
     * checkBluetooth uses.
     */
    public void getBluetoothStatus(){
        if (!getModel().getBluetoothService().isConnected()){
            getView().showBluetooth();
        }
    }
    @Override
    public void createService(BluetoothService bluetoothService) {
        // Until this runs, writeCmd, writeStrCmd and writeCmdInPackets do nothing.
        this.bluetoothService = bluetoothService;
    }

    @Override
    public void destroyService() {

    }

    public void writeCmd(byte[] cmd){
        if (bluetoothService != null)
            bluetoothService.write(cmd);
    }

    public void writeStrCmd(String str){
        if (bluetoothService!=null)
            bluetoothService.write(str);
    }


    public void changeTrailing(boolean setting){
        blocklyModel.writeTrailing(setting);
    }
    /** 查看是否已经连接蓝牙，没有则提示连接 */
    public void checkBluetooth(){
        // A service not yet delivered counts the same as a disconnected one.
        if (bluetoothService == null || !bluetoothService.isConnected()){
            getView().showBluetooth();
        }
    }

    public void httpSaveProject(BlocklyResult blocklyResult){
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }
        blocklyModel.saveProject(blocklyResult, new BlocklyModel.ChangeCallBack() {
            @Override
            public void changeSuccess(String s) {
                getView().changeSuccess(s);
            }

            @Override
            public void changeError(String s) {
                getView().changeError(s);
            }
        });
    }

    public void httpShareProject(BlocklyResult blocklyResult){
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }
        // No callback here: the model shows the share result as a toast and copies the code
        // itself.
        blocklyModel.shareProject(blocklyResult);
    }

    public void httpEditProject(BlocklyResult blocklyResult){
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }
        blocklyModel.editProject(blocklyResult, new BlocklyModel.ChangeCallBack() {
            @Override
            public void changeSuccess(String s) {
                getView().changeSuccess(s);
            }

            @Override
            public void changeError(String s) {
                getView().changeError(s);
            }
        });
    }


    /**
     * 蓝牙按包发送指令
     */
    public void writeCmdInPackets(byte[] cmd){
        if (bluetoothService != null) {
            // Commands longer than 20 bytes are cut by ConnectArray.splitAry with size 20; a
            // command of exactly 20 bytes is written whole.
            if (cmd.length > 20) {
                Object[] objects = ConnectArray.splitAry(cmd, 20);
                for (int i = 0; i < objects.length; i++) {
                    bluetoothService.write((byte[]) objects[i]);
                    try {
                        // Waits 50 ms after every piece on the calling thread, so a command cut
                        // into 3 pieces blocks that thread for at least 150 ms.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the remaining pieces are still sent;
                        // throwing from sleep has cleared the thread's interrupt flag.
                        e.printStackTrace();
                    }
                }
            }else {
                bluetoothService.write(cmd);
            }
        }
    }

    public void httpEditProjectName(String id,String name){
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }
        blocklyModel.editProjectName(id,name, new BlocklyModel.ChangeCallBack() {
            @Override
            public void changeSuccess(String s) {
                getView().changeSuccess(s);
            }

            @Override
            public void changeError(String s) {
                getView().changeError(s);
            }
        });
    }

    public void getProject(){
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }

        // On transport failure the view receives nothing here, since the model sends an empty
        // project to BlocklyManager instead.
        blocklyModel.getProject(new BlocklyModel.CallBack() {
            @Override
            public void getProjectSuccess(List<BlocklyProject> list) {
                getView().getProjectSuccess(list);
            }
        });
    }


    public void delProject(String id){
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }

        blocklyModel.deleteProject(id, new BlocklyModel.ChangeCallBack() {
            @Override
            public void changeSuccess(String s) {
                getView().changeSuccess(s);
            }

            @Override
            public void changeError(String s) {
                getView().changeError(s);
            }
        });
    }

    public void getShareProject(String code){
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }

        // getCodeSuccess reaches the view only after the model has already sent the project JSON
        // to BlocklyManager.
        blocklyModel.getProjectByCode(code, new BlocklyModel.ShareProjectCallBack() {
            @Override
            public void getCodeSuccess() {
                getView().getCodeSuccess();
            }
        });
    }
}

package com.dormelio.alsrobot.base.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.as.masterli.framework.base.view.MvpView;
import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;

/**
 * Screen that binds BluetoothService for as long as it lives. Once connected the service goes to
 * the presenter's model (whose ServiceCallBack gets createService); on disconnect or destroy it is
 * taken back (destroyService), and on destroy the service lets go of the presenter as its callback.
 */
public abstract class BaseBindServeMvpActivity<M extends BaseModel, V extends MvpView, P extends BaseBindServicePresenter<M, V>>
        extends BaseMvpActivity<V, P> {
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (bound && binder instanceof BluetoothService.LocalBinder) {
                getPresenter().getModel().setBluetoothService(((BluetoothService.LocalBinder) binder).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            getPresenter().getModel().setBluetoothService(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bound = bindService(new Intent(this, BluetoothService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        BluetoothService service = getPresenter().getModel().getBluetoothService();
        if (service != null) service.removeScanCallback(getPresenter());
        getPresenter().getModel().setBluetoothService(null);
        super.onDestroy();
    }
}

package com.dormelio.alsrobot.base.presenter;

import android.content.Context;

import com.as.masterli.framework.base.view.MvpView;
import com.dormelio.alsrobot.base.model.BaseModel;

/**
 * Presenter of a screen that binds BluetoothService. The model is made in the constructor, so a
 * subclass can use getModel() right after super(context); the activity hands it the service.
 */
public abstract class BaseBindServicePresenter<M extends BaseModel, V extends MvpView> extends BasePresenter<V> {
    private final M model;

    public BaseBindServicePresenter(Context context) {
        super(context);
        model = getBaseModel(context);
    }

    public abstract M getBaseModel(Context context);

    public M getModel() {
        return model;
    }
}

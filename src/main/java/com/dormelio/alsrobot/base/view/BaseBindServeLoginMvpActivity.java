package com.dormelio.alsrobot.base.view;

import android.os.Bundle;

import com.as.masterli.framework.base.view.MvpView;
import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;

/**
 * The login screen's base: a BindServe screen that stays out of AppManager, so the
 * finishAllActivity() of a logout does not close the login screen the logout opens.
 */
public abstract class BaseBindServeLoginMvpActivity<M extends BaseModel, V extends MvpView, P extends BaseBindServicePresenter<M, V>>
        extends BaseBindServeMvpActivity<M, V, P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().removeActivity(this);
    }
}

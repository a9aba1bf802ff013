/*
 * Presenter for the ad screen that forwards getAdLink to the EnterADModel built in its
 * constructor; getBaseModel returns a separate new instance on each call.
 */
package com.dormelio.alsrobot.ui.enter_ad;

import android.content.Context;

import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;

public class EnterADPresenter extends BaseBindServicePresenter<EnterADModel, EnterADView> {

    private EnterADModel enterADModel;

    public EnterADPresenter(Context context) {
        super(context);
        enterADModel = new EnterADModel(context);
    }

    @Override
    public EnterADModel getBaseModel(Context context) {
        return new EnterADModel(context);
    }

    public void getAdLink() {
        enterADModel.getAdLink();
    }
}

/*
 * Relays passLevel from the screen to its model and forwards the model's success or error reply to
 * the attached view.
 */
package com.dormelio.alsrobot.ui.create_coocoo_normal;

import android.content.Context;

import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;

public class CreateCooCooNormalPresenter extends BaseBindServicePresenter<CreateCooCooNormalModel, CreateCooCooNormalView> {
    private CreateCooCooNormalModel createCooCooNormalModel;
    private Context context;
    public CreateCooCooNormalPresenter(Context context) {
        super(context);
        // passLevel uses this instance, which is separate from any model that getBaseModel
        // returns.
        createCooCooNormalModel = new CreateCooCooNormalModel(context);
        this.context = context;
    }

    @Override
    public CreateCooCooNormalModel getBaseModel(Context context) {
        // Builds a new model on every call.
        return new CreateCooCooNormalModel(context);
    }

    public void passLevel(String level_id,String time) {
        createCooCooNormalModel.passLevel(level_id,time, new CreateCooCooNormalModel.CallBack() {
            @Override
            public void success(String msg) {
                // The view is fetched when the reply arrives, not when the request is sent.
                getView().success(msg);
            }

            @Override
            public void error(String msg) {
                getView().error(msg);
            }
        });
    }


}

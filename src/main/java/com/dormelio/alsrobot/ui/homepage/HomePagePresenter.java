/*
 * Connects the home page view to HomePageModel: each public method starts a model request and
 * forwards only the relevant callback to the view, leaving the other CallBack method empty.
 * checkVersion also triggers checkStatus, whose results go to preferences rather than to the view.
 * The Bluetooth service hooks do nothing.
 */
package com.dormelio.alsrobot.ui.homepage;

import android.content.Context;

import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;

public class HomePagePresenter extends BaseBindServicePresenter<HomePageModel, HomePageView>  implements BaseModel.ServiceCallBack {
    private HomePageModel homePageModel;
    private Context context;
    public HomePagePresenter(Context context) {
        super(context);
        // The service callback is registered on the model returned by getModel(), while the
        // request methods below use homePageModel, a separate instance built on the next line.
        getModel().setServiceCallBack(this);
        homePageModel = new HomePageModel(context);
        this.context = context;
    }

    @Override
    public HomePageModel getBaseModel(Context context) {
        return new HomePageModel(context);
    }

    //检查版本信息
    public void checkVersion(){
        homePageModel.checkVersion(new HomePageModel.CallBack() {
            @Override
            public void findVersion(String url, String note) {
                // Fires only when the model saw status -1, so the view is not called when no
                // update is found.
                getView().findNewVersion(url,note);
            }

            @Override
            public void getLevelSuccess() {

            }
        });
        homePageModel.checkStatus();
    }
    //获取最大next_level数
    public void getLevelNum(String token){
        homePageModel.getLevelNum(new HomePageModel.CallBack() {
            @Override
            public void getLevelSuccess() {
                // Also reached when the request fails, since the model reports success on error
                // too.
                getView().getLevelSuccess();
            }

            @Override
            public void findVersion(String url, String note) {

            }
        },token);
    }

    //跳级
    public void passLevel(String bid,String jumpLevel){
        homePageModel.passLevel(bid, jumpLevel, new HomePageModel.LevelCallBack() {
            @Override
            public void success(String data) {
                getView().success(data);
            }

            @Override
            public void error(String error) {
                getView().error(error);
            }
        });
    }

    @Override
    public void createService(BluetoothService service) {

    }

    @Override
    public void destroyService() {

    }
}

/*
 * Issues the home page's network requests through NetWorks and either stores results in
 * MyPreference or reports them through CallBack and LevelCallBack. Signed requests take the
 * current time in seconds, hash it, prefix a fixed string, hash again, and send that time string
 * with the signature. checkStatus writes three preference entries, getLevelNum raises the stored
 * level and fills optional URLs, and passLevel posts a jump request with the saved app token.
 */
package com.dormelio.alsrobot.ui.homepage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.bean.LevelBean;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.ui.homepage.bean.Extend;
import com.dormelio.alsrobot.ui.homepage.bean.Update;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;

import rx.Observer;

public class HomePageModel extends BaseModel {

    Context context;

    public HomePageModel(Context context) {
        super(context);
        this.context = context;
    }

    public void checkStatus() {
        String sign = null;
        // Whole seconds since the epoch; for example, 12345678 ms becomes "12345", and this same
        // string is both hashed and sent.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            // If hashing throws, the stack trace is printed, sign stays null, and the request is
            // still sent.
            sign = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorks.getStatus(sign, time, new Observer<Extend>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are only logged; the stored status values keep whatever they held
                // before.
                Log.i("onError()", "" + throwable.getLocalizedMessage());
            }

            @Override
            public void onNext(Extend extend) {
                // Status is saved as text via String.valueOf, so readers must parse it back.
                MyPreference.getInstace(context).putString(MyPreference.SP_COOCOO_STATUS, String.valueOf(extend.getStatus()));
                MyPreference.getInstace(context).putString(MyPreference.SP_COOCOO_EXTEND_URL, extend.getUrl());
                MyPreference.getInstace(context).putString(MyPreference.SP_COOCOO_EXTEND, extend.getKuozhan());
            }
        });
    }

    //检查版本
    public void checkVersion(CallBack callBack){
        String sign = null;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            sign = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorks.checkVersion(sign, time, getLocalVersionName(context), "4", new Observer<Update>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("onError()", "" + e.getLocalizedMessage());
            }

            @Override
            public void onNext(Update update) {
                // Only a status of -1 reaches the callback; for any other status no call is made,
                // so the caller hears nothing when no update exists.
                if (update.getStatus() == -1) {
                    //发现新版本
                    callBack.findVersion(update.getUrl(),update.getNote());
                }
            }
        });
    }

    /**
     * Returns the package manager's versionName, or an empty string if the package lookup fails.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    public void getLevelNum(CallBack callBack, String token) {
        NetWorks.return_max_level(token, new Observer<LevelBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reports success even on failure, so the view continues with whatever level is
                // already stored.
                callBack.getLevelSuccess();
            }

            @Override
            public void onNext(LevelBean levelBean) {
                // The stored level only increases: with 3 saved, data "5" stores 5, while "2"
                // leaves 3. parseInt throws if data is not a decimal integer.
                int nowLevel = MyPreference.getInstace(context).getInt(MyPreference.SP_COOCOO_NOW_LEVEL);
                if (levelBean.getStatus() == 1) {
                    if (nowLevel < Integer.parseInt(levelBean.getData())) {
                        MyPreference.getInstace(context).putInt(MyPreference.SP_COOCOO_NOW_LEVEL, Integer.parseInt(levelBean.getData()));
                    }
                    // Empty strings leave the previous values in place; the callback below runs
                    // for every response, whatever its status.
                    if (!levelBean.getTaobao_url().equals("")) {
                        MyPreference.getInstace(context).putString(MyPreference.SP_COOCOO_TAOBAO, levelBean.getTaobao_url());
                    }
                    if (!levelBean.getShow_jump_level().equals("")) {
                        MyPreference.getInstace(context).putString(MyPreference.SP_COOCOO_SHOW, levelBean.getShow_jump_level());
                    }
                }
                callBack.getLevelSuccess();
            }
        });
    }

    public void passLevel(String bid, String jumpLevel, LevelCallBack callBack) {
        String pass = null;
        try {
            // Reads the clock here and again for the time argument below, each time rounding down
            // to whole seconds.
            pass = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(String.valueOf(System.currentTimeMillis() / 1000)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorks.JumpLevel("2", bid, jumpLevel, pass, String.valueOf(System.currentTimeMillis() / 1000), MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN), new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so neither LevelCallBack method runs on a failed request.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Status 1 passes the returned data to success; any other status passes the server
                // message to error.
                if (httpResult.getStatus() == 1) {
                    callBack.success(httpResult.getData());
                } else {
                    callBack.error(httpResult.getMsg());
                }

            }
        });
    }

    interface CallBack {
        void findVersion(String url, String note);
        void getLevelSuccess();
    }

    interface LevelCallBack {
        void success(String data);
        void error(String error);
    }
}

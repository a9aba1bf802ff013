/*
 * Reports that a level is passed by calling NetWorks.JumpLevel. The request carries an MD5
 * signature built from the current time in seconds, plus the app token from MyPreference. The
 * reply reaches the caller through CallBack: status 1 goes to success with the reply's data, and
 * any other status goes to error with its message.
 */
package com.dormelio.alsrobot.ui.create_coocoo_normal;

import android.content.Context;
import android.util.Log;

import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;

import rx.Observer;

public class CreateCooCooNormalModel extends BaseModel {
    /**
     * Kept so that passLevel can read the stored app token.
     */
    Context context;
    public CreateCooCooNormalModel(Context context) {
        super(context);
        this.context = context;
    }

    public void passLevel(String level_id,String time,final CallBack callBack) {
        // If hashing throws, sign stays null and the request is still sent.
        String sign = null;
        try {
            // The timestamp is whole seconds, for example 1700000123456 ms becomes 1700000123.
            String time_sign = MD5Tools.getMD5(String.valueOf(System.currentTimeMillis()/1000));
            sign = MD5Tools.getMD5("SIGN_SALT_PLACEHOLDER"+time_sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arguments in order: the literal "2", the level id, the caller's time, the signature, the
        // current seconds again, and the token.
        NetWorks.JumpLevel("2",level_id,time,sign,String.valueOf(System.currentTimeMillis()/1000),MyPreference.getInstace(context).getString(MyPreference.SP_APP_TOKEN), new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult httpResult) {

                Log.e("httpResult", "=" + httpResult.getStatus());
                Log.e("httpResult", "=" + httpResult.getData());
                Log.e("httpResult", "=" + httpResult.getMsg());
                if (httpResult.getStatus() == 1) {
                    callBack.success(httpResult.getData());
                }else {
                    callBack.error(httpResult.getMsg());
                }
            }
            @Override
            public void onError(Throwable e) {
                // Network failures are only logged. Neither callback method is called, so the
                // presenter hears nothing.
                Log.i("onError()",""+e.getLocalizedMessage());
            }
        });

    }


    interface CallBack{
        void success(String type);
        void error(String type);
    }
}

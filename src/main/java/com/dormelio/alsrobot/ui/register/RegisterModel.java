/*
 * Sends the two register-screen requests, registration and verification-code delivery, through
 * NetWorks, and reports success through the CallBack it was built with. Both requests carry a sign
 * derived from the current time in seconds. The code request first asks for the phone-state
 * permission through RxPermissions. Replies arrive as Rx Observer callbacks: status 1 counts as
 * success, and the server's message is shown as a toast for any reply.
 */
package com.dormelio.alsrobot.ui.register;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.utils.LoginMatchUtils;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observer;
import rx.functions.Action1;

public class RegisterModel extends BaseModel {
    /**
     * Hold the last computed hashes; timeMd5 is rewritten on every request before the sign is
     * built from it.
     */
    private String timeMd5;
    private String pwdMd5;
    private CallBack callBack;
    Context context;

    public RegisterModel(Context context, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
    }

    public void appRegister(final String identity, String pwd, String code) {
        String sign = null;
        // The time is seconds since the epoch as text; for example, 12345678 ms becomes "12345".
        // The sign is the MD5 of a fixed prefix joined to the MD5 of this string, and the same
        // time string is sent with the request.
        String time = String.valueOf((System.currentTimeMillis()) / 1000);
        try {
            timeMd5 = MD5Tools.getMD5(time);//第一个md5
            sign = MD5Tools.getMD5("ALSROBOT" + timeMd5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the MD5 of the password is sent, not the plain text received from the
            // presenter.
            pwdMd5 = MD5Tools.getMD5(pwd);
        } catch (Exception e) {
            //md5异常失败
        }


        Log.e("sign", "sign=" + sign);
        Log.e("time", "&time=" + time);
        Log.e("identity", "&identity=" + identity);
        // The code and password are masked in the log output.
        Log.e("code", "&code=***");
        Log.e("pwd", "&pwd=***");
        Log.e("appType", "&appType=" + "2");
        Log.e("url", "http://203.0.113.10/alstest/public/api/user/register?sing=" + sign + "&time=" + time + "&identity=" + identity + "&code=***" + "&pwd=***" + "&appType=2");


        // appType is always sent as the fixed string "2".
        NetWorks.appRegister(sign, time, identity, code, pwdMd5, "2", new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, e.getLocalizedMessage() + "");
            }

            @Override
            public void onNext(HttpResult httpResult) {
                Log.e("httpResult", "-" + httpResult.getStatus());
                Log.e("httpResult", "-" + httpResult.getMsg());

                // On status 1 the token and the identity are saved to preferences before the
                // callback runs, so they are stored before the activity moves on to the home page.
                if (httpResult.getStatus() == 1) {
                    //注册成功后 将token、手机号  存入本地
                    MyPreference.getInstace(context).putString(MyPreference.SP_APP_TOKEN, httpResult.getToken());
                    MyPreference.getInstace(context).putString(MyPreference.SP_USER_MOBILE, identity);
                    callBack.registerSuccess();
                }
                // Shown for every reply, success or not, with the server's message.
                ToastUtil.showToast(context, httpResult.getMsg());
            }
        });
    }

    public void sendCode(final String identity) {
        // The request goes out only after READ_PHONE_STATE is granted. A refusal shows a toast and
        // sends nothing, and since no success callback follows, no countdown starts.
        RxPermissions.getInstance(context)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            String sign = null;
                            String time = String.valueOf((System.currentTimeMillis()) / 1000);
                            try {
                                timeMd5 = MD5Tools.getMD5(time);//第一个md5
                                sign = MD5Tools.getMD5("ALSROBOT" + timeMd5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The sign is built the same way as in appRegister, and the value from
                            // LoginMatchUtils.getCountry is sent along with the identity.
                            NetWorks.sendCode_zhuce(identity, sign, time, LoginMatchUtils.getCountry(context), new Observer<HttpResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("getLocalizedMessage", String.valueOf(e.getLocalizedMessage()));
                                    ToastUtil.showToast(context, e.getLocalizedMessage());
                                }

                                @Override
                                public void onNext(HttpResult httpResult) {
                                    //status 1 0
                                    if (httpResult.getStatus() == 1)
                                        callBack.sendCodeSuccess();
                                    ToastUtil.showToast(context, httpResult.getMsg());
                                }
                            });
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.permission_fail));
                        }
                    }
                });
    }


    /**
     * Implemented by RegisterPresenter, which forwards both calls to its view.
     */
    interface CallBack {
        void registerSuccess();

        void sendCodeSuccess();
    }
}

/*
 * Network side of the password reset. All three requests share one signature: the MD5 of the fixed
 * prefix plus the MD5 of the current Unix seconds, sent together with that time. sendCode and
 * sendRegisterSMS first ask for the phone-state permission and send only when it is granted,
 * adding the country taken from LoginMatchUtils. A status-1 reply to appUpdatePwd or sendCode is
 * reported through CallBack, and every reply's message is toasted whatever its status.
 */
package com.dormelio.alsrobot.ui.forget;

import android.Manifest;
import android.content.Context;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.utils.LoginMatchUtils;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observer;
import rx.functions.Action1;

public class ForgetModel extends BaseModel {

    private String temp;
    Context context;
    /**
     * Receives success events; it is supplied once through the constructor and is never
     * null-checked before use.
     */
    private CallBack callBack;

    /**
     * Its methods are called only for status-1 replies, before the reply's message is toasted.
     */
    interface CallBack {
        void updatePwdSuccess();

        void sendCodeSuccess();
    }

    public ForgetModel(Context context, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * The code goes with the phone and the hashed password; if signing throws, sign stays null and
     * the request is still sent.
     */
    public void appUpdatePwd(String phone, String pass, String code) {
        String sign = null;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            sign = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pwdMd5;
        try {
            pwdMd5 = MD5Tools.getMD5(pass);
        } catch (Exception e) {
            pwdMd5 = pass;
        }
        NetWorks.updatePwd(sign, time, phone, code, pwdMd5, new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                ToastUtil.showToast(context, e.getLocalizedMessage() + "");
            }

            @Override
            public void onNext(HttpResult hr) {
                // On success the callback runs first, then the server message is toasted; on
                // failure only the message is shown.
                if (hr.getStatus() == 1) {
                    callBack.updatePwdSuccess();
                }
                ToastUtil.showToast(context, hr.getMsg());
            }
        });

    }

    /**
     * Sends an SMS to mobile but reports no result through CallBack; the user only sees the
     * server's message.
     */
    public void sendRegisterSMS(final String mobile) {
        RxPermissions.getInstance(context).request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // If permission is denied, the user gets a toast and no request is made.
                        if (granted) {
                            String sign = null;
                            String time = String.valueOf(System.currentTimeMillis() / 1000);
                            try {
                                sign = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The time is taken inside the callback, so the signature matches the
                            // moment of sending, not the moment of the permission request.
                            NetWorks.sendRegisterSMS(mobile, sign, time, LoginMatchUtils.getCountry(context), new Observer<HttpResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showToast(context, e.getLocalizedMessage());
                                }

                                @Override
                                public void onNext(HttpResult httpResult) {
                                    ToastUtil.showToast(context, httpResult.getMsg());
                                }
                            });
                        } else {
                            // 权限拒绝，提示用户授予权限
                            ToastUtil.showToast(context, context.getString(R.string.permission_fail));
                        }
                    }
                });
    }


    /**
     * Asks the server to send a reset code to identity, using the same permission check and
     * signature as sendRegisterSMS.
     */
    public void sendCode(final String identity) {
        RxPermissions.getInstance(context).request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            String sign = null;
                            String time = String.valueOf(System.currentTimeMillis() / 1000);
                            try {
                                sign = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            NetWorks.sendCode_wangji(identity, sign, time, LoginMatchUtils.getCountry(context), new Observer<HttpResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showToast(context, e.getLocalizedMessage());
                                }

                                @Override
                                public void onNext(HttpResult httpResult) {
                                    // Only a status-1 reply reaches callBack.sendCodeSuccess; any
                                    // other status shows the message and nothing else.
                                    if (httpResult.getStatus() == 1) {
                                        callBack.sendCodeSuccess();
                                    }
                                    ToastUtil.showToast(context, httpResult.getMsg());
                                }
                            });
                        } else {
                            // 权限拒绝，提示用户授予权限
                            ToastUtil.showToast(context, context.getString(R.string.permission_fail));
                        }
                    }
                });
    }

}

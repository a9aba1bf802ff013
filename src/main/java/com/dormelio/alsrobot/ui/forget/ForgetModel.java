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
    private CallBack callBack;

    interface CallBack {
        void updatePwdSuccess();

        void sendCodeSuccess();
    }

    public ForgetModel(Context context, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
    }

    public void appUpdatePwd(String phone, String pass, String code) {
        String String_MD5 = null;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            String_MD5 = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pass_e;
        try {
            pass_e = MD5Tools.getMD5(pass);
        } catch (Exception e) {
            pass_e = pass;
        }
        NetWorks.updatePwd(String_MD5, time, phone, code, pass_e, new Observer<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, e.getLocalizedMessage() + "");
            }

            @Override
            public void onNext(HttpResult hr) {
                if (hr.getStatus() == 1) {
                    callBack.updatePwdSuccess();
                }
                ToastUtil.showToast(context, hr.getMsg());
            }
        });

    }

    public void sendRegisterSMS(final String mobile) {
        RxPermissions mPermissions = RxPermissions.getInstance(context);
        mPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            String String_MD5 = null;
                            String time = String.valueOf(System.currentTimeMillis() / 1000);
                            try {
                                String_MD5 = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            NetWorks.sendRegisterSMS(mobile, String_MD5, time, LoginMatchUtils.getCountry(context), new Observer<HttpResult>() {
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


    public void sendCode(final String identity) {
        RxPermissions mPermissions = RxPermissions.getInstance(context);
        mPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            String String_MD5 = null;
                            String time = String.valueOf(System.currentTimeMillis() / 1000);
                            try {
                                String_MD5 = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            NetWorks.sendCode_wangji(identity, String_MD5, time, LoginMatchUtils.getCountry(context), new Observer<HttpResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showToast(context, e.getLocalizedMessage());
                                }

                                @Override
                                public void onNext(HttpResult httpResult) {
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

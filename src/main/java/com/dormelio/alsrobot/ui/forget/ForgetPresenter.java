/*
 * Validates a password-reset form and requests SMS codes, passing accepted requests to ForgetModel
 * and relaying its success callbacks to the attached ForgetView. checkContent runs its checks in a
 * fixed order and stops at the first failure with a toast, so the model is called only once every
 * field passes and the device is online.
 */
package com.dormelio.alsrobot.ui.forget;

import android.content.Context;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.presenter.BasePresenter;
import com.dormelio.alsrobot.utils.IsNet;
import com.dormelio.alsrobot.utils.LoginMatchUtils;
import com.dormelio.alsrobot.utils.ToastUtil;

public class ForgetPresenter extends BasePresenter<ForgetView> {
    /**
     * Created once in the constructor; its callback calls getView(), so a view must be attached by
     * the time the model reports success.
     */
    private final ForgetModel forgetModel;
    Context context;

    public ForgetPresenter(Context context) {
        super(context);
        this.context = context;
        forgetModel = new ForgetModel(context,new ForgetModel.CallBack() {
            @Override
            public void updatePwdSuccess() {
                getView().updatePwdSuccess();
            }

            @Override
            public void sendCodeSuccess() {
                getView().sendCodeSuccess();
            }
        });
    }
    /**
     * All four arguments must be non-null, since each is compared with equals; for example, a
     * valid phone with an empty code stops at the code check before either password is examined.
     */
    public void checkContent(String phone,String password,String confirmPwd,String code){
        if (phone.equals("")){
            ToastUtil.showToast(context,"请输入手机号");
            return;
        }
        if (!LoginMatchUtils.judgePhoneNums(phone)){
            ToastUtil.showToast(context,"手机号格式错误");
            return;
        }
        if (code.equals("")){
            ToastUtil.showToast(context,context.getString(R.string.hint_code_empty));
            return;
        }
        if (password.equals("")){
            ToastUtil.showToast(context,context.getString(R.string.hint_pwd_empty));
            return;
        }
        if (!LoginMatchUtils.isPassword(password)){
            ToastUtil.showToast(context,context.getString(R.string.hint_pwd_error));
            return;
        }
        if (confirmPwd.equals("")){
            ToastUtil.showToast(context,context.getString(R.string.hint_confirm_pwd_empty));
            return;
        }
        // Compared only after both fields are known non-empty and the password has passed the
        // format rule.
        if (!password.equals(confirmPwd)){
            ToastUtil.showToast(context,context.getString(R.string.hint_check_pwd));
            return;
        }
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }
        forgetModel.appUpdatePwd(phone,password,code);
    }
    /**
     * Unlike sendCode, this goes straight to the model with no network check.
     */
    public void sendRegisterSMS(String phone) {forgetModel.sendRegisterSMS(phone);}
    public void sendCode(String phone) {
        if (!IsNet.isNets(context)){
            ToastUtil.showToast(context,context.getResources().getString(R.string.network_error));
            return;
        }
        forgetModel.sendCode(phone);
    }
}

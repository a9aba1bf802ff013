/*
 * Validates the register form, forwards valid requests to RegisterModel, and relays the model's
 * success callbacks to the attached RegisterView. A failed check shows one toast and stops there.
 */
package com.dormelio.alsrobot.ui.register;

import android.content.Context;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.presenter.BasePresenter;
import com.dormelio.alsrobot.utils.IsNet;
import com.dormelio.alsrobot.utils.LoginMatchUtils;
import com.dormelio.alsrobot.utils.ToastUtil;

public class RegisterPresenter extends BasePresenter<RegisterView> {
    private final RegisterModel registerModel;
    Context context;

    public RegisterPresenter(Context context) {
        super(context);
        this.context = context;
        // The callbacks reach the view through getView(), so they depend on a view being attached
        // when a reply arrives.
        registerModel = new RegisterModel(context, new RegisterModel.CallBack() {
            @Override
            public void registerSuccess() {
                getView().registerSuccess();
            }

            @Override
            public void sendCodeSuccess() {
                getView().sendCodeSuccess();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows. For
     * example, with an empty confirmation and an empty code, only the empty-confirmation toast
     * appears. The identity must pass the phone-number check here, and the two passwords are
     * compared only after every field is non-empty.
     */
    public void checkContent(String identity, String pwd, String pwdSure, String code) {
        if (identity.equals("")) {
            ToastUtil.showToast(context, context.getString(R.string.hint_phone_email));
            return;
        }
        if (!LoginMatchUtils.judgePhoneNums(identity)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_account_error));
            return;
        }
        if (pwd.equals("")) {
            ToastUtil.showToast(context, context.getString(R.string.hint_pwd_empty));
            return;
        }
        if (!LoginMatchUtils.isPassword(pwd)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_pwd_error));
            return;
        }
        if (pwdSure.equals("")) {
            ToastUtil.showToast(context, context.getString(R.string.hint_confirm_pwd_empty));
            return;
        }
        if (code.equals("")) {
            ToastUtil.showToast(context, context.getString(R.string.hint_code_empty));
            return;
        }
        if (!pwd.equals(pwdSure)) {
            ToastUtil.showToast(context, context.getString(R.string.hint_check_pwd));
            return;
        }

        // The network is checked last, after all input checks have passed.
        if (!IsNet.isNets(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.network_error));
            return;
        }

        // The plain password is passed on, and the model hashes it.
        registerModel.appRegister(identity, pwd, code);
    }

    /**
     * Only the network is checked here; the activity has already checked the identity format.
     */
    public void sendCode(String identity) {
        if (!IsNet.isNets(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.network_error));
            return;
        }

        registerModel.sendCode(identity);
    }
}

/*
 * Checks connectivity and hands login to a LoginModel whose callback forwards success and error
 * messages to the attached LoginView. login uses the model built in this constructor, not the one
 * returned by getBaseModel.
 */
package com.dormelio.alsrobot.ui.login;

import android.content.Context;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;
import com.dormelio.alsrobot.utils.IsNet;
import com.dormelio.alsrobot.utils.ToastUtil;

public class LoginPresenter extends
		BaseBindServicePresenter<LoginModel, LoginView> {
	Context context;

	private final LoginModel loginModel;
	public LoginPresenter(Context context) {
		super(context);
		this.context = context;
		loginModel = new LoginModel(context, new LoginModel.CallBack() {
			@Override
			public void loginSuccess(String msg) {
				getView().loginSuccess(msg);
			}

			@Override
			public void loginError(String error) {
				getView().loginError(error);
			}
		});
	}


	@Override
	public LoginModel getBaseModel(Context context) {
		return new LoginModel(context);
	}

	public void login(String identity, String pwd){
		// Without a network the user sees only a toast, and neither view callback runs.
		if (!IsNet.isNets(context)) {
			ToastUtil.showToast(context, context.getResources().getString(R.string.network_error));
			return;
		}
		loginModel.appLogin(identity,pwd);
	}
}

/*
 * Sends a login request and reports how it went. appLogin signs the request with the current Unix
 * time in seconds and hashes the password, then passes both to NetWorks.appLogin with an Observer.
 * On status 1 that observer saves the returned token and the identity in preferences. It reports
 * success or error through the CallBack given at construction and also shows a toast.
 */
package com.dormelio.alsrobot.ui.login;

import android.content.Context;

import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.ToastUtil;

import rx.Observer;

public class LoginModel extends BaseModel{
	Context context;

	private CallBack callBack;

	public LoginModel(Context context, CallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
	}

	public LoginModel(Context context) {
		super(context);
		this.context = context;
	}

	public void appLogin(final String identity, String pwd) {
		String sign = null;
		// Converts milliseconds to whole seconds by integer division, e.g. 12345678 ms becomes
		// "12345".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		try {
			// The sign is the MD5 of a fixed prefix joined to the MD5 of the timestamp; if hashing
			// throws, sign stays null and the request is still sent.
			sign = MD5Tools.getMD5("YOUR_SIGN_SALT" + MD5Tools.getMD5(timestamp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String password = pwd;
		try {
			password = MD5Tools.getMD5(pwd);
		} catch (Exception e) {
			// fall back to the plain password
		}

		NetWorks.appLogin(sign, timestamp, identity, password, "2", new Observer<HttpResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A transport or parsing failure reaches the callback with the exception's
				// localized message, which may be null.
				ToastUtil.showToast(context, e.getLocalizedMessage());
				callBack.loginError(e.getLocalizedMessage());
			}

			@Override
			public void onNext(HttpResult httpResult) {
				// Only status 1 counts as success; every other status goes to loginError with the
				// server's message.
				if (httpResult.getStatus() == 1) {
					//登录成功保存Token
					MyPreference.
							getInstace(context).
							putString(MyPreference.SP_APP_TOKEN, httpResult.getToken());
							MyPreference.getInstace(context).putString(MyPreference.SP_USER_MOBILE,identity);
					callBack.loginSuccess(httpResult.getMsg());
					ToastUtil.showToast(context, httpResult.getMsg());
				} else {
					callBack.loginError(httpResult.getMsg());
					ToastUtil.showToast(context, httpResult.getMsg());
				}
			}
		});
	}

	interface CallBack{
		void loginSuccess(String msg);
		void loginError(String error);
	}
}

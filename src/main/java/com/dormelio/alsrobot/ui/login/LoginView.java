/*
 * Receives the server's message after a login attempt succeeds or fails.
 */
package com.dormelio.alsrobot.ui.login;

import com.as.masterli.framework.base.view.MvpView;

public interface LoginView extends MvpView{
	void loginSuccess(String msg);
	void loginError(String error);
}

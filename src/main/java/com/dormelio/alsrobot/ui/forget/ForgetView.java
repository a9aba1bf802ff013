/*
 * Screen callbacks for a successful password reset or a sent code.
 */
package com.dormelio.alsrobot.ui.forget;

import com.as.masterli.framework.base.view.MvpView;

public interface ForgetView extends MvpView {
    void updatePwdSuccess();
    void sendCodeSuccess();
}

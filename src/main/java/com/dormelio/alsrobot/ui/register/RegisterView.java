/*
 * Lets the presenter report a finished registration or a sent code to the screen.
 */
package com.dormelio.alsrobot.ui.register;

import com.as.masterli.framework.base.view.MvpView;

public interface RegisterView extends MvpView {
    void registerSuccess();

    void sendCodeSuccess();
}

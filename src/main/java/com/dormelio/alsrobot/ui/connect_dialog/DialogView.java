/*
 * Lets a presenter set the dialog's message text and close it.
 */
package com.dormelio.alsrobot.ui.connect_dialog;

import com.as.masterli.framework.base.view.MvpView;

public interface DialogView extends MvpView {

    void finishContent();
    void setMsgLabel(String msg);
}

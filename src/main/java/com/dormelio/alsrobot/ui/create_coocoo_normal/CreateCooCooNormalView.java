/*
 * Callbacks that receive the server's data on success or its message on failure.
 */
package com.dormelio.alsrobot.ui.create_coocoo_normal;

import com.as.masterli.framework.base.view.MvpView;

public interface CreateCooCooNormalView extends MvpView {
    void success(String msg);
    void error(String msg);
}

/*
 * Callbacks the home page presenter uses to report update notices, level loading and level-jump
 * outcomes.
 */
package com.dormelio.alsrobot.ui.homepage;

import com.as.masterli.framework.base.view.MvpView;

public interface HomePageView extends MvpView {

    void findNewVersion(String url, String note);

    void getLevelSuccess();

    void success(String data);

    void error(String error);

    void showScoreDialog();
}

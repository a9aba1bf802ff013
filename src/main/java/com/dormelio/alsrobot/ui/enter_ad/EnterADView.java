/*
 * Marker view for the ad screen; it adds nothing to MvpView.
 */
package com.dormelio.alsrobot.ui.enter_ad;

import com.as.masterli.framework.base.view.MvpView;

public interface EnterADView extends MvpView {

}

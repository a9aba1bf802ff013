/*
 * View contract for the level screen; adds no methods beyond MvpView.
 */
package com.dormelio.alsrobot.ui.level;

import com.as.masterli.framework.base.view.MvpView;

public interface LevelView extends MvpView {
}

/*
 * Screen callbacks BlocklyPresenter calls: a Bluetooth connect prompt, save/edit/rename/delete
 * outcomes, the project list, share-code success.
 */
package com.dormelio.alsrobot.ui.programme;

import com.as.masterli.framework.base.view.MvpView;
import com.dormelio.alsrobot.http.bean.BlocklyProject;

import java.util.List;

public interface BlocklyView extends MvpView {
    void showBluetooth();

    void changeSuccess(String s);
    void changeError(String s);
    void getProjectSuccess(List<BlocklyProject> blocklyProjects);
    void getCodeSuccess();
}

/*
 * Binds the Bluetooth connect screen's views onto a BluetoothConnectActivity's fields and routes
 * clicks on four buttons to the activity's handler methods. The constructor looks up every view
 * once, from a supplied root view or by default from the window's decor view. Each lookup is
 * required, so a layout missing one of these ids fails as soon as the binding is built. unbind
 * undoes the work: it clears the activity's fields, detaches the four listeners and can run only
 * once.
 */
package com.dormelio.alsrobot.ui.bluetooth_connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.view.WaveView;

public class BluetoothConnectActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to detect a second call.
   */
  private BluetoothConnectActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners later.
   */
  private View ibSearchView;
  private View ibCloseView;
  private View btnDisconnectView;
  private View ibEditView;

  @UiThread
  public BluetoothConnectActivity_ViewBinding(BluetoothConnectActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothConnectActivity_ViewBinding(final BluetoothConnectActivity target, View source) {
    this.target = target;

    View view;
    // The layout id is wv, while the field it fills is waveView.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'waveView'", WaveView.class);
    target.iv_iphone = Utils.findRequiredViewAsType(source, R.id.iv_iphone, "field 'iv_iphone'", ImageView.class);
    target.iv_robot = Utils.findRequiredViewAsType(source, R.id.iv_robot, "field 'iv_robot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'ib_search' and method 'onClickSearch'");
    target.ib_search = Utils.castView(view, R.id.ib_search, "field 'ib_search'", ImageButton.class);
    ibSearchView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap does
    // not call onClickSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ib_close' and method 'onClickClose'");
    target.ib_close = Utils.castView(view, R.id.ib_close, "field 'ib_close'", ImageButton.class);
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'btn_disconnect' and method 'disconnect'");
    target.btn_disconnect = Utils.castView(view, R.id.btn_disconnect, "field 'btn_disconnect'", Button.class);
    btnDisconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.disconnect();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_bluetooth = Utils.findRequiredViewAsType(source, R.id.et_bluetooth, "field 'et_bluetooth'", EditText.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // ib_edit is bound only to a click method and has no field on the activity, so only the
    // listener needs clearing later.
    view = Utils.findRequiredView(source, R.id.ib_edit, "method 'editName'");
    ibEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothConnectActivity target = this.target;
    // The reference is cleared before the fields, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveView = null;
    target.iv_iphone = null;
    target.iv_robot = null;
    target.ib_search = null;
    target.ib_close = null;
    target.btn_disconnect = null;
    target.tv_title = null;
    target.et_bluetooth = null;
    target.ll_name = null;
    target.view = null;

    // The anonymous listeners capture the activity, so they are detached to stop the views from
    // holding onto it.
    ibSearchView.setOnClickListener(null);
    ibSearchView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    btnDisconnectView.setOnClickListener(null);
    btnDisconnectView = null;
    ibEditView.setOnClickListener(null);
    ibEditView = null;
  }
}

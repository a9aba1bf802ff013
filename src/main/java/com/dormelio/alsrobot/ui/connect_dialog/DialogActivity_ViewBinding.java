/*
 * Binds the dialogText view found under the given root, the window's decor view by default, to
 * mMsgLabel; unbind clears it once, and a second call throws IllegalStateException.
 */
package com.dormelio.alsrobot.ui.connect_dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;

  @UiThread
  public DialogActivity_ViewBinding(DialogActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogActivity_ViewBinding(DialogActivity target, View source) {
    this.target = target;

    target.mMsgLabel = Utils.findRequiredViewAsType(source, R.id.dialogText, "field 'mMsgLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgLabel = null;
  }
}

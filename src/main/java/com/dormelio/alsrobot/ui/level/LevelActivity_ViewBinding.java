/*
 * Binds LevelActivity's annotated fields to views found in a root view and routes touches on
 * iv_close to the activity's onTouch method. unbind clears those fields and the touch listener,
 * and this binding then refuses to be unbound a second time.
 */
package com.dormelio.alsrobot.ui.level;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class LevelActivity_ViewBinding implements Unbinder {
  private LevelActivity target;

  private View ivCloseView;

  @UiThread
  public LevelActivity_ViewBinding(LevelActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
@UiThread
  public LevelActivity_ViewBinding(final LevelActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or has the wrong type makes ButterKnife's required lookup fail,
    // instead of leaving the field null.
    target.rv_level = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rv_level'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onTouch'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    // Forwards each touch on the close icon, and the activity's return value decides whether the
    // event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onTouch(touchedView, event);
      }
    });
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelActivity target = this.target;
    // The target is cleared on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_level = null;
    target.iv_close = null;
    target.tv_level = null;

    // Removes the touch listener so the view no longer calls back into the activity.
    ivCloseView.setOnTouchListener(null);
    ivCloseView = null;
  }
}

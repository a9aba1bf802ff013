/*
 * Binds the splash screen's countdown text, ad image and buy area into the activity and routes
 * skip-button clicks to skip(). unbind nulls those fields and detaches the listener, and it may
 * run once only.
 */
package com.dormelio.alsrobot.ui.enter_ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class EnterADActivity_ViewBinding implements Unbinder {
  private EnterADActivity target;

  private View view2131165517;

  @UiThread
  public EnterADActivity_ViewBinding(EnterADActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterADActivity_ViewBinding(final EnterADActivity target, View source) {
    this.target = target;

    View view;
    target.count_number = Utils.findRequiredViewAsType(source, R.id.tv_count_number, "field 'count_number'", TextView.class);
    target.iv_ad_image = Utils.findRequiredViewAsType(source, R.id.iv_ad_image, "field 'iv_ad_image'", ImageView.class);
    // Kept as a plain View, since the activity only sets its layout parameters.
    target.buy = Utils.findRequiredView(source, R.id.v_buy, "field 'buy'");
    // The skip view is not stored on the activity. It is kept here only so that unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'skip'");
    view2131165517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterADActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.count_number = null;
    target.iv_ad_image = null;
    target.buy = null;

    // Detaching the listener stops the skip view from referencing the activity.
    view2131165517.setOnClickListener(null);
    view2131165517 = null;
  }
}

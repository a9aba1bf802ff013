/*
 * Looks up the views this screen uses inside a root view, stores them in the activity's fields,
 * and attaches listeners that pass back-button touches and extends/buy clicks to the activity.
 * unbind reverses every step: it nulls the fields and detaches the listeners. It may run once
 * only, because target becomes null after the first call.
 */
package com.dormelio.alsrobot.ui.create_coocoo_normal;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class CreateCooCooNormalActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards means the bindings are already cleared.
   */
  private CreateCooCooNormalActivity target;

  /**
   * Kept only so that unbind can detach the touch listener from the back view.
   */
  private View view2131165300;

  private View view2131165281;

  private View view2131165277;

  @UiThread
  public CreateCooCooNormalActivity_ViewBinding(CreateCooCooNormalActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CreateCooCooNormalActivity_ViewBinding(final CreateCooCooNormalActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_rockets = Utils.findRequiredViewAsType(source, R.id.iv_rockets, "field 'iv_rockets'", ImageView.class);
    target.rv_level = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rv_level'", RecyclerView.class);
    // The back view is looked up once as a plain View and then cast. The same object gets the
    // touch listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onTouch'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131165300 = view;
    // Returns the activity's own result, so target.onTouch decides whether the touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_extends, "field 'ib_extends' and method 'coocooExtends'");
    target.ib_extends = Utils.castView(view, R.id.ib_extends, "field 'ib_extends'", ImageButton.class);
    view2131165281 = view;
    // A debouncing listener, so rapid repeat clicks are dropped before coocooExtends is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.coocooExtends();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_buy, "field 'ib_buy' and method 'buy'");
    target.ib_buy = Utils.castView(view, R.id.ib_buy, "field 'ib_buy'", ImageButton.class);
    view2131165277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCooCooNormalActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.iv_rockets = null;
    target.rv_level = null;
    target.iv_back = null;
    target.ib_extends = null;
    target.ib_buy = null;

    // Detaching the listeners removes the anonymous classes, which still reference target, from
    // the views.
    view2131165300.setOnTouchListener(null);
    view2131165300 = null;
    view2131165281.setOnClickListener(null);
    view2131165281 = null;
    view2131165277.setOnClickListener(null);
    view2131165277 = null;
  }
}

/*
 * Binds the home page activity's views and listeners: the constructor looks up each view under the
 * given root, stores it on the activity's fields, and wires touch handlers to target.onTouch and
 * click handlers to buy, user and coocooExtends. Each view that gets a listener is also kept in a
 * field here so unbind can detach it; unbind may run only once, and afterwards the activity's view
 * fields are null.
 */
package com.dormelio.alsrobot.ui.homepage;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  /**
   * Holds a view that carries a listener so unbind can remove it; the other view fields below
   * serve the same purpose.
   */
  private View view2131165310;

  private View view2131165327;

  private View view2131165322;

  private View view2131165303;

  private View view2131165277;

  private View view2131165418;

  private View view2131165281;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Uses the window's decor view as the search root, so the views must already be in the
    // activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Looks up a required view by id and casts it; the quoted description names the field in the
    // error if the view is absent or has another type.
    target.rvCooCoo = Utils.findRequiredViewAsType(source, R.id.rv_coocoo, "field 'rvCooCoo'", RecyclerView.class);
    target.iv_rockets = Utils.findRequiredViewAsType(source, R.id.iv_rockets, "field 'iv_rockets'", ImageView.class);
    // Four image views share one handler, target.onTouch, which must tell them apart by its View
    // argument; its return value decides whether the touch is consumed.
    view = Utils.findRequiredView(source, R.id.iv_create, "field 'iv_create' and method 'onTouch'");
    target.iv_create = Utils.castView(view, R.id.iv_create, "field 'iv_create'", ImageView.class);
    view2131165310 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music, "field 'iv_music' and method 'onTouch'");
    target.iv_music = Utils.castView(view, R.id.iv_music, "field 'iv_music'", ImageView.class);
    view2131165327 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onTouch'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    view2131165322 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'iv_bluetooth' and method 'onTouch'");
    target.iv_bluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'iv_bluetooth'", ImageView.class);
    view2131165303 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_buy, "field 'ib_buy' and method 'buy'");
    target.ib_buy = Utils.castView(view, R.id.ib_buy, "field 'ib_buy'", ImageButton.class);
    view2131165277 = view;
    // Debounced click listener, so rapid repeat taps are dropped rather than each calling buy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buy();
      }
    });
    // Bound only for its click; the activity keeps no field for this view, nor for ib_extends
    // below.
    view = Utils.findRequiredView(source, R.id.rl_user, "method 'user'");
    view2131165418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.user();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_extends, "method 'coocooExtends'");
    view2131165281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.coocooExtends();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local and clears the field first, so a second call finds null and
    // throws instead of clearing twice.
    HomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCooCoo = null;
    target.iv_rockets = null;
    target.iv_create = null;
    target.iv_music = null;
    target.iv_more = null;
    target.iv_bluetooth = null;
    target.iv_head = null;
    target.tvUser = null;
    target.ib_buy = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // activity.
    view2131165310.setOnTouchListener(null);
    view2131165310 = null;
    view2131165327.setOnTouchListener(null);
    view2131165327 = null;
    view2131165322.setOnTouchListener(null);
    view2131165322 = null;
    view2131165303.setOnTouchListener(null);
    view2131165303 = null;
    view2131165277.setOnClickListener(null);
    view2131165277 = null;
    view2131165418.setOnClickListener(null);
    view2131165418 = null;
    view2131165281.setOnClickListener(null);
    view2131165281 = null;
  }
}

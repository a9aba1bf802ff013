/*
 * Each screen built on this class joins AppManager from onCreate to onDestroy and has its base
 * context wrapped by LocaleManager before it is created. It owns exactly one presenter for that
 * span. Subclasses supply the layout id and the presenter, and can reach the presenter through
 * getPresenter() only once onCreate has run.
 */
package com.dormelio.alsrobot.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.as.masterli.framework.base.view.MvpView;
import com.dormelio.alsrobot.base.presenter.BasePresenter;
import com.dormelio.alsrobot.utils.LocaleManager;

/**
 * Base of the MVP screens. onCreate sets the layout, binds the views, creates the presenter and
 * attaches this activity as its view, then runs initView() and initPresenter() in that order.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends BasePresenter<V>> extends FragmentActivity {
    /**
     * Stays null until onCreate creates it, so getPresenter() called earlier returns null.
     */
    private P presenter;

    public abstract int getContentView();

    public abstract void initView();

    public abstract void initPresenter();

    public abstract P createPresenter();

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource loaded by the screen already
        // resolves in the locale LocaleManager picks.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so that BaseBindServeLoginMvpActivity, which removes itself
        // right after super.onCreate, can undo it.
        AppManager.getAppManager().addActivity(this);
        setContentView(getContentView());
        // ButterKnife has to bind after setContentView, or the views it looks up would not exist
        // yet; initView() then relies on those bound fields.
        ButterKnife.bind(this);
        presenter = createPresenter();
        // The cast is unchecked, so a subclass that does not implement V fails only later, where
        // the presenter uses its view as V.
        presenter.attachView((V) this);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy means presenter callbacks arriving afterwards find a
        // null view rather than a destroyed activity.
        presenter.detachView();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle just starts the screen with no extras.
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hides the navigation bar (and status bar) in sticky immersive mode; pads call it on resume.
     */
    public void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // The sticky immersive flag exists only from KitKat on; older devices only hide the
        // navigation bar, which comes back on the next touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}

package com.dormelio.alsrobot.base.presenter;

import android.content.Context;

import com.as.masterli.framework.base.view.MvpView;

/**
 * Presenter whose view the activity attaches after creating it and detaches when destroyed.
 */
public class BasePresenter<V extends MvpView> {
    private final Context context;
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}

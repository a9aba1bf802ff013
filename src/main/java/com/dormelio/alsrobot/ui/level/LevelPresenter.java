/*
 * Presenter for the level screen. It keeps a context and a LevelModel built at construction, while
 * getBaseModel returns a separate new LevelModel on each call.
 */
package com.dormelio.alsrobot.ui.level;

import android.content.Context;

import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;

public class LevelPresenter extends BaseBindServicePresenter<LevelModel, LevelView> {
    private LevelModel levelModel;
    private Context context;

    public LevelPresenter(Context context) {
        super(context);
        levelModel =new LevelModel(context);
        this.context=context;
    }

    @Override
    public LevelModel getBaseModel(Context context) {
        return new LevelModel(context);
    }
}

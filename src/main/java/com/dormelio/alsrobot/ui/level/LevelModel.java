/*
 * Level screen's model. It keeps the context and also passes it to BaseModel.
 */
package com.dormelio.alsrobot.ui.level;

import android.content.Context;

import com.dormelio.alsrobot.base.model.BaseModel;

public class LevelModel extends BaseModel {
    Context context;
    public LevelModel(Context context) {
        super(context);
        this.context=context;
    }
}

// Stand-in for the NewbieGuide library's GuidePage, written from this app's callers: one page of a
// guide, a layout shown over the screen with holes left around the highlighted views.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private int layoutRes;
    private final List<View> highLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage addHighLight(View view) {
        if (view != null) highLights.add(view);
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public List<View> getHighLights() {
        return highLights;
    }
}

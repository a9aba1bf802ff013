// Stand-in for the NewbieGuide library, written from this app's callers: shows the pages one after
// another over the activity (a tap goes to the next one) and counts per label how often the guide
// was shown, in SharedPreferences.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * show stores the raised count before the first page appears, and returns without showing when
 * there are no pages, the activity is finishing, or the label's count has reached setShowCounts
 * while alwaysShow is off. Each page is a GuideLayer added over the decor view that removes itself
 * on a tap. Its holes come from even-odd filling, and a highlighted view with zero width and
 * height gets none.
 */
public class NewbieGuide {
    private static final String PREFS = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String label = "";
        private int showCounts = 1;
        private boolean alwaysShow;
        private final List<GuidePage> pages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            if (pages.isEmpty() || activity.isFinishing()) return;
            SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            int shown = sp.getInt(label, 0);
            if (!alwaysShow && shown >= showCounts) return;
            sp.edit().putInt(label, shown + 1).apply();
            showPage(0);
        }

        private void showPage(final int index) {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final GuideLayer layer = new GuideLayer(activity, pages.get(index).getHighLights());
            LayoutInflater.from(activity).inflate(pages.get(index).getLayoutRes(), layer, true);
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decor.removeView(layer);
                    if (index + 1 < pages.size()) showPage(index + 1);
                }
            });
            decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    // Full-screen dimmed layer with a clear rectangle over each highlighted view.
    static class GuideLayer extends FrameLayout {
        private final List<View> highLights;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideLayer(Context context, List<View> highLights) {
            super(context);
            this.highLights = highLights;
            paint.setColor(0xb2000000);
            setClickable(true);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            int[] self = new int[2];
            int[] pos = new int[2];
            getLocationInWindow(self);
            for (View view : highLights) {
                if (view.getWidth() == 0 && view.getHeight() == 0) continue;
                view.getLocationInWindow(pos);
                float left = pos[0] - self[0], top = pos[1] - self[1];
                path.addRect(left, top, left + view.getWidth(), top + view.getHeight(), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}

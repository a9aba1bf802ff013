/*
 * Inflates a layout into a focusable PopupWindow with a transparent background and shows it over
 * parent at the given gravity and offset as soon as the object is built. The ClickListener gets
 * the PopBuilder before the window is shown, so it can look up child views through getView and
 * wire their clicks. getBuilder hands callers that same object later, to dismiss the window or ask
 * whether it is still showing.
 */
package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗：把布局装进 PopupWindow，按 gravity 和偏移显示在 parent 上；
 * 由 ClickListener 通过 PopBuilder 给子控件设置点击事件
 */
public class PopUtils {
    private final PopBuilder builder;

    public PopUtils(Context context, int layout, int width, int height, final View parent, final int gravity,
                    final int x, final int y, ClickListener listener) {
        // With a null root the layout's own root layout params are ignored, so the window's size
        // comes only from the width and height passed here.
        builder = new PopBuilder(LayoutInflater.from(context).inflate(layout, null), width, height);
        if (listener != null) {
            // The listener runs before the window shows, so the clicks it sets are in place when
            // the popup first appears.
            listener.setUplistener(builder);
        }
        // A view has a window token only once it is attached to a window, and showing a popup
        // against an unattached parent fails. The show is therefore deferred to parent's message
        // queue.
        if (parent.getWindowToken() != null) {
            builder.window.showAtLocation(parent, gravity, x, y);
        } else {
            // parent 还没挂到窗口上时，等它挂上再显示
            parent.post(new Runnable() {
                @Override
                public void run() {
                    builder.window.showAtLocation(parent, gravity, x, y);
                }
            });
        }
    }

    public PopBuilder getBuilder() {
        return builder;
    }

    public interface ClickListener {
        void setUplistener(PopBuilder builder);
    }

    public static class PopBuilder {
        private final View view;
        private final PopupWindow window;

        PopBuilder(View view, int width, int height) {
            this.view = view;
            window = new PopupWindow(view, width, height, true);
            // A background, even a transparent one, is what lets a tap outside the window dismiss
            // it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        public View getView(int id) {
            return view.findViewById(id);
        }

        public void dismiss() {
            window.dismiss();
        }

        public boolean isShowing() {
            return window.isShowing();
        }
    }
}

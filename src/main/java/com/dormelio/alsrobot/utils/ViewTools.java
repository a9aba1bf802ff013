/*
 * Detaches a view from its current parent so that it can be added to another layout.
 */
package com.dormelio.alsrobot.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewTools {
    // 把 view 从原来的父布局中移除，便于加到新布局
    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        // A null parent, or one that is not a ViewGroup, leaves the view as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}

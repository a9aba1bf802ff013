/*
 * Draws expanding, fading rings from the view's centre. While running, createCircle records the
 * current animation time in circles every speed ms and reposts itself. onDraw turns each recorded
 * time into progress over duration and draws a ring at that share of the radius, with alpha
 * falling toward zero. It drops finished rings and keeps redrawing every 16 ms until none remain,
 * so stop only ends the births.
 */
package com.dormelio.alsrobot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：每隔 speed 毫秒从中心生出一个圆，在 duration 内扩大到 maxRadius 并逐渐透明
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Birth times of the live rings, oldest first. A non-empty list is also what keeps onDraw
     * scheduling further frames.
     */
    private final List<Long> circles = new ArrayList<>();
    /**
     * A value of zero or less makes onDraw use half the smaller side of the view.
     */
    private float maxRadius;
    private long duration = 2000;
    private int speed = 500;
    private int color = Color.BLUE;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;

    /**
     * With the defaults of speed 500 and duration 2000, about four rings are alive at any moment.
     */
    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circles.add(AnimationUtils.currentAnimationTimeMillis());
                invalidate();
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // The running guard keeps a second start from launching a second self-reposting chain,
        // which would double the ring rate.
        if (!running) {
            running = true;
            createCircle.run();
        }
    }

    // 停止生成新圆，已有的圆扩散完后消失
    public void stop() {
        running = false;
        // Removing the pending post drops a birth that is already queued, so no ring appears after
        // stop returns.
        removeCallbacks(createCircle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        float radius = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // For example, a ring born 500 ms ago with a duration of 2000 has progress 0.25. With
            // the linear interpolator it is drawn at a quarter of the radius and three quarters of
            // the colour's alpha.
            float progress = (now - it.next()) / (float) duration;
            if (progress >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(progress);
            // setColor also replaces the alpha, so the colour is set first and the faded alpha is
            // applied on top of it for each ring.
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * value, paint);
        }
        if (!circles.isEmpty()) {
            // Frames are scheduled only while rings remain, so a stopped view goes idle once its
            // last ring has expanded.
            postInvalidateDelayed(16);
        }
    }
}

/*
 * Shows a decoded bitmap stretched to the view's measured width, with the height set from the
 * bitmap's aspect ratio so a scrolling parent can show the whole image. setImage decodes and
 * closes the stream, then requests a layout so that onMeasure can size the view from the new
 * bitmap.
 */
package com.dormelio.alsrobot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 显示长图：图片按控件宽度等比缩放，高度随之撑开（放在 ScrollView 中滚动查看）
 */
public class LongImageView extends ImageView {
    private Bitmap bitmap;

    public LongImageView(Context context) {
        super(context);
    }

    public LongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(InputStream in) {
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // FIT_XY does not distort the image, because onMeasure keeps the view's ratio equal to the
        // bitmap's.
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(bitmap);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The long cast keeps width times bitmap height from overflowing int. For example, a width
        // of 360 and a 100×400 bitmap give a height of 1440.
        setMeasuredDimension(width, (int) ((long) width * bitmap.getHeight() / bitmap.getWidth()));
    }
}

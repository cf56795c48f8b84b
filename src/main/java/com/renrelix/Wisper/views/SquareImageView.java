/*
 * Lets ImageView measure normally, then replaces the height with the measured width, so the
 * parent's height spec is ignored.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as tall as it is wide, for grid cells.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must come after super.onMeasure, since getMeasuredWidth holds a value only once it has
        // run.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}

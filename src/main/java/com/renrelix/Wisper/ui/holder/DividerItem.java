/*
 * Uses the same divider scheme as DividerDecoration but paints a drawable resource. The drawable's
 * intrinsic height is the space reserved under each row, and onDraw stretches the drawable across
 * the list between the paddings.
 */
package com.renrelix.Wisper.ui.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a divider under each row.
 */
public class DividerItem extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItem(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A drawable with no intrinsic height reports -1, so the offset is clamped to 0.
        outRect.set(0, 0, 0, Math.max(0, divider.getIntrinsicHeight()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            // The drawable is drawn at least 1px tall, so one with no intrinsic height still shows
            // as a thin line.
            divider.setBounds(left, top, right, top + Math.max(1, divider.getIntrinsicHeight()));
            divider.draw(c);
        }
    }
}

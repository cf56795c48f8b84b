/*
 * Draws a divider under every visible row of a RecyclerView and reserves room for it. The
 * constructor turns the type into a pixel thickness, a left inset and a color. getItemOffsets adds
 * that thickness below each row, and onDraw paints a rectangle into exactly that gap.
 */
package com.renrelix.Wisper.ui.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin line under each row of a list. SETTING lines run the full width; FRIENDS and LYFE lines
 * start after the row's profile picture.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public enum DividerType {SETTING, FRIENDS, LYFE}

    private final Paint paint = new Paint();
    private final int height, inset;

    public DividerDecoration(Context context, DividerType type) {
        float density = context.getResources().getDisplayMetrics().density;
        // The thickness is one density-independent pixel, truncated and never below 1px: density
        // 1.5 gives 1, and density 3.0 gives 3.
        height = Math.max(1, (int) density);
        // The inset is 0, 70 or 80 dp depending on the type; at density 2.0, FRIENDS gives 140px.
        inset = (int) (density * (type == DividerType.SETTING ? 0 : type == DividerType.FRIENDS ? 70 : 80));
        paint.setColor(type == DividerType.LYFE ? 0xFFDDDDDD : 0xFFE8E8E8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + inset, right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts below the child's bottom margin, so it fills the gap from
            // getItemOffsets instead of covering the row.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}

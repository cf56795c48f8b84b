package com.renrelix.Wisper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section being scrolled drawn at its top. Headers are the
 * rows whose view type a PinnedSectionListAdapter reports as pinned; the next header pushes the
 * pinned one up.
 */
public class PinnedSectionListView extends ListView {

    private View pinned;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0)
            return;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int section = first;
        while (section >= 0 && section < adapter.getCount() && !isPinned(adapter, section))
            section--;
        if (section < 0 || section >= adapter.getCount())
            return;
        if (section != pinnedPosition || pinned == null) {
            pinned = adapter.getView(section, null, this);
            pinned.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
            pinnedPosition = section;
        }
        int top = 0;
        // The next section's header pushes the pinned one out of the way.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                top = Math.min(0, getChildAt(i).getTop() - pinned.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + top);
        pinned.draw(canvas);
        canvas.restore();
    }
}

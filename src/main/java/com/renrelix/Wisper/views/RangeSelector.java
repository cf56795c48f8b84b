/*
 * Keeps start and end as integers from 0 to 100 with start never above end, and draws dimmed areas
 * outside the range plus a white bar at each handle. A touch picks the nearer handle at
 * ACTION_DOWN, moves it on every move event, and reports its final value to the listener only at
 * ACTION_UP; ACTION_CANCEL reports nothing.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with a start and an end handle. Positions are percentages of the width, 0 to 100; the
 * start handle stays left of the end handle. The listener hears a handle's new position when it is
 * released.
 */
public class RangeSelector extends View {

    public interface RangeSelectorEvents {
        void onStartPositionChanged(int startProgress);

        void onEndPositionChanged(int endProgress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RangeSelectorEvents listener;
    private int start = 0, end = 100;
    private boolean draggingStart;

    public RangeSelector(Context context) {
        super(context);
    }

    public RangeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventsListener(RangeSelectorEvents listener) {
        this.listener = listener;
    }

    public void setStartPosition(int start) {
        // Clamped to 0..end, so the start handle can meet but not pass the end handle; e.g. with
        // end at 60, a request for 80 gives 60.
        this.start = Math.max(0, Math.min(start, end));
        invalidate();
    }

    public void setEndPosition(int end) {
        // Clamped to start..100, the mirror of the start rule.
        this.end = Math.min(100, Math.max(end, start));
        invalidate();
    }

    /**
     * Maps a percentage to an x pixel inside the padding; e.g. width 220 with padding 10 on each
     * side gives x(50) = 10 + 200 * 0.5 = 110.
     */
    private float x(int percent) {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * percent / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(0x88000000);
        canvas.drawRect(x(0), 0, x(start), h, paint);
        canvas.drawRect(x(end), 0, x(100), h, paint);
        paint.setColor(Color.WHITE);
        float w = 4 * getResources().getDisplayMetrics().density;
        canvas.drawRect(x(start), 0, x(start) + w, h, paint);
        canvas.drawRect(x(end) - w, 0, x(end), h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0)
            return false;
        // The touch converted back to a percentage; it can fall below 0 or above 100 when the
        // finger is in the padding or beyond, and the setters clamp it.
        int p = Math.round((event.getX() - getPaddingLeft()) * 100f / width);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the start handle, so when both handles sit at one spot the start one
                // is dragged; there is no break, so the down position also moves the chosen
                // handle.
                draggingStart = Math.abs(p - start) <= Math.abs(p - end);
            case MotionEvent.ACTION_MOVE:
                if (draggingStart)
                    setStartPosition(p);
                else
                    setEndPosition(p);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (draggingStart)
                        listener.onStartPositionChanged(start);
                    else
                        listener.onEndPositionChanged(end);
                }
                break;
        }
        return true;
    }
}

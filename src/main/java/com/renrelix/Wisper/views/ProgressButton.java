/*
 * Draws a light gray full ring and, over it, a white arc whose sweep is the clamped progress share
 * of 360 degrees; setProgress stores the value and requests a redraw. The stroke width is read in
 * dp at draw time, so subclasses change it by setting the field.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round timer: a ring whose filled arc shows progress from 0 to 100, starting at the top.
 */
public class ProgressButton extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float strokeWidth = 4;
    private final RectF oval = new RectF();
    private long progress;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(long progress) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sw = strokeWidth * getResources().getDisplayMetrics().density;
        // Inset by half the stroke so the ring's outer edge stays inside the view.
        oval.set(sw / 2, sw / 2, getWidth() - sw / 2, getHeight() - sw / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sw);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // Start angle -90 is twelve o'clock; progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}

/*
 * Records finger strokes as pairs of a Path and the Paint built for it at touch-down, kept at the
 * same index in two parallel lists, and onDraw replays them in order so later strokes cover
 * earlier ones. Undo moves the last pair onto a second pair of lists, redo moves it back, and
 * beginning a new stroke empties that second pair. Color and width changes affect only strokes
 * begun afterwards, because each Paint is created at ACTION_DOWN from the current fields.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Finger painting canvas. Each stroke keeps its own color and width, so undo and redo move whole
 * strokes between the two lists. Touches draw only while the view is enabled.
 */
public class DrawingView extends View {

    public interface OnDrawListener {
        void onPaintStart();

        void onPaintEnd();
    }

    /**
     * paths and paints stay index-aligned: every add or remove touches both lists together, and
     * onDraw relies on paints.get(i) existing for each paths.get(i).
     */
    private final ArrayList<Path> paths = new ArrayList<Path>(), undonePaths = new ArrayList<Path>();
    private final ArrayList<Paint> paints = new ArrayList<Paint>(), undonePaints = new ArrayList<Paint>();
    private int color;
    private float strokeWidth;
    private OnDrawListener listener;
    /**
     * The stroke being drawn, non-null only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so
     * move events outside a stroke add nothing.
     */
    private Path path;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 as an ARGB int is opaque white.
        this.color = -1;
        this.strokeWidth = 10;
    }

    public DrawingView(Context context, int color, int strokeWidth, OnDrawListener listener) {
        super(context);
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.listener = listener;
    }

    public void colorChanged(int color) {
        this.color = color;
    }

    public void strokeWidthChanged(int width) {
        strokeWidth = width;
    }

    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    public void undoAll() {
        paths.clear();
        paints.clear();
        undonePaths.clear();
        undonePaints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++)
            canvas.drawPath(paths.get(i), paints.get(i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(strokeWidth);
                path = new Path();
                path.moveTo(x, y);
                // A zero-length segment lets a single tap show as a round dot through the round
                // cap.
                path.lineTo(x, y);
                paths.add(path);
                paints.add(paint);
                // A new stroke discards everything undone, so redo cannot bring back strokes
                // removed before it.
                undonePaths.clear();
                undonePaints.clear();
                if (listener != null)
                    listener.onPaintStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null)
                    path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path = null;
                if (listener != null)
                    listener.onPaintEnd();
                break;
        }
        // Redrawing on every event, moves included, makes the line follow the finger.
        invalidate();
        return true;
    }
}

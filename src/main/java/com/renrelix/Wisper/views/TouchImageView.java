/*
 * Feeds every touch to a ScaleGestureDetector, which zooms about the fingers' focus point, and
 * treats single-finger moves as pans once the image is zoomed in. Both paths edit one shared
 * Matrix, which startMatrix seeds from the image's fitted matrix the first time and then switches
 * the scale type to MATRIX. scale tracks the total zoom so each pinch step is clamped against it.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full screen image that can be zoomed with two fingers (1x to 4x) and dragged.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    /**
     * Total zoom relative to the fitted image; panning is allowed only while it is above 1.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The applied factor is the clamped target divided by the current zoom; e.g. at
                // scale 3.5 a pinch step of 1.5 targets 5.25, clamps to 4, and applies 4 / 3.5,
                // about 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                startMatrix();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    // Switches to a matrix that starts from the current fitted image, the first time it is needed.
    private void startMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    startMatrix();
                    // Moves by the change since the previous event, not since the touch began.
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
        }
        return true;
    }
}

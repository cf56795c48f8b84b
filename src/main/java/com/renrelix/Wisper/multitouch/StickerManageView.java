/*
 * Keeps its items in drawing order, with the last item on top, and moves a touched item to the end
 * so it is drawn and hit-tested first. Each gesture is tracked in fields: the touched item, the
 * down point, the last pointer position, and the two-finger distance and angle. Every move changes
 * the item's matrix by the change since the previous event. A Runnable posted on down marks a long
 * press unless a move past the touch slop cancels it first. selected outlives gestures and is what
 * removeImage removes.
 */
package com.renrelix.Wisper.multitouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Layer of stickers and text snapshots over a photo or video. One finger drags the touched item,
 * two fingers scale and rotate it; holding it still arms deleting. Touches that hit no item are
 * taps or filter swipes. Everything is reported to the onStickerTouch listener.
 */
public class StickerManageView extends View {

    private static class Item {
        Drawable drawable;
        /**
         * Maps the drawable's bounds (0,0 to its intrinsic size) into view coordinates.
         */
        Matrix matrix = new Matrix();
        boolean isText;
    }

    private final ArrayList<Item> items = new ArrayList<Item>();
    private onStickerTouch listener;
    /**
     * selected persists between gestures; touched lives only from down until up or cancel.
     */
    private Item selected, touched;
    /**
     * isLongPress stays true for the rest of the gesture once the Runnable has run.
     */
    private boolean isLongPress, moved;
    private float downX, downY, lastX, lastY, lastDistance, lastAngle;
    private final int touchSlop;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;
            if (listener != null)
                listener.onLongPress();
        }
    };

    public StickerManageView(Context context) {
        this(context, null);
    }

    public StickerManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListners(onStickerTouch listener) {
        this.listener = listener;
    }

    /**
     * Adds a sticker in the middle, a third of the layer's width wide. A context that is an
     * onStickerTouch becomes the listener when none is set.
     */
    public void addImages(Context context, Drawable drawable) {
        Item item = add(context, drawable, false);
        // Math.max keeps drawables without an intrinsic size (-1) from giving a zero or negative
        // scale. Example: a 1080-wide view and a 200-wide drawable give scale 1.8, so the sticker
        // is 360 wide with its left edge at (1080 - 360) / 2 = 360.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        // Before layout the width is 0, so the sticker keeps its intrinsic size and is centred on
        // the view's top-left corner.
        float scale = getWidth() > 0 ? getWidth() / 3f / w : 1f;
        item.matrix.postScale(scale, scale);
        item.matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
    }

    /**
     * Adds a text snapshot with its top left corner at x, y.
     */
    public void addImages(Context context, Drawable drawable, int x, int y) {
        add(context, drawable, true).matrix.postTranslate(x, y);
    }

    private Item add(Context context, Drawable drawable, boolean isText) {
        if (listener == null && context instanceof onStickerTouch)
            listener = (onStickerTouch) context;
        Item item = new Item();
        item.drawable = drawable;
        item.isText = isText;
        // Bounds are needed both for drawing and for itemAt's hit test.
        drawable.setBounds(0, 0, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
        items.add(item);
        // A new item becomes selected, so removeImage removes it unless another item was touched
        // since.
        selected = item;
        invalidate();
        return item;
    }

    public int getCount() {
        return items.size();
    }

    /** Removes the item touched last. */
    public void removeImage() {
        // When nothing is selected, remove(null) finds no item and the list stays the same.
        items.remove(selected);
        selected = null;
        invalidate();
    }

    public void removeAllImages() {
        items.clear();
        selected = null;
        invalidate();
    }

    /** Removes the text snapshots, keeping the stickers. */
    public void removeDrawablse() {
        // Walks backwards so each removal does not skip the element after it.
        for (int i = items.size() - 1; i >= 0; i--)
            if (items.get(i).isText)
                items.remove(i);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Item item : items) {
            canvas.save();
            // save and restore keep each item's matrix from carrying over to the next item.
            canvas.concat(item.matrix);
            item.drawable.draw(canvas);
            canvas.restore();
        }
    }

    // Topmost item under the point, tested in each item's own untransformed frame.
    private Item itemAt(float x, float y) {
        Matrix inverse = new Matrix();
        // Walks from last to first, so the topmost item wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            float[] p = {x, y};
            item.matrix.invert(inverse);
            inverse.mapPoints(p);
            if (item.drawable.getBounds().contains((int) p[0], (int) p[1]))
                return item;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = isLongPress = false;
                touched = itemAt(x, y);
                if (touched != null) {
                    selected = touched;
                    // Moving the item to the end raises it above the others, both when drawing and
                    // in itemAt.
                    items.remove(touched);
                    items.add(touched);
                    // Posted only when an item was hit, so touches on empty space never arm a long
                    // press.
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With one finger, jitter inside the touch slop is ignored and leaves the long
                // press pending; a second finger passes straight through.
                if (!moved && Math.hypot(x - downX, y - downY) < touchSlop && event.getPointerCount() == 1)
                    break;
                moved = true;
                // A real move cancels a long press that has not fired yet.
                removeCallbacks(longPress);
                if (touched == null)
                    break;
                // Once a long press has fired, two fingers neither scale nor move the item, and
                // one finger still drags it.
                if (event.getPointerCount() >= 2 && !isLongPress) {
                    float distance = distance(event), angle = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // Guards against fingers that went down at one point. Example: fingers moving
                    // from 200 to 300 px apart scale by 1.5 about their midpoint.
                    if (lastDistance > 0)
                        touched.matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    // When the angle crosses ±180, for example from 179 to -179, the step is -358
                    // degrees, which turns the item the same as +2.
                    touched.matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                } else if (event.getPointerCount() == 1) {
                    touched.matrix.postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                if (listener != null) {
                    listener.onMove(isLongPress);
                    if (isLongPress)
                        listener.onLongPressMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the item continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Resetting the last position keeps the next one-finger move from jumping by the
                // gap between the fingers.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (listener == null)
                    break;
                if (touched != null) {
                    listener.onUp(isLongPress);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float dx = x - downX;
                    // A swipe needs more than 100 px of horizontal travel and more horizontal than
                    // vertical travel: dx -150 with dy 40 gives onSwipeLeftFilter.
                    if (Math.abs(dx) > 100 && Math.abs(dx) > Math.abs(y - downY)) {
                        if (dx < 0)
                            listener.onSwipeLeftFilter();
                        else
                            listener.onSwipeRightFilter();
                    } else if (!moved) {
                        listener.onSingleTap();
                    }
                }
                // Only touched is cleared; selected remains for removeImage.
                touched = null;
                break;
        }
        // Returning true claims the gesture, so the rest of its events arrive here.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle of the line from the first pointer to the second, in degrees between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}

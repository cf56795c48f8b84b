package com.renrelix.Wisper.multitouch;

import android.view.MotionEvent;

/**
 * Gestures reported by StickerManageView to the screen hosting it.
 */
public interface onStickerTouch {
    /** A sticker is being dragged, scaled or rotated. */
    void onMove(Boolean isLongPress);

    /** A sticker was held still long enough to arm deleting. */
    void onLongPress();

    /** A long-pressed sticker is dragged; event is in the view's coordinates. */
    void onLongPressMove(MotionEvent event);

    /** The finger left a touched sticker. */
    void onUp(Boolean isLongPress);

    /** A tap that hit no sticker. */
    void onSingleTap();

    /** A leftward swipe that hit no sticker. */
    void onSwipeLeftFilter();

    /** A rightward swipe that hit no sticker. */
    void onSwipeRightFilter();
}

/*
 * Lets the user drag the child with id layout_camera vertically inside this RelativeLayout through
 * ViewDragHelper, between the top padding and 66% of the height. A drag starts only from a touch
 * whose screen Y lies within the queen button's vertical span. On release the view settles open or
 * closed, chosen by fling speed or by which half it is in. While the view moves, the camera layout
 * is stretched to reach the bottom; when dragging stops, ChatActivity's chat fragment shows the
 * dual camera at top 0 and hides it elsewhere, so the context must be a ChatActivity.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.ChatActivity;

public class OuterLayout extends RelativeLayout {
    /**
     * Lowest top the dragged view may reach, recomputed on each size change.
     */
    public int mVerticalRange;

    Context mContext;

    /**
     * Last ViewDragHelper state: 0 idle, 1 dragging, 2 settling.
     */
    private int mDraggingState = 0;
    /**
     * Top of the dragged view from the latest position change; 0 is closed and mVerticalRange is
     * open.
     */
    private int mDraggingBorder;
    private Button mQueenButton;
    public ViewDragHelper mDragHelper;

    /**
     * isFullscreen is true while the dragged view's top is 0. mIsOpen changes only when a drag
     * ends exactly at 0 or at mVerticalRange.
     */
    public boolean isFullscreen = true, mIsOpen;

    public OuterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIsOpen = false;
    }

    @Override
    protected void onFinishInflate() {
        mQueenButton = (Button) findViewById(R.id.queen_button);
        // The helper is created after inflation, once the children exist; sensitivity 1.0 is the
        // default.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        mIsOpen = false;
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, h = 1000 gives a range of 660.
        mVerticalRange = (int) (h * 0.66);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the camera layout can be captured; touches on other children never start a
            // drag.
            return view.getId() == R.id.layout_camera;
        }


        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = mVerticalRange;
            // Keeps the top between the top padding and mVerticalRange. With padding 0 and a range
            // of 660, a requested 700 gives 660 and -20 gives 0.
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mVerticalRange;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            // Records the top for onViewReleased and onViewDragStateChanged.
            isFullscreen = top == 0 ? true : false;
            mDraggingBorder = top;
            ((ChatActivity) mContext).cameraPreview.setMoving(true);

            // Stretch the camera layout down to the bottom of this layout
            RelativeLayout.LayoutParams layoutParams_preview = (RelativeLayout.LayoutParams) ((ChatActivity) mContext).layout_camera
					.getLayoutParams();
            // New height is this layout's height minus the camera top, e.g. 1000 - 300 = 700, so
            // the bottom edge stays at the bottom while the top moves.
            int yBottom = ((ChatActivity) mContext).mOuterLayout.getHeight();
            int layout_camera_new_height = ( yBottom - ((ChatActivity) mContext).layout_camera.getTop());
            layoutParams_preview.height = layout_camera_new_height ;
            ((ChatActivity) mContext).layout_camera.setLayoutParams(layoutParams_preview);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean settleToOpen = false;
            final int defaultTopPosition;
            defaultTopPosition = mVerticalRange;
            // Released exactly at an end: only the open flag is updated and nothing settles.
            if (mDraggingBorder == 0) {
                mIsOpen = false;
            } else if (mDraggingBorder == defaultTopPosition) {
                mIsOpen = true;
            } else {
                // A fling faster than 800 px/s decides the direction. Slower releases go to the
                // nearer end, and a release exactly halfway closes because settleToOpen stays
                // false. With a range of 660, a slow release at 400 opens.
                final double AUTO_OPEN_SPEED_LIMIT = 800.0;
                if (yvel > AUTO_OPEN_SPEED_LIMIT) {
                    settleToOpen = true;
                } else if (yvel < -AUTO_OPEN_SPEED_LIMIT) {
                    settleToOpen = false;
                } else if (mDraggingBorder > defaultTopPosition / 2.) {
                    settleToOpen = true;

                } else if (mDraggingBorder < defaultTopPosition / 2.) {
                    settleToOpen = false;
                }
                // Before settling closed, the camera layout is made full height and pinned to the
                // parent bottom.
                if (!settleToOpen) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ChatActivity) mContext).layout_camera
                            .getLayoutParams();
                    layoutParams.height = ( ((ChatActivity) mContext).mOuterLayout.getHeight());
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ((ChatActivity) mContext).layout_camera.setLayoutParams(layoutParams);
                }

                final int settleDestY = settleToOpen ? defaultTopPosition
                        : 0;
                // settleCapturedViewAt only starts the animation; computeScroll drives the
                // remaining frames.
                if (mDragHelper.settleCapturedViewAt(0, settleDestY)) {
                    ViewCompat.postInvalidateOnAnimation(OuterLayout.this);
                }
            }

        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Reacts to transitions only. Going from dragging or settling to idle updates mIsOpen
            // when the view rests at either end.
            if (state != mDraggingState) {
                if ((mDraggingState == 1 || mDraggingState == 2)
                        && state == 0) {
                    if (mDraggingBorder == 0) {
                        mIsOpen = false;
                        onStopDraggingToClosed();
                    } else if (mDraggingBorder == mVerticalRange) {
                        mIsOpen = true;
                    }
                }

                if (state == 1) {
                    onStartDragging();
                }

                mDraggingState = state;
                // Camera updates apply only while the camera layout is visible. On reaching idle,
                // a top of 0 shows the dual camera and any other top hides it.
                if (((ChatActivity) mContext).layout_camera
                        .getVisibility() == View.VISIBLE) {
                    ((ChatActivity) mContext).cameraPreview.setMoving(false);
                    ((ChatActivity) mContext).cameraPreview.requestLayout();
                    if (state == 0 && (!isFullscreen)) {
                        ExitFullScreen();
                    }else if(state==0 && (isFullscreen)){

                        SetFullScreen();
                    }
                }
            }
        }
    }

    public void SetFullScreen() {

        ((ChatActivity) mContext).chatFragment.showDualCamera();
        ((ChatActivity) mContext).mOuterLayout.requestLayout();
    }

    private void ExitFullScreen() {

        ((ChatActivity) mContext).chatFragment.hideDualCamera();
        ((ChatActivity) mContext).mOuterLayout.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The band check runs first, so the drag helper sees only events within the queen button's
        // band. Interception also requires the button to be enabled.
        return isQueenTarget(event)
                && mDragHelper.shouldInterceptTouchEvent(event)
                && mQueenButton.isEnabled();
    }

    private boolean isQueenTarget(MotionEvent event) {
        // Only vertical position is compared, and X is ignored. Raw Y must lie strictly between
        // the button's screen top and its top plus measured height, e.g. 401..499 for a 100 px
        // button at 400.
        int queenTop[] = new int[2];
        mQueenButton.getLocationOnScreen(queenTop);
        int queenBottom = queenTop[1] + mQueenButton.getMeasuredHeight();
        int queenBottom012 = queenTop[1];
        int EventY = (int) event.getRawY();
        if(EventY > queenBottom012 && EventY < queenBottom) return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Events keep going to the drag helper while it is moving, so a drag continues after
            // the finger leaves the band. Any exception is printed and reported to Crashlytics,
            // and the event then goes to RelativeLayout.
            if (isQueenTarget(event) || isMoving()) {
                mDragHelper.processTouchEvent(event);
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            return super.onTouchEvent(event);
        }
    }

    public boolean isMoving() {
        return mDraggingState == 1 || mDraggingState == 2;
    }

    @Override
    public void computeScroll() {
        // Advances a settle started in onViewReleased by one frame per draw until it finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onStopDraggingToClosed() {

    }

    private void onStartDragging() {

    }

    public boolean isOpen() {
        return mIsOpen;
    }
}

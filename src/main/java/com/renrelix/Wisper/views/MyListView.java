/*
 * Adds pull-to-refresh to a ListView. A header inflated from layout_refresh is hidden by a
 * negative top padding equal to its measured height, and touch moves made while the list sits at
 * its first item grow that padding with the finger. A state machine in onTouchEvent moves between
 * DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and changeHeaderViewByState applies
 * each state's visuals. Releasing past the header height calls the OnRefreshListener, and the host
 * must call onRefreshComplete to animate the header closed. Progress frames are drawn into
 * HomeActivity.imageProgress, so the context must be a HomeActivity or the casts throw.
 */
package com.renrelix.Wisper.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.HomeActivity;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "listview";

    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    private static final int LOADING = 4;

    /**
     * Finger travel is divided by this before it becomes padding; at 1.0 the header follows the
     * finger pixel for pixel.
     */
    private static final double RATIO = 1.0;

    private LinearLayout headView;
    /**
     * Natural height of the header, measured in init. The hidden padding is its negative, and a
     * pull of this many pixels arms a refresh.
     */
    private int headContentHeight;

    /**
     * Y of the touch where the current pull began; it is meaningful only while isRecored is true.
     */
    private int startY;
    /**
     * First visible adapter position, taken from onScroll. A value of 0 means the header row is at
     * the top, which is the only position where a pull can start.
     */
    private int firstItemIndex;

    /**
     * Static, so it holds the last MotionEvent action seen by any instance, not just this one.
     */
    public static int TOUCH_ACTION = DONE;
    /**
     * True once startY has been taken for the current gesture. It is reset on up and cancel so
     * that the next gesture records a fresh start.
     */
    private boolean isRecored;
    private boolean isRefreshable;

    public int state;
    private boolean isBack;
    /**
     * Collapse animation started by the DONE state, kept so that a new pull can cancel it part
     * way.
     */
    private ValueAnimator doneAnimator;

    private OnRefreshListener refreshListener;
    private Context context;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public MyListView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * Measures the header before it is attached so its height is known, then hides it by setting
     * its top padding to minus that height. For example, a 150 px header gets padding -150 and
     * draws entirely above the list. Pulling stays off until a listener is set.
     */
    private void init(Context context) {
        this.context = context;
        headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_refresh, null);
        handler = new Handler();
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        headView.getMeasuredWidth();
        headView.setPadding(0, -1 * headContentHeight, 0, 0);
        headView.invalidate();

        // Added as a non-selectable header with no data, so it occupies position 0 of the list.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        state = DONE;
        isRefreshable = false;
    }

    /**
     * Only toggles gesture handling; setonRefreshListener also turns it on.
     */
    public void setIsRefreshable(boolean isRefreahable) {
        this.isRefreshable = isRefreahable;
    }

    public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisiableItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs the pull state machine on every event when refreshing is enabled, then always passes
     * the event on to ListView so normal scrolling still works.
     */
    public boolean onTouchEvent(MotionEvent event) {
        TOUCH_ACTION = event.getAction();
        if (isRefreshable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The start is recorded only when the header row is the first visible item;
                    // otherwise ACTION_MOVE records it later, once the list has scrolled to the
                    // top.
                    if (firstItemIndex == 0 && !isRecored) {
                        isRecored = true;
                        startY = (int) event.getY();
                        ((HomeActivity) context).imageProgress.setImageResource(imageArray[0]);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture that had not yet been released drops back to DONE and
                    // animates the header closed, so no refresh is triggered.
                    if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
                        state = DONE;
                        changeHeaderViewByState();
                    }
                    isRecored = false;
                    isBack = false;
                    break;

                case MotionEvent.ACTION_UP:
                    // Release decides the outcome: a partial pull collapses the header, and a pull
                    // past the header height starts refreshing and notifies the listener.
                    if (state != REFRESHING && state != LOADING) {
                        if (state == DONE) {
                            // 什么都不做
                        }
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            changeHeaderViewByState();
                        }
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    }

                    isRecored = false;
                    isBack = false;

                    break;

                case MotionEvent.ACTION_MOVE:
                    // The state checks below run in sequence, so one move can pass through more
                    // than one state. For example, from DONE a positive drag becomes
                    // PULL_To_REFRESH, and the same event then sets its padding in the size update
                    // further down.
                    int tempY = (int) event.getY();
                    if (!isRecored && firstItemIndex == 0) {
                        isRecored = true;
                        startY = tempY;
                    }

                    if (state != REFRESHING && isRecored && state != LOADING) {
                        // 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动


                        // 可以松手去刷新了
                        if (state == RELEASE_To_REFRESH) {

                            setSelection(0);

                            // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                            if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                            // 一下子推到顶了
                            else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        }
                        // 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
                        if (state == PULL_To_REFRESH) {
                            setSelection(0);

                            // 下拉到了足够的地步
                            if ((tempY - startY) / RATIO >= headContentHeight) {
                                // Pulled at least the header height (e.g. 150 px for a 150 px
                                // header): arm the refresh. isBack is set here and is cleared by
                                // changeHeaderViewByState on the next return to PULL_To_REFRESH.
                                state = RELEASE_To_REFRESH;
                                isBack = true;
                                changeHeaderViewByState();
                            }
                            // 上推到顶了
                            else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                            }
                        }

                        // done状态下
                        if (state == DONE) {
                            if (tempY - startY > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }

                        // 更新headView的size
                        if (state == PULL_To_REFRESH) {
                            // Padding grows from -headContentHeight toward 0 as the drag
                            // lengthens; a 150 px header pulled 60 px gives -90.
                            int value = (int) (-1 * headContentHeight + (tempY - startY) / RATIO);
                            headView.setPadding(0, value, 0, 0);
                            ((HomeActivity) context).imageProgress.setVisibility(VISIBLE);
                            // Maps padding to one of the 20 imageArray frames as 20 - (value - 10)
                            // / -1.5, truncated. A value of -90 gives -46 (no change), -20 gives
                            // 0, -10 gives 6 and 0 gives 13, so frames only advance over the last
                            // 20 px of the pull. Results outside 0..19 leave the image unchanged.
                            int index = (int) (imageArray.length - ((value - 10) / -1.5));
                            if (index >= 0 && index < 20) {
                                ((HomeActivity) context).imageProgress.setImageResource(imageArray[index]);
                            }
                        }

                        if (state == RELEASE_To_REFRESH) {
                            // Past the threshold the padding turns positive and adds space above
                            // the header's content; a 200 px pull on a 150 px header gives 50.
                            int value = (int) ((tempY - startY) / RATIO - headContentHeight);
                            headView.setPadding(0, value, 0, 0);
                        }

                    }

                    break;

            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Applies the visuals for the current state, so callers must set state first.
     * RELEASE_To_REFRESH changes nothing here.
     */
    public void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_To_REFRESH:

                break;

            case PULL_To_REFRESH:
                // A pull that starts while the collapse animation is running stops it, so that the
                // finger rather than the animator controls the padding. Cancelling still fires
                // onAnimationEnd, which resets and hides the progress image until the next move
                // shows it again.
                if (doneAnimator != null) {
                    doneAnimator.cancel();
                    doneAnimator = null;
                }

                if (isBack) {
                    isBack = false;
                }
                break;

            case REFRESHING:
                // Snaps the header to fully visible and restarts the frame loop from frame 0 after
                // 50 ms. Removing pending callbacks first keeps only one loop posted.
                headView.setPadding(0, 0, 0, 0);
                handler.removeCallbacks(runnables);
                i = 0;
                handler.postDelayed(runnables, 50);

                break;
            case DONE:
                // Stops the refresh frame loop and animates the top padding from wherever it is
                // back to -headContentHeight over 700 ms. When the animation ends, the progress
                // image is reset to its first frame and hidden.
                handler.removeCallbacks(runnables);
                ValueAnimator animator = ValueAnimator.ofInt(headView.getPaddingTop(), -1 * headContentHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        headView.setPadding(0, (Integer) valueAnimator.getAnimatedValue(), 0, 0);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((HomeActivity) context).imageProgress.setImageResource(imageArray[0]);
                        ((HomeActivity) context).imageProgress.setVisibility(INVISIBLE);
                    }
                });
                animator.setDuration(700);
                animator.start();
                doneAnimator = animator;
                break;
        }
    }

    /**
     * Setting a listener also enables pulling.
     */
    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The host must call this after its refresh work, because nothing else in this class leaves
     * REFRESHING. It collapses the header and stops the frame loop.
     */
    public void onRefreshComplete() {
        state = DONE;
        changeHeaderViewByState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop reposts itself every 35 ms; removing it here stops it from running while the
        // view is detached.
        handler.removeCallbacks(runnables);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop for a refresh still in progress. It continues from the current frame
        // because i is not reset.
        if (state == REFRESHING) {
            handler.removeCallbacks(runnables);
            handler.postDelayed(runnables, 35);
        }
    }

    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    // 此处是“估计”headView的width以及height
    private void measureView(View child) {
        // Uses the header's own layout params, or match-parent width and wrap-content height when
        // it has none. It has none when it was inflated with a null parent, as init does.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int height;
        // A fixed positive height is measured exactly; anything else is measured unconstrained, so
        // getMeasuredHeight returns the content's natural height.
        if (lpHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(width, height);

    }

    /**
     * Frames shown during the pull, indexed 0..19 by the padding value in onTouchEvent.
     */
    final int[] imageArray = new int[]{
            R.drawable.angle_1,
            R.drawable.angle_2,
            R.drawable.angle_3,
            R.drawable.angle_4,
            R.drawable.angle_5,
            R.drawable.angle_6,
            R.drawable.angle_7,
            R.drawable.angle_8,
            R.drawable.angle_9,
            R.drawable.angle_10,
            R.drawable.angle_11,
            R.drawable.angle_12,
            R.drawable.angle_13,
            R.drawable.angle_14,
            R.drawable.angle_15,
            R.drawable.angle_16,
            R.drawable.angle_17,
            R.drawable.angle_18,
            R.drawable.angle_19,
            R.drawable.angle_20,
    };
    /**
     * Current index into imageArray1 for the refresh loop; it is reset to 0 when REFRESHING
     * begins.
     */
    int i = 0;

    /**
     * Static, so every instance posts on the Handler created by the most recently initialised
     * list.
     */
    private static Handler handler;
    /**
     * 117 frames for the refreshing loop, indices 0..116.
     */
    final int[] imageArray1 = new int[]{
            R.drawable.angle_21,
            R.drawable.angle_22,
            R.drawable.angle_23,
            R.drawable.angle_24,
            R.drawable.angle_25,
            R.drawable.angle_26,
            R.drawable.angle_27,
            R.drawable.angle_28,
            R.drawable.angle_29,
            R.drawable.angle_30,
            R.drawable.angle_31,
            R.drawable.angle_32,
            R.drawable.angle_33,
            R.drawable.angle_34,
            R.drawable.angle_35,
            R.drawable.angle_36,
            R.drawable.angle_37,
            R.drawable.angle_38,
            R.drawable.angle_39,
            R.drawable.angle_40,
            R.drawable.angle_41,
            R.drawable.angle_42,
            R.drawable.angle_43,
            R.drawable.angle_44,
            R.drawable.angle_45,
            R.drawable.angle_46,
            R.drawable.angle_47,
            R.drawable.angle_48,
            R.drawable.angle_49,
            R.drawable.angle_50,
            R.drawable.angle_51,
            R.drawable.angle_52,
            R.drawable.angle_53,
            R.drawable.angle_54,
            R.drawable.angle_55,
            R.drawable.angle_56,
            R.drawable.angle_57,
            R.drawable.angle_58,
            R.drawable.angle_59,
            R.drawable.angle_60,
            R.drawable.angle_61,
            R.drawable.angle_62,
            R.drawable.angle_63,
            R.drawable.angle_64,
            R.drawable.angle_65,
            R.drawable.angle_66,
            R.drawable.angle_67,
            R.drawable.angle_68,
            R.drawable.angle_69,
            R.drawable.angle_70,
            R.drawable.angle_71,
            R.drawable.angle_72,
            R.drawable.angle_73,
            R.drawable.angle_74,
            R.drawable.angle_75,
            R.drawable.angle_76,
            R.drawable.angle_77,
            R.drawable.angle_78,
            R.drawable.angle_79,
            R.drawable.angle_80,
            R.drawable.angle_81,
            R.drawable.angle_82,
            R.drawable.angle_83,
            R.drawable.angle_84,
            R.drawable.angle_85,
            R.drawable.angle_86,
            R.drawable.angle_87,
            R.drawable.angle_88,
            R.drawable.angle_89,
            R.drawable.angle_90,
            R.drawable.angle_91,
            R.drawable.angle_92,
            R.drawable.angle_93,
            R.drawable.angle_94,
            R.drawable.angle_95,
            R.drawable.angle_96,
            R.drawable.angle_97,
            R.drawable.angle_98,
            R.drawable.angle_99,
            R.drawable.angle_100,
            R.drawable.angle_101,
            R.drawable.angle_102,
            R.drawable.angle_103,
            R.drawable.angle_104,
            R.drawable.angle_105,
            R.drawable.angle_106,
            R.drawable.angle_107,
            R.drawable.angle_108,
            R.drawable.angle_109,
            R.drawable.angle_110,
            R.drawable.angle_111,
            R.drawable.angle_112,
            R.drawable.angle_113,
            R.drawable.angle_114,
            R.drawable.angle_115,
            R.drawable.angle_116,
            R.drawable.angle_117,
            R.drawable.angle_118,
            R.drawable.angle_119,
            R.drawable.angle_120,
            R.drawable.angle_121,
            R.drawable.angle_122,
            R.drawable.angle_123,
            R.drawable.angle_124,
            R.drawable.angle_125,
            R.drawable.angle_126,
            R.drawable.angle_127,
            R.drawable.angle_128,
            R.drawable.angle_129,
            R.drawable.angle_130,
            R.drawable.angle_131,
            R.drawable.angle_132,
            R.drawable.angle_133,
            R.drawable.angle_134,
            R.drawable.angle_135,
            R.drawable.angle_136,
            R.drawable.angle_137,
    };
    int mPosition = 0;
    int mOffset = 0;
    /**
     * Shows frame i and advances. After frame 116 it wraps to 13, so frames 0..12 play only once
     * per refresh. It reposts itself every 35 ms until removed from handler.
     */
    Runnable runnables = new Runnable() {

        @Override
        public void run() {
            ((HomeActivity) context).imageProgress.setImageResource(imageArray1[i]);
            i++;
            if (i > 116) {
                i = 13;
            }
            handler.postDelayed(this,35);
        }
    };
}

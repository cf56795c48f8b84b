/*
 * Extends a ListView with a hidden header that the user drags down to start a refresh, driven by a
 * small state machine in onTouchEvent. The header starts hidden by a negative top padding equal to
 * its measured height. The drag distance divided by RATIO is added back to that padding, and
 * crossing the header height switches from pull to release. Lifting the finger then enters
 * REFRESHING, which pins the header open, starts a self-reposting frame animation and calls the
 * listener. onRefreshComplete() returns to DONE, which animates the header shut; every visual
 * change goes through changeHeaderViewByState().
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
import com.renrelix.Wisper.ui.Lyfe.LyfeCommentActivity;

/**
 * ListView with a pull-to-refresh header for the comment screen.
 */
public class PullToRefreshListViewComment extends ListView implements

        AbsListView.OnScrollListener {

  private static final String TAG = "listview";

  /**
   * Header states: the touch handler moves between DONE, PULL_To_REFRESH and RELEASE_To_REFRESH,
   * while REFRESHING lasts until onRefreshComplete().
   */
  private final static int RELEASE_To_REFRESH = 0;

  private final static int PULL_To_REFRESH = 1;

  public final static int REFRESHING = 2;

  public final static int DONE = 3;

  /**
   * Static and public, so it holds the last MotionEvent action seen by any instance, and is
   * written even when refreshing is off.
   */
  public static int TOUCH_ACTION = 3;

  private final static int LOADING = 4;

  // 实际的padding的距离与界面上偏移距离的比例

  private final static double RATIO = 1.5;

  private LinearLayout headView;

  private OnRefreshListener refreshListener;

  /**
   * True while startY is valid for the current gesture; set only when the list is at its top,
   * cleared on ACTION_UP and ACTION_CANCEL.
   */
  private boolean isRecored;

  private boolean isRefreshable;

  /**
   * Measured header height in pixels: both the hidden padding (its negative) and the pull distance
   * needed to reach RELEASE_To_REFRESH.
   */
  private int headContentHeight;

  private int startY;

  private boolean isBack;

  /**
   * Index of the first visible row, kept by onScroll(); a pull is only recorded while it is 0, so
   * the header is the top row.
   */
  private int firstItemIndex;

  public int state;

  /**
   * The running collapse animation, kept so changeHeaderViewByState() can cancel it before
   * applying a new state.
   */
  private ValueAnimator headerAnimator;
  /**
   * Static, so each new instance's init() replaces the handler that every instance's spinner posts
   * to.
   */
  private static Handler handler;

  /**
   * Twenty frames shown while pulling; the frame chosen depends on how far the header is out.
   */
  final int[] imageArray = new int[]{R.drawable.angle_1, R.drawable.angle_2, R.drawable.angle_3, R.drawable.angle_4,
      R.drawable.angle_5, R.drawable.angle_6, R.drawable.angle_7, R.drawable.angle_8, R.drawable.angle_9,
      R.drawable.angle_10, R.drawable.angle_11, R.drawable.angle_12, R.drawable.angle_13, R.drawable.angle_14,
      R.drawable.angle_15, R.drawable.angle_16, R.drawable.angle_17, R.drawable.angle_18, R.drawable.angle_19,
      R.drawable.angle_20};

  final int[] imageArray1 = {R.drawable.angle_21, R.drawable.angle_22, R.drawable.angle_23, R.drawable.angle_24,
      R.drawable.angle_25, R.drawable.angle_26, R.drawable.angle_27, R.drawable.angle_28, R.drawable.angle_29,
      R.drawable.angle_30, R.drawable.angle_31, R.drawable.angle_32, R.drawable.angle_33, R.drawable.angle_34,
      R.drawable.angle_35, R.drawable.angle_36, R.drawable.angle_37, R.drawable.angle_38, R.drawable.angle_39,
      R.drawable.angle_40, R.drawable.angle_41, R.drawable.angle_42, R.drawable.angle_43, R.drawable.angle_44,
      R.drawable.angle_45, R.drawable.angle_46, R.drawable.angle_47, R.drawable.angle_48, R.drawable.angle_49,
      R.drawable.angle_50, R.drawable.angle_51, R.drawable.angle_52, R.drawable.angle_53, R.drawable.angle_54,
      R.drawable.angle_55, R.drawable.angle_56, R.drawable.angle_57, R.drawable.angle_58, R.drawable.angle_59,
      R.drawable.angle_60, R.drawable.angle_61, R.drawable.angle_62, R.drawable.angle_63, R.drawable.angle_64,
      R.drawable.angle_65, R.drawable.angle_66, R.drawable.angle_67, R.drawable.angle_68, R.drawable.angle_69,
      R.drawable.angle_70, R.drawable.angle_71, R.drawable.angle_72, R.drawable.angle_73, R.drawable.angle_74,
      R.drawable.angle_75, R.drawable.angle_76, R.drawable.angle_77, R.drawable.angle_78, R.drawable.angle_79,
      R.drawable.angle_80, R.drawable.angle_81, R.drawable.angle_82, R.drawable.angle_83, R.drawable.angle_84,
      R.drawable.angle_85, R.drawable.angle_86, R.drawable.angle_87, R.drawable.angle_88, R.drawable.angle_89,
      R.drawable.angle_90, R.drawable.angle_91, R.drawable.angle_92, R.drawable.angle_93, R.drawable.angle_94,
      R.drawable.angle_95, R.drawable.angle_96, R.drawable.angle_97, R.drawable.angle_98, R.drawable.angle_99,
      R.drawable.angle_100, R.drawable.angle_101, R.drawable.angle_102, R.drawable.angle_103, R.drawable.angle_104,
      R.drawable.angle_105, R.drawable.angle_106, R.drawable.angle_107, R.drawable.angle_108, R.drawable.angle_109,
      R.drawable.angle_110, R.drawable.angle_111, R.drawable.angle_112, R.drawable.angle_113, R.drawable.angle_114,
      R.drawable.angle_115, R.drawable.angle_116, R.drawable.angle_117, R.drawable.angle_118, R.drawable.angle_119,
      R.drawable.angle_120, R.drawable.angle_121, R.drawable.angle_122, R.drawable.angle_123, R.drawable.angle_124,
      R.drawable.angle_125, R.drawable.angle_126, R.drawable.angle_127, R.drawable.angle_128, R.drawable.angle_129,
      R.drawable.angle_130, R.drawable.angle_131, R.drawable.angle_132, R.drawable.angle_133, R.drawable.angle_134,
      R.drawable.angle_135, R.drawable.angle_136, R.drawable.angle_137};

  /**
   * Current index into imageArray1 for the refresh spinner; reset to 0 each time REFRESHING
   * starts.
   */
  int i = 0;

  int mPosition = 0, mOffset = 0;

  /**
   * Refresh spinner that shows frame i every 35 ms. Frames 0 to 12 play once, then 13 to 116 loop.
   * 116 is the last index of imageArray1's 117 entries, so the bound must change with the array.
   * Only removeCallbacks in changeHeaderViewByState() or onDetachedFromWindow() stops it.
   */
  Runnable runnables = new Runnable() {

    @Override
    public void run() {
      ((LyfeCommentActivity) context).imageProgress.setImageResource(imageArray1[i]);

      i++;
      if (i > 116) {
        i = 13;
      }
      handler.postDelayed(this, 35);
    }
  };

  private Context context;

  public PullToRefreshListViewComment(Context context) {

    super(context);

    // The context must be a LyfeCommentActivity, because several paths cast it to reach
    // imageProgress.
    this.context = context;
    init(context);

  }

  public PullToRefreshListViewComment(Context context, AttributeSet attrs) {

    super(context, attrs);

    this.context = context;
    init(context);

  }

  private void init(Context context) {
    this.context = context;
    // Inflated with no parent, so the header may have no layout params; measureView() supplies
    // defaults in that case.
    headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_refresh, null);

    handler = new Handler();

    // Measured by hand because no layout pass has happened yet, and headContentHeight is needed
    // right away.
    measureView(headView);

    headContentHeight = headView.getMeasuredHeight();

    headView.getMeasuredWidth();

    // A top padding of minus the full height pushes the header content above the list, so it
    // starts hidden.
    headView.setPadding(0, -1 * headContentHeight, 0, 0);

    headView.invalidate();

    // Added as a non-selectable header, which makes it list position 0.
    addHeaderView(headView, null, false);

    setOnScrollListener(this);

    state = DONE;

    // Touches pass straight to ListView until setIsRefreshable(true) or setonRefreshListener() is
    // called.
    isRefreshable = false;

  }

  public void setIsRefreshable(boolean isRefreshable) {

    this.isRefreshable = isRefreshable;

  }

  @Override
  public void onScroll(AbsListView arg0, int firstVisiableItem, int arg2, int arg3) {

    firstItemIndex = firstVisiableItem;

  }

  @Override
  public void onScrollStateChanged(AbsListView arg0, int arg1) {

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    TOUCH_ACTION = event.getAction();
    if (isRefreshable) {
      switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
          // Only starts tracking when the header row is first visible; otherwise ACTION_MOVE
          // records startY later, once the list reaches the top.
          if (firstItemIndex == 0 && !isRecored) {
            isRecored = true;
            startY = (int) event.getY();
            ((LyfeCommentActivity) context).imageProgress.setImageResource(imageArray[0]);

          }
          break;

        case MotionEvent.ACTION_UP:

          // Lifting the finger settles a pull: a short pull collapses back to DONE, and one past
          // the threshold starts the refresh.
          if (state != REFRESHING && state != LOADING) {

            if (state == DONE) {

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

          // Clearing isRecored makes the next gesture take a fresh startY.
          isRecored = false;

          isBack = false;

          break;

        case MotionEvent.ACTION_CANCEL:

          if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
            state = DONE;
            changeHeaderViewByState();
          }

          isRecored = false;

          isBack = false;

          break;

        case MotionEvent.ACTION_MOVE:

          int tempY = (int) event.getY();

          // A drag that began mid-list gets its origin here, at the first move seen once the top
          // row is visible, so distance counts from that point.
          if (!isRecored && firstItemIndex == 0) {

            isRecored = true;

            startY = tempY;

          }

          // The blocks below run in order on purpose: a change made by one block is seen by the
          // next in the same event, so DONE can become PULL_To_REFRESH and get its padding applied
          // at once.
          if (state != REFRESHING && isRecored && state != LOADING) {

            if (state == RELEASE_To_REFRESH) {

              // Keeps the list pinned to its first row while the header grows, so the drag moves
              // the header rather than the content.
              setSelection(0);

              if ((tempY - startY) / RATIO < headContentHeight && (tempY - startY) > 0) {

                state = PULL_To_REFRESH;

                changeHeaderViewByState();

              } else if (tempY - startY <= 0) {

                state = DONE;

                changeHeaderViewByState();

              }

            }

            if (state == PULL_To_REFRESH) {

              setSelection(0);

              // With headContentHeight 120, a drag of 180 px gives 180 / 1.5 = 120, which reaches
              // the threshold and switches to release.
              if ((tempY - startY) / RATIO >= headContentHeight) {

                state = RELEASE_To_REFRESH;

                isBack = true;

                changeHeaderViewByState();

              } else if (tempY - startY <= 0) {

                state = DONE;

                changeHeaderViewByState();

              }

            }

            if (state == DONE) {

              if (tempY - startY > 0) {

                state = PULL_To_REFRESH;

                changeHeaderViewByState();

              }

            }

            if (state == PULL_To_REFRESH) {

              // Padding is minus the height plus the scaled drag: with height 120 and a drag of 90
              // px, top = -120 + 60 = -60.
              int top = (int) (-1 * headContentHeight + (tempY - startY) / RATIO);
              headView.setPadding(0, top, 0, 0);
              ((LyfeCommentActivity) context).imageProgress.setVisibility(View.VISIBLE);
              // Pick the frame from how far the header has been pulled out
              int imageCount = imageArray.length - -top / 4;
              // imageCount is 20 - (-top) / 4 with integer division; top = -40 gives frame 10, top
              // = -80 gives frame 0, and values of 20 or above or below 0 leave the frame
              // unchanged.
              if (imageCount >= 0 && imageCount < 20) {
                ((LyfeCommentActivity) context).imageProgress.setImageResource(imageArray[imageCount]);
              }
            }

            if (state == RELEASE_To_REFRESH) {

              // Same padding formula as the pull case, so the header keeps following the finger
              // past its full height.
              int top = (int) ((tempY - startY) / RATIO - headContentHeight);
              headView.setPadding(0, top, 0, 0);
            }

          }

          break;

      }
    }
    // The event always goes on to ListView, so normal scrolling still happens alongside the header
    // logic.
    return super.onTouchEvent(event);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops the self-reposting spinner so it does not keep running after the view leaves the
    // window.
    handler.removeCallbacks(runnables);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts the spinner that onDetachedFromWindow() stopped, continuing from the current frame
    // because i is not reset.
    if (state == REFRESHING) {
      handler.removeCallbacks(runnables);
      handler.postDelayed(runnables, 35);
    }
  }

  // 当状态改变时候，调用该方法，以更新界面

  public void changeHeaderViewByState() {

    // Cancelling first stops an earlier collapse from still writing padding over the new state;
    // cancel also fires onAnimationEnd, whose state check then skips hiding the image.
    if (headerAnimator != null) {
      headerAnimator.cancel();
      headerAnimator = null;
    }

    switch (state) {

      case PULL_To_REFRESH:

        // isBack is set on entering RELEASE_To_REFRESH and cleared here on dropping back to a
        // pull.
        if (isBack) {

          isBack = false;

        }

        break;

      case DONE:

        handler.removeCallbacks(runnables);

        // Animates from wherever the header currently sits to fully hidden, over 700 ms.
        ValueAnimator animator = ValueAnimator.ofInt(headView.getPaddingTop(), -1 * headContentHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            headView.setPadding(0, ((Integer) valueAnimator.getAnimatedValue()), 0, 0);
          }
        });
        animator.addListener(new AnimatorListenerAdapter() {

          @Override
          public void onAnimationEnd(Animator animation) {
            // Only hides the progress image if no newer state replaced DONE during the animation.
            if (state != DONE) {
              return;
            }
            ((LyfeCommentActivity) context).imageProgress.setImageResource(imageArray[0]);
            ((LyfeCommentActivity) context).imageProgress.setVisibility(INVISIBLE);
          }
        });
        animator.setDuration(700);
        headerAnimator = animator;
        animator.start();

        break;

      case REFRESHING:

        // Zero padding shows the whole header for as long as the refresh lasts.
        headView.setPadding(0, 0, 0, 0);

        // Removing any pending post before reposting keeps a single spinner loop running; i = 0
        // makes the opening frames play again.
        handler.removeCallbacks(runnables);
        i = 0;
        handler.postDelayed(runnables, 50);
        break;

      case LOADING:

        break;

    }

  }

  public void setonRefreshListener(OnRefreshListener refreshListener) {

    this.refreshListener = refreshListener;

    // Setting a listener also turns on pull-to-refresh.
    isRefreshable = true;

  }

  public interface OnRefreshListener {

    public void onRefresh();

  }

  public void onRefreshComplete() {

    // Called once loading finishes; moving to DONE stops the spinner and animates the header shut.
    state = DONE;

    changeHeaderViewByState();
  }

  private void onRefresh() {

    if (refreshListener != null) {

      refreshListener.onRefresh();

    }

  }

  // “估计”headView的width以及height

  private void measureView(View child) {

    ViewGroup.LayoutParams p = child.getLayoutParams();

    if (p == null) {

      p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    // A parent spec of 0 has UNSPECIFIED mode, so the width is not constrained by a real parent.
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

    int lpHeight = p.height;

    int childHeightSpec;

    // An explicit positive height is measured exactly; otherwise UNSPECIFIED lets the header
    // report its natural content height.
    if (lpHeight > 0) {

      childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);

    } else {

      childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    }

    child.measure(childWidthSpec, childHeightSpec);

  }

}

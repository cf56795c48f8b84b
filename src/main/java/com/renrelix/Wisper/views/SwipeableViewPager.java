/*
 * Lets a ViewPager's paging by touch be switched off. When isSwipingEnable is false, both the
 * intercept and touch handlers return false, so the pager ignores drags and its children still get
 * them.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeableViewPager extends ViewPager {

  /**
   * Defaults to false, so swiping stays off until setSwipingEnable(true).
   */
  public boolean isSwipingEnable;

  public boolean isSwipingEnable() {
    return isSwipingEnable;
  }

  public void setSwipingEnable(boolean swipingEnable) {
    isSwipingEnable = swipingEnable;
  }

  public SwipeableViewPager(Context context) {
    super(context);
  }

  public SwipeableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (isSwipingEnable) {
      return super.onTouchEvent(ev);
    } else {
      return false;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {

    if (isSwipingEnable) {
      return super.onInterceptTouchEvent(ev);
    } else {
      return false;
    }

  }
}

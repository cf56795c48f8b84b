package com.renrelix.Wisper.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager whose pages change only through setCurrentItem; swiping stays off.
 */
public class NonSwipeableViewPager extends SwipeableViewPager {

  public NonSwipeableViewPager(Context context) {
    super(context);
  }

  public NonSwipeableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

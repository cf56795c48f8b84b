/*
 * Builds one ImageView tab per title inside a TabStrip and keeps that strip in step with a
 * ViewPager. setViewPager recreates the tabs from the stored titles and registers a page listener
 * that copies the scroll position and fraction into the strip and scrolls the bar to center the
 * current tab; tapping a tab selects its page. The strip draws dividers and the indicator only
 * once a TabColorizer is set. addTab and removeTab change titles and the strip's children
 * together, keeping their indexes matched.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Row of image tabs over a ViewPager, with an indicator line under the current page. A tab title
 * is either a drawable id written as digits or the path of an image file.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip strip;
    private ArrayList<String> titles = new ArrayList<String>();
    private ViewPager viewPager;
    private TabColorizer colorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        strip.invalidate();
    }

    public void setTitleImages(ArrayList<String> titles) {
        // Copies the list so later changes to the caller's list do not reach the tabs; the titles
        // are turned into tabs only at the next setViewPager call.
        this.titles = new ArrayList<String>(titles);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing first keeps a repeated setViewPager call from duplicating tabs; each call still
        // adds another page listener to the pager.
        strip.removeAllViews();
        for (String title : titles)
            strip.addView(createTab(title));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                strip.position = position;
                strip.offset = positionOffset;
                strip.invalidate();
                View tab = strip.getChildAt(position);
                if (tab != null)
                    smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
            }
        });
    }

    public void addTab(String title) {
        titles.add(title);
        strip.addView(createTab(title));
    }

    public void removeTab(int index) {
        titles.remove(index);
        strip.removeViewAt(index);
    }

    private View createTab(String title) {
        ImageView tab = new ImageView(getContext());
        // Each tab is 48dp wide and as tall as the strip, with a sixth of that width as padding on
        // every side, e.g. 144px and 24px at density 3.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        tab.setLayoutParams(new LinearLayout.LayoutParams(size, LayoutParams.MATCH_PARENT));
        int pad = size / 6;
        tab.setPadding(pad, pad, pad, pad);
        // A title made only of digits is taken as a drawable resource id, anything else as a file
        // path.
        if (title.matches("\\d+"))
            tab.setImageResource(Integer.parseInt(title));
        else
            tab.setImageBitmap(BitmapFactory.decodeFile(title));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null)
                    viewPager.setCurrentItem(strip.indexOfChild(v));
            }
        });
        return tab;
    }

    private class TabStrip extends LinearLayout {
        final Paint paint = new Paint();
        /**
         * position and offset mirror the last onPageScrolled values: the page on the left and how
         * far, from 0 to 1, the pager has moved toward the next one.
         */
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this turns it on so the dividers and
            // indicator are drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            // Dividers go between tabs, so the last tab has none: each is 1dp wide, centered on a
            // tab's right edge, over the middle half of the height.
            for (int i = 0; colorizer != null && i < getChildCount() - 1; i++) {
                paint.setColor(colorizer.getDividerColor(i));
                View tab = getChildAt(i);
                canvas.drawRect(tab.getRight() - density / 2, getHeight() / 4f, tab.getRight() + density / 2, getHeight() * 3 / 4f, paint);
            }
            View tab = getChildAt(position);
            if (tab == null || colorizer == null)
                return;
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(position + 1);
            // Slides the indicator toward the next tab during a swipe; e.g. offset 0.25 from a tab
            // spanning 0 to 144 to one spanning 144 to 288 draws it from 36 to 180.
            if (next != null && offset > 0) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            paint.setColor(colorizer.getIndicatorColor(position));
            // The indicator is a 3dp tall bar along the bottom edge, colored for the left-hand
            // page.
            canvas.drawRect(left, getHeight() - 3 * density, right, getHeight(), paint);
        }
    }
}

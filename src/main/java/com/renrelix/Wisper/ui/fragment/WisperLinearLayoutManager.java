package com.renrelix.Wisper.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout whose scrolling can be switched off, e.g. while a row is being swiped.
 */
public class WisperLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public WisperLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}

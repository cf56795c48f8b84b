package com.renrelix.Wisper.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The larger ring shown around a viewed lyf, counting down its display time.
 */
public class BigProgressButton extends ProgressButton {

    public BigProgressButton(Context context) {
        super(context);
        strokeWidth = 6;
    }

    public BigProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 6;
    }
}

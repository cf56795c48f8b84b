/*
 * RelativeLayout that always measures itself at the full display size in pixels, whatever room its
 * parent offers. The three constructors differ only in which superclass constructor they call;
 * each stores the context.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class DeviceRelativeLayout extends RelativeLayout {

    Context context;

    public DeviceRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public DeviceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DeviceRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // On a 1080x1920 display the layout measures exactly 1080x1920 even inside a smaller
        // parent, so children can extend past the visible area.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Exact specs of the screen size, so parent constraints are ignored and the screen size
        // is used.
        super.onMeasure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY));
    }

}

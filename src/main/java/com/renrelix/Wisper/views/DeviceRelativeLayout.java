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

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Raw pixel counts used as specs carry mode bits of zero (UNSPECIFIED), so parent
        // constraints are ignored and the screen size is used.
        super.onMeasure(metrics.widthPixels, metrics.heightPixels);
    }

}

// Stand-in for the live streaming SDK: the view a played stream is shown in (no renderer; it stays empty).
package com.veldano.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veldano.streaming.R5Stream;

public class R5VideoView extends FrameLayout {
    private R5Stream stream;

    public R5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachStream(R5Stream stream) {
        this.stream = stream;
    }
}

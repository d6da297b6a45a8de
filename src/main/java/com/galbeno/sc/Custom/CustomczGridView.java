package com.galbeno.sc.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, so that it shows every cell inside a scrolling page or
 * a pop-up.
 */
public class CustomczGridView extends GridView {
    public CustomczGridView(Context context) {
        super(context);
    }

    public CustomczGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

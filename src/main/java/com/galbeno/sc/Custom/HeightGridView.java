package com.galbeno.sc.Custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid as tall as all its rows, inside a scrolling page: CustomczGridView under the name its layouts use.
 */
public class HeightGridView extends CustomczGridView {
    public HeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

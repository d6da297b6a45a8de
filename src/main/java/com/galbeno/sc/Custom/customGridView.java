package com.galbeno.sc.Custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid as tall as all its rows, inside a scrolling page: CustomczGridView under the name its layouts use.
 */
public class customGridView extends CustomczGridView {
    public customGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

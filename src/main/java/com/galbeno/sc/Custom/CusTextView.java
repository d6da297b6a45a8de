/*
 * TextView that sets its own text size from the int stored under "text" in the private preference
 * file "text", defaulting to 16. Both constructors apply the same size, whether the view is
 * inflated from XML or created in code.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.TextView;

public class CusTextView extends TextView {
    public CusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SharedPreferences sp=context.getSharedPreferences("text", Context.MODE_PRIVATE);
        // The one-argument setTextSize treats the number as scaled pixels (sp).
        int tvSize=sp.getInt("text", 16);
        this.setTextSize(tvSize);
    }

    public CusTextView(Context context) {
        super(context);
        SharedPreferences sp=context.getSharedPreferences("text", Context.MODE_PRIVATE);
        int tvSize=sp.getInt("text", 16);
        this.setTextSize(tvSize);
    }
}

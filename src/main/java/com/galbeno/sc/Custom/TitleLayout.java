/*
 * Builds the bar in code as a LinearLayout: a back ImageView, then a title TextView that takes all
 * the remaining width, centred both ways.
 */
package com.galbeno.sc.Custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * A screen's title bar: a back arrow that closes the screen and the title, given by the layout's android:text or
 * by setText.
 */
public class TitleLayout extends LinearLayout {
    private final TextView title;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setImageResource(R.mipmap.back);
        // The click casts the view's context to Activity, so the bar must be inflated with an
        // Activity context.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        // Only android:text is read from the layout. When it is absent, getText gives null and the
        // title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        // The TypedArray goes back to the framework's pool, so it must be read before this.
        a.recycle();
        // Width 0 with weight 1 lets the title fill the space left after the back arrow.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(CharSequence text) {
        title.setText(text);
    }
}

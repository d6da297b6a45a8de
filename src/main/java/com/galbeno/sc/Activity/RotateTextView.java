package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * A TextView drawn turned by its angle (the layout's degree, in degrees clockwise) about its centre: the prize
 * names around the lucky-draw wheel.
 */
public class RotateTextView extends TextView {
    private float degree;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        degree = a.getFloat(R.styleable.RotateTextView_degree, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}

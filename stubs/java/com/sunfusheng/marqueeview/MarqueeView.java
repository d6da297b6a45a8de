// Stand-in for MarqueeView (com.sunfusheng.marqueeview), which no registry serves: a ViewFlipper that shows the
// given lines one after another and reports a tap on a line with its position. Only the members the app calls.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    private OnItemClickListener listener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the lines in turn, from the first. */
    public void startWithList(List<String> notices) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final int position = i;
            final TextView line = new TextView(getContext());
            line.setText(notices.get(i));
            line.setSingleLine(true);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, line);
                    }
                }
            });
            addView(line);
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}

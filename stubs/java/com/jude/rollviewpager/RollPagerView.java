// Stand-in for RollViewPager (com.jude:rollviewpager, not served): a banner of pages in a ViewPager, with a row of
// points below that marks the page shown. Only the members the app calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends FrameLayout {
    private final ViewPager pager;
    private ColorPointHintView hint;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hint != null) {
                    hint.setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (hint != null) {
            hint.setCount(adapter.getCount());
        }
    }

    public void setHintView(ColorPointHintView hintView) {
        if (hint != null) {
            removeView(hint);
        }
        hint = hintView;
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        PagerAdapter adapter = pager.getAdapter();
        hint.setCount(adapter == null ? 0 : adapter.getCount());
        hint.setCurrent(pager.getCurrentItem());
    }
}

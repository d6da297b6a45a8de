/*
 * Shows a row of pictures in a ViewPager, each loaded by Picasso from a list of urls, and turns
 * one page every ROLL_MS while the view is attached to a window. setImgUrlData replaces the list
 * and has every page rebuilt. The roll Runnable reposts itself on the view's own message queue:
 * onAttachedToWindow starts it, and onDetachedFromWindow or stopRoll removes it. stopRoll also
 * keeps a later attach from starting it again. Taps go to the listener given to
 * setOnHeaderViewClickListener.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * A banner: the pictures of the given urls, one page each, turning to the next every few seconds until stopRoll;
 * a tap on a picture reports its position.
 */
public class RollHeaderView extends FrameLayout {
    /**
     * Delay between page turns, and also before the first turn after attaching.
     */
    private static final long ROLL_MS = 3000;

    public interface HeaderViewClickListener {
        void HeaderViewClick(int position);
    }

    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    private HeaderViewClickListener listener;
    /**
     * Only stopRoll clears this; once it is false, reattaching does not restart the roll.
     */
    private boolean rolling = true;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nowhere to move, but the runnable still reposts
            // itself, so a larger list set later starts turning. Example: 3 urls and current page
            // 2 give (2+1)%3 = 0, back to the first picture.
            if (urls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            // Reposting from inside run keeps the loop going; only removeCallbacks ends it.
            postDelayed(this, ROLL_MS);
        }
    };

    public RollHeaderView(Context context) {
        super(context);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
                // urls show even when their count is unchanged.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // a goods without pictures has an empty url: Picasso refuses "", and shows the placeholder for null
                String url = urls.get(position);
                Picasso.with(getContext()).load(url.isEmpty() ? null : url).placeholder(R.mipmap.zhanwei).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is fixed when the page is created; pages are rebuilt on
                            // each data change, so it matches the current list.
                            listener.HeaderViewClick(position);
                        }
                    }
                });
                // The ImageView is itself the page key, which isViewFromObject compares and
                // destroyItem removes.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager);
    }

    public void setImgUrlData(List<String> imgUrls) {
        urls.clear();
        // The urls are copied into this view's own list, so the caller changing its list
        // afterwards affects no page until this is called again.
        urls.addAll(imgUrls);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
        this.listener = listener;
    }

    public void stopRoll() {
        rolling = false;
        removeCallbacks(roll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            // Detach removes the pending roll and attach posts it again, so one roll is pending at
            // a time.
            postDelayed(roll, ROLL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}

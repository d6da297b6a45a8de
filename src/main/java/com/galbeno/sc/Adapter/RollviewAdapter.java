/*
 * Feeds the goods-detail carousel: one ImageView per url, with the page count taken from the url
 * list.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 商品详情轮播图: one picture a page, loaded from its url.
 */
public class RollviewAdapter extends StaticPagerAdapter {
    private Context mContext;
    private List<String> imgs;

    public RollviewAdapter(Context context, List<String> imgs) {
        this.mContext = context;
        this.imgs = imgs;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new ImageView is built for every page; no earlier page view is reused.
        ImageView view = new ImageView(container.getContext());
        // Center crop fills the page and trims whatever overflows.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(mContext).load(imgs.get(position)).into(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return imgs != null ? imgs.size() : 0;
    }
}

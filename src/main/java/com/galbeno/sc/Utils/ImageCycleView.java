/*
 * A RollPagerView that builds its pages on demand from a list of URLs. setImageResources installs
 * a StaticPagerAdapter that creates a centre-cropped ImageView for each position, leaves the
 * loading of the picture to the listener's displayImage and forwards taps with the position. It
 * then puts white and gray point hints under the pager.
 */
package com.galbeno.sc.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;

/**
 * 图片轮播: one picture a page with points below; the listener shows each url in its view and hears the taps.
 */
public class ImageCycleView extends RollPagerView {

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(final ArrayList<String> imageUrlList, final ImageCycleViewListener listener) {
        setAdapter(new StaticPagerAdapter() {
            @Override
            public View getView(ViewGroup container, final int position) {
                ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The view loads nothing itself; the page stays blank until the listener puts a
                // picture into it.
                listener.displayImage(imageUrlList.get(position), view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the page is created, so the listener gets
                        // the page's index in the URL list, counted from 0.
                        listener.onImageClick(position, v);
                    }
                });
                return view;
            }

            @Override
            public int getCount() {
                // getCount and getView both read the same list, so the list decides both the
                // number of pages and the URL of each page.
                return imageUrlList.size();
            }
        });
        setHintView(new ColorPointHintView(getContext(), Color.WHITE, Color.GRAY));
    }
}

/*
 * A base adapter for favourite rows. Each row shows the item's image, loaded from its URL through
 * xUtils, and its name, using the layout given to the constructor. The public constructor uses
 * collect_dp_item. Subclasses such as CollectForSPAdapter pass their own layout and add views on
 * top of getView.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.CollectJB;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.x;

/**
 * 我的收藏: 收藏的店铺, a row each with its logo and name.
 */
public class CollectForDPAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CollectJB.ListBean> mList;
    /**
     * Any layout passed in must contain R.id.img and R.id.name, because getView fills both.
     */
    private final int layout;

    public CollectForDPAdapter(Context context, List<CollectJB.ListBean> list) {
        this(context, list, R.layout.collect_dp_item);
    }

    /** The goods and article tabs show the same rows in their own layouts. */
    protected CollectForDPAdapter(Context context, List<CollectJB.ListBean> list, int layout) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView comes from this same adapter, so it already has this layout.
            convertView = mInflater.inflate(layout, null);
        }
        CollectJB.ListBean item = mList.get(position);
        // The image is bound again on every call, so a reused row does not keep the previous
        // picture.
        x.image().bind((ImageView) convertView.findViewById(R.id.img), item.getImg_url());
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
        return convertView;
    }
}

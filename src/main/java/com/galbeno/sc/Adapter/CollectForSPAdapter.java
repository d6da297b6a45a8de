/*
 * A favourites adapter that uses the collect_sp_item layout. getView lets the parent fill the
 * image and name, then adds the price after a ¥ sign; for example, price 99 shows ¥99.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.CollectJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 我的收藏: 收藏的商品, a row each with its picture, name and price.
 */
public class CollectForSPAdapter extends CollectForDPAdapter {

    public CollectForSPAdapter(Context context, List<CollectJB.ListBean> list) {
        // This layout must contain R.id.price as well as the parent's image and name views.
        super(context, list, R.layout.collect_sp_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // getItem returns Object, so the cast is needed to read the price.
        CollectJB.ListBean item = (CollectJB.ListBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.price)).setText("¥" + item.getPrice());
        return convertView;
    }
}

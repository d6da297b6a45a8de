/*
 * An adapter for logistics steps built on MBaseAdapter. Each row of check_logistics_item shows one
 * ProcessBean's time and context text, in list order.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.CheckLogJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 物流信息列表: 每行一步 (时间, 内容)
 */
public class CheckLogisticsForAdapter extends MBaseAdapter<CheckLogJB.ProcessBean> {

    public CheckLogisticsForAdapter(Context context, List<CheckLogJB.ProcessBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent; a recycled view is reused as is and only its two texts
            // are replaced.
            view = getLayoutInflater().inflate(R.layout.check_logistics_item, null);
        }
        CheckLogJB.ProcessBean item = getItem(position);
        ((TextView) view.findViewById(R.id.time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.context)).setText(item.getContext());
        return view;
    }
}

/*
 * Shows the points history, one change per row, inflating jf_details_item only when no recycled
 * row is passed in.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.JFJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 积分明细: 每行一次积分变动
 */
public class JFForAdapter extends MBaseAdapter<JFJB.ListBean> {

    public JFForAdapter(Context context, List<JFJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent, so the layout params of the XML root are not applied.
            view = getLayoutInflater().inflate(R.layout.jf_details_item, null);
        }
        // All three texts are set on each call, so a reused row keeps nothing from its previous
        // item.
        JFJB.ListBean item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getDemo());
        ((TextView) view.findViewById(R.id.time)).setText(item.getCreate_time());
        ((TextView) view.findViewById(R.id.score)).setText(item.getScore());
        return view;
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.BxTypeBean;
import com.galbeno.sc.R;

import java.util.List;

/**
 * The optional covers' grid of the cover choice: each cover's name (the screen marks the chosen cells).
 */
public class ChexianSelGv extends MBaseAdapter<BxTypeBean> {
    public ChexianSelGv(Context context, List<BxTypeBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.chexian_sel_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getInsurance_type_name());
        return convertView;
    }
}

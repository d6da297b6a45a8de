/*
 * Shows system messages, one per row, binding title, time and content onto item_message and
 * reusing recycled rows.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.MessageBean;
import com.galbeno.sc.R;

import java.util.List;

/**
 * System messages: title, time and text.
 */
public class MessageAp extends MBaseAdapter<MessageBean.ListBean> {

    public MessageAp(Context context, List<MessageBean.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the list has none to recycle; otherwise the old one is
        // rebound.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_message, null);
        }
        // Every text is set on each call, so no field of a previous message survives in a reused
        // row.
        MessageBean.ListBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreate_time());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
        return convertView;
    }
}

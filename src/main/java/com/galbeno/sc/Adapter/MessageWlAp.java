/*
 * Shows logistics messages: each row binds the goods picture through the xUtils image manager, and
 * the message text and time onto item_message_wl.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.MessageBean;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.x;

/**
 * Logistics messages: the picture of the goods beside the news of the parcel and its time.
 */
public class MessageWlAp extends MBaseAdapter<MessageBean.ListBean> {

    public MessageWlAp(Context context, List<MessageBean.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is passed in; every later call rebinds the same
            // view.
            convertView = getLayoutInflater().inflate(R.layout.item_message_wl, null);
        }
        MessageBean.ListBean item = getItem(position);
        // The image view and the url are handed to x.image().bind, which loads the picture into
        // that view.
        x.image().bind((ImageView) convertView.findViewById(R.id.iv_goods), item.getImg_url());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreate_time());
        return convertView;
    }
}

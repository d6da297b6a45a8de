/*
 * Shows the exchange record, one row per exchange, binding the item name, order number, time and
 * goods picture onto record_item.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.RecordBean;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 兑换记录: 每行一次兑换, 商品图片、名称、单号和时间
 */
public class RecordAdapter extends MBaseAdapter<RecordBean> {

    public RecordAdapter(Context context, List<RecordBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no recycled row is passed in.
            view = getLayoutInflater().inflate(R.layout.record_item, null);
        }
        RecordBean item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getDemo());
        ((TextView) view.findViewById(R.id.order_no)).setText("单号：" + item.getOrder_no());
        ((TextView) view.findViewById(R.id.time)).setText(item.getCreate_time());
        // UrlImageViewHelper loads the record's picture url into the row's image view.
        UrlImageViewHelper.setUrlDrawable((ImageView) view.findViewById(R.id.image), item.getImg_url());
        return view;
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.JiaXiaoJB;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 驾校列表: 每行图片, 名称, 地址, 价格. Its row (service_item) is the row of the other service lists too.
 */
public class JiaXiaoForAdapter extends MBaseAdapter<JiaXiaoJB.ListBean> {

    public JiaXiaoForAdapter(Context context, List<JiaXiaoJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        JiaXiaoJB.ListBean item = getItem(position);
        return row(getLayoutInflater(), view, item.getImg_url(), item.getName(), item.getAddress(), "¥" + item.getPrice());
    }

    /** A service row: the picture (none when the url is null or empty), the name, a line of details and a value on the right. */
    static View row(LayoutInflater inflater, View view, String imgUrl, String name, String desc, String extra) {
        if (view == null) {
            view = inflater.inflate(R.layout.service_item, null);
        }
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(inflater.getContext()).load(imgUrl).into(image);
        }
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.desc)).setText(desc);
        ((TextView) view.findViewById(R.id.extra)).setText(extra);
        return view;
    }
}

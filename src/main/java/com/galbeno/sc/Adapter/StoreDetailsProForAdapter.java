package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.DetailsProJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 门店商品详情: the items a product includes, with how many and their price.
 */
public class StoreDetailsProForAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<DetailsProJB.InfoItemBean> mList;

    public StoreDetailsProForAdapter(Context c, List<DetailsProJB.InfoItemBean> list) {
        mInflater = LayoutInflater.from(c);
        mList = list;
    }

    @Override
    public int getCount() {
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
            convertView = mInflater.inflate(R.layout.store_details_pro_item, null);
        }
        DetailsProJB.InfoItemBean b = mList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(b.getName());
        ((TextView) convertView.findViewById(R.id.num)).setText("x" + b.getNumber());
        ((TextView) convertView.findViewById(R.id.price)).setText("¥" + b.getPrice());
        return convertView;
    }
}

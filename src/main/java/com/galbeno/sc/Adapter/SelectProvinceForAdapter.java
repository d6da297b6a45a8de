package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.CityBean;
import com.galbeno.sc.R;

import java.util.List;

/**
 * Lists the names of provinces, cities or districts for the region pickers.
 */
public class SelectProvinceForAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CityBean> mList;

    public SelectProvinceForAdapter(Context context, List<CityBean> list) {
        mInflater = LayoutInflater.from(context);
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
            convertView = mInflater.inflate(R.layout.select_province_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(mList.get(position).getName());
        return convertView;
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.NewMyCarDetailsModelJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * Lists the model years of a series, one row each.
 */
public class MyCarDetailsForTimeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<NewMyCarDetailsModelJB> mList;

    public MyCarDetailsForTimeAdapter(Context context, List<NewMyCarDetailsModelJB> list) {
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
            convertView = mInflater.inflate(R.layout.my_car_details_model_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name_pro);
        name.setText(mList.get(position).getName());
        return convertView;
    }
}

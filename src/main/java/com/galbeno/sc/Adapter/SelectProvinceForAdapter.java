/*
 * Lists region names for the province, city and district pickers, one select_province_item row per
 * CityBean.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.CityBean;
import com.galbeno.sc.R;

import java.util.List;

/**
 * Lists the names of provinces, cities or districts for the region pickers.
 */
public class SelectProvinceForAdapter extends MBaseAdapter<CityBean> {

    public SelectProvinceForAdapter(Context context, List<CityBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflated only when the list passes no recycled row.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.select_province_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // Only the name is shown; no other field of the entry is used here.
        name.setText(getItem(position).getName());
        return convertView;
    }
}

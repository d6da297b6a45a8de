package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.ShopClassify;

import java.util.List;


/**
 * The mall tab's second-level categories of the chosen first level: a picture over a name each.
 */
public class MGridViewAdapter extends MBaseAdapter<ShopClassify.SecondBean> {
    public MGridViewAdapter(Context context, List<ShopClassify.SecondBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return PinpaiAp.cell(getLayoutInflater(), convertView, getItem(position).getImg_url(), getItem(position).getName());
    }
}

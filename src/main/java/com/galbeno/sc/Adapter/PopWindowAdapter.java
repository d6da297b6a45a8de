package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.PingPaiBean;

import java.util.List;

/**
 * The brands of a goods list's brand filter, a name a row; no rows while the brands have not come.
 */
public class PopWindowAdapter extends MBaseAdapter<PingPaiBean> {
    public PopWindowAdapter(Context context, List<PingPaiBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return SubAdapter.textRow(getLayoutInflater(), convertView, getItem(position).getName());
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.ShopClassify;

import java.util.List;

/**
 * The mall tab's first-level categories; the row at selectIndex is the chosen one.
 */
public class MListViewAdapter extends MBaseAdapter<ShopClassify> {
    private int selectIndex;

    public MListViewAdapter(Context context, List<ShopClassify> datas, int selectIndex) {
        super(context, datas);
        this.selectIndex = selectIndex;
    }

    /** Only stores the row; notifyDataSetChanged moves the highlight. */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = SubAdapter.textRow(getLayoutInflater(), convertView, getItem(position).getName());
        ClassfyAdapter.highlight(row, position == selectIndex);
        return row;
    }
}

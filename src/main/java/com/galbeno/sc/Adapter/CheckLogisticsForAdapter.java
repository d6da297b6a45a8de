package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.CheckLogJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 物流信息列表: 每行一步 (时间, 内容)
 */
public class CheckLogisticsForAdapter extends BaseAdapter {
    private List<CheckLogJB.ProcessBean> mList;
    private LayoutInflater mInflater;

    public CheckLogisticsForAdapter(Context context, List<CheckLogJB.ProcessBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public int getCount() {
        return (mList != null ? mList.size() : 0);
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.check_logistics_item, null);
        }
        CheckLogJB.ProcessBean item = mList.get(position);
        ((TextView) view.findViewById(R.id.time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.context)).setText(item.getContext());
        return view;
    }
}

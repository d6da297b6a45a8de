package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.JFJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 积分明细: 每行一次积分变动
 */
public class JFForAdapter extends BaseAdapter {
    private List<JFJB.ListBean> mList;
    private LayoutInflater mInflater;

    public JFForAdapter(Context context, List<JFJB.ListBean> list) {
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
            view = mInflater.inflate(R.layout.jf_details_item, null);
        }
        JFJB.ListBean item = mList.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getDemo());
        ((TextView) view.findViewById(R.id.time)).setText(item.getCreate_time());
        ((TextView) view.findViewById(R.id.score)).setText(item.getScore());
        return view;
    }
}

/*
 * An adapter over a list of NewCheckList records. Each row of check_list_for_wei_zhang_item shows
 * the time, the city and address, the behaviour, and the fine with its deducted points.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.NewCheckList;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 违章记录列表: 每行一条记录
 */
public class CheckListForWeiZhangAdapter extends BaseAdapter {
    private List<NewCheckList> mList;
    private LayoutInflater mInflater;

    public CheckListForWeiZhangAdapter(Context context, List<NewCheckList> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return (mList != null ? mList.size() : 0);
    }

    public Object getItem(int position) {
        // With a null list getCount is 0, so the ListView asks for no position.
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent; recycled rows are reused as they are.
            view = mInflater.inflate(R.layout.check_list_for_wei_zhang_item, null);
        }
        NewCheckList item = mList.get(position);
        ((TextView) view.findViewById(R.id.time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.address)).setText(item.getCityName() + " " + item.getAddress());
        ((TextView) view.findViewById(R.id.behavior)).setText(item.getBehavior());
        ((TextView) view.findViewById(R.id.fine)).setText("罚款" + item.getFine() + "元  扣" + item.getDeductPoint() + "分");
        // For example, fine 200 and deductPoint 3 give 罚款200元  扣3分 in the fine view.
        return view;
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list it keeps by reference: rows are drawn by the subclass's getItemView (with the inflater of
 * the given context); addAll appends and clear empties the list, and both redraw.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> datas;

    public MBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void addAll(List<T> items) {
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }
}

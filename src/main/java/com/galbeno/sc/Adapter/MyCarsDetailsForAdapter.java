/*
 * Shows a history list in which each row gives a store name, a time and an address from one
 * ListBean, and inflates a fresh row for every position.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.MyCarsDetailsJB;
import com.galbeno.sc.R;

import java.util.List;

public class MyCarsDetailsForAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;//上下文的声明
    private List<MyCarsDetailsJB.ListBean> mList;//解析的bean数据集合

    public final class ViewHolder {//listview_item布局中控件的声明
        public TextView times;
        public TextView stores;
        public TextView addresss;
    }

    /**
     * The list is kept by reference, so the caller's later changes show up after a data-set change
     * notification.
     */
    public MyCarsDetailsForAdapter(Context context, List<MyCarsDetailsJB.ListBean> appList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = appList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called for it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at this position with no bounds check; callers must pass a position
        // below getCount().
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // rows are always inflated anew, never recycled
        if (true) {
            holder = new ViewHolder();
            // The view is inflated without a parent, so the item layout's own root layout
            // parameters are not applied against the list.
            convertView = mInflater.inflate(R.layout.my_cars_details_item, null);//绑定布局文件

            holder.times = (TextView) convertView.findViewById(R.id.times);
            holder.stores = (TextView) convertView.findViewById(R.id.stores);
            holder.addresss = (TextView) convertView.findViewById(R.id.addresss);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // stores shows the entry's name and times shows its create_time; each field is read fresh
        // on every call.
        holder.stores.setText(mList.get(position).getName());
        holder.times.setText(mList.get(position).getCreate_time());
        holder.addresss.setText(mList.get(position).getAddress());

        return convertView;
    }
}

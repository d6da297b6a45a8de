/*
 * Lists car models by name, one TextView row per NewMyCarDetailsModelJB, and inflates a fresh row
 * for every position.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Bean.NewMyCarDetailsModelJB;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.List;

public class MyCarDetailsForModelAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;//上下文的声明
    private List<NewMyCarDetailsModelJB> mList;//解析的bean数据集合

    public final class ViewHolder {//listview_item布局中控件的声明
        public TextView name_pro;
    }

    /**
     * The list is stored as passed, not copied. Changes the caller makes to it appear after the
     * next data-set change notification.
     */
    public MyCarDetailsForModelAdapter(Context context, List<NewMyCarDetailsModelJB> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        LogUtils.d("------mLlist----", "---car  --model----mList:" + mList);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows and never calls getView.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // rows are always inflated anew, never recycled
        if (true) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_car_details_model_item, null);//绑定布局文件
            holder.name_pro = (TextView) convertView.findViewById(R.id.name_pro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is read from the list on each call, so the row always shows the item now at
        // this position.
        holder.name_pro.setText(mList.get(position).getName());

        return convertView;
    }
}

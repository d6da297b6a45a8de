/*
 * Shows coupon entries as rows with a name, a coupon number and a validity range, and greys out
 * entries whose status is "1". Each getView call inflates car_details_item anew, fills the text
 * from the entry at that position, and applies the grey style only when it is needed.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeno.sc.Bean.CarDetailsJB;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.List;

public class CarDetailsForAdapter extends BaseAdapter {
    private Context mContext;
    //卡券数据列表
    private List<CarDetailsJB.ListBean> mList;
    //创建一个LayoutInflater对象,用于动态的将布局中的控件填充到所在的项布局中
    private LayoutInflater mInflater;

    /**
     * 布局适配器的构造函数,其中实现了list的初始化
     *
     * @param context
     * @param list
     */
    public CarDetailsForAdapter(Context context, List<CarDetailsJB.ListBean> list) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = list;
        System.out.println("---赠送卡券-mList:" + mList);
    }

    /**
     * 重写: 列表项数量判断
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //每次都重新加载布局,不复用convertView
        if (true) {

            holder = new ViewHolder();
            // Because each call gets a new view, no style from an earlier row carries over, so the
            // grey styling below needs no reset branch.
            convertView = mInflater.inflate(R.layout.car_details_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.star = (TextView) convertView.findViewById(R.id.star);

            holder.top_all=(RelativeLayout)convertView.findViewById(R.id.top_all);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtils.d("------------------","------:"+mList.get(position).getName()+"---ok----");

        holder.name.setText(mList.get(position).getName());
        // The phone field shows the coupon number.
        holder.phone.setText(mList.get(position).getCard_coupon_no());
        // Joins the start and end dates with "~" after the label. A null date prints as the text
        // null.
        holder.time.setText("有效期:"+mList.get(position).getStart_date()+"~"+mList.get(position).getEnd_date());

        String status=mList.get(position).getStatus();
        // Only "1" triggers the grey look. Any other status, or null, keeps the layout's own
        // colours and background.
        if ("1".equals(status)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.phone.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.star.setTextColor(mContext.getResources().getColor(R.color.gray));
            // Swaps the row background to the grey card image along with the four text colours.
            holder.top_all.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.car_bg_gray));
        }
        return convertView;
    }

    //列表项控件持有类
    public final class ViewHolder {
        public TextView name, phone, time,star;
        public RelativeLayout top_all;
    }



}

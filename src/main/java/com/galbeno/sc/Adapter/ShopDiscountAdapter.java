/*
 * Renders a shop's coupons as list rows showing name, spend threshold, amount, usage note and a
 * start-end validity range. One row is shown as selected: the one whose position equals
 * lastPosition, which the caller sets through setLastPosition. getItemView overrides a hook of
 * MBaseAdapter and reuses rows through a ViewHolder kept in the view's tag.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeno.sc.Bean.DianPuDetail;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.TimeUtil;

import java.util.List;

public class ShopDiscountAdapter extends MBaseAdapter<DianPuDetail.CouponsBean> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so at first no coupon is highlighted. After setLastPosition the list
     * must be refreshed before the change appears.
     */
    private int lastPosition=-1;
    public ShopDiscountAdapter(Context context, List<DianPuDetail.CouponsBean> datas) {
        super(context, datas);
        this.context=context;
        inflater=LayoutInflater.from(context);

    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.yhq_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        DianPuDetail.CouponsBean couponsBean = getItem(position);
        viewHolder.name.setText(couponsBean.getName());
        viewHolder.descPrice.setText("满"+couponsBean.getFull()+"元使用");
        viewHolder.price.setText("¥"+couponsBean.getAmount());
        // Both timestamps go through TimeUtil, so the range reads start-end in one format.
        String starttime= TimeUtil.getFormatedDateTime(Long.valueOf(couponsBean.getStart_time()));
        String endtime=TimeUtil.getFormatedDateTime(Long.valueOf(couponsBean.getEnd_time()));
        viewHolder.desc.setText(couponsBean.getUse_note());
        viewHolder.time.setText(starttime+"-"+endtime);
        Bundle bundle = new Bundle();

        // Both branches set both backgrounds, so a recycled view never keeps the selected look of
        // an earlier position. Selected rows get the yhq_use drawable outside and a transparent
        // inner layout; all other rows get white outside and the orange drawable inside.
        if (lastPosition == position) {//选中的条目改变背景

            viewHolder.relayout.setBackground(context.getResources().getDrawable(R.mipmap.yhq_use));
            viewHolder.bg.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            viewHolder.relayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.bg.setBackground(context.getResources().getDrawable(R.mipmap.yhq_orange));
        }
        return convertView;
    }
    class ViewHolder {

        private final RelativeLayout bg;
        private final RelativeLayout relayout;
        private TextView name,desc,time,price,descPrice;

        public ViewHolder(View view) {
            name=(TextView) view.findViewById(R.id.name);
            desc=(TextView)view.findViewById(R.id.desc);
            time=(TextView)view.findViewById(R.id.time);
            price=(TextView)view.findViewById(R.id.price);
            descPrice=(TextView)view.findViewById(R.id.desc_price);
            relayout=(RelativeLayout) view.findViewById(R.id.item_relayout);
            bg = (RelativeLayout) view.findViewById(R.id.bg);
        }
    }
}

/*
 * Lists insurance quote requests from a list of WDCXJB.ListBean, each row showing owner name,
 * phone, ID number and creation time with Chinese labels. The status field decides the action
 * button. Status "0" leaves it as a waiting label with no listener. Any other status turns it
 * black and makes a press open WDCXDetailsForActivity for that request's id with type "0".
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Activity.WDCXDetailsForActivity;
import com.galbeno.sc.Bean.WDCXJB;
import com.galbeno.sc.R;

import java.util.List;

public class WDCXForAdapter extends BaseAdapter{
    private Context mContext;
    private List<WDCXJB.ListBean> mList;
    private LayoutInflater mInflater;
    public WDCXForAdapter(Context context, List<WDCXJB.ListBean> appList){
        mInflater = LayoutInflater.from(context);
        mContext=context;
        mList=appList;
        // appList may be null here; getCount then reports zero rows.
        System.out.println("---全部户型-mList:"+mList);
    }

    public int getCount() {
        return ( mList != null ? mList.size():0 );
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is always inflated, so no listener or text color carries over
        if (true) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.wdcx_item, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.phone = (TextView) view.findViewById(R.id.phone);
            holder.id_car= (TextView) view.findViewById(R.id.id_car);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.price_bt = (TextView) view.findViewById(R.id.price_bt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText("姓名:"+mList.get(position).getCar_owner_name());
        holder.phone.setText("电话:"+mList.get(position).getOwner_phone());
        holder.id_car.setText("身份证:"+mList.get(position).getOwner_id());
        holder.time.setText("时间:"+mList.get(position).getCreate_time());
        // Status is compared as a string, so a null status fails the equals check and takes the
        // quote-ready branch.
        String color=mList.get(position).getStatus();
        if("0".equals(color)){
            holder.price_bt.setText("等待报价");
        }else {
            holder.price_bt.setText("查看报价");
            // Black text marks the button as active; the waiting case keeps the layout's default
            // color.
            holder.price_bt.setTextColor(Color.BLACK);
            holder.price_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext, WDCXDetailsForActivity.class);
                    // The id is read from the list when the button is pressed, not when the row is
                    // built, so it follows the list's contents at click time.
                    it.putExtra("id",mList.get(position).getId());
                    it.putExtra("type","0");
                    mContext.startActivity(it);
                }
            });
        }

        return view;
    }
    public final class ViewHolder { public TextView name;
        public TextView phone;
        public TextView id_car;
        public TextView time;
        public TextView price_bt;
    }
}

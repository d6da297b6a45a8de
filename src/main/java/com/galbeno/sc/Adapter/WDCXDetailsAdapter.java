/*
 * Lists insurance quote details, one row per company from a list of WDCXDetailsJB, each with its
 * total and one appended child line per insurance item. The order id and type string are fixed at
 * construction. Unless the type is "1", each row's buy button opens CXZhifuActivity with that
 * order id and the row's item as a Parcelable extra. Child lines are added to the all_item
 * container of the row being built, which is held in a field that every getView call overwrites.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.sc.Activity.CXZhifuActivity;
import com.galbeno.sc.Bean.WDCXDetailsJB;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.List;

public class WDCXDetailsAdapter extends BaseAdapter{
private Context mContext;
    private List<WDCXDetailsJB> mList;
    private LayoutInflater mInflater;
    /**
     * Sent as the orderid extra when the buy button is pressed; every row uses the same value.
     */
    private String id="";
    /**
     * Compared with "1" in getView to decide whether rows get a working buy button.
     */
    private String type="";
    /**
     * Points at the container of the most recently built row, since getView reassigns it before
     * appending children.
     */
    public LinearLayout all_item;

    public WDCXDetailsAdapter(Context context, List<WDCXDetailsJB> appList,String ids,String type_){
        mInflater = LayoutInflater.from(context);
        mContext=context;
        mList=appList;
        id=ids;
        type=type_;
        // appList must not be null here, because its size is read for this log line.
        System.out.println("---我的车险 详情-mList:"+mList+"-----"+mList.size()+"-----id:"+id);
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
        // A fresh row is always inflated, since child rows are appended to it below
        if (true) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.wdcx_details_item, null);
              all_item=(LinearLayout)view.findViewById(R.id.all_item);
            holder.names_company = (TextView) view.findViewById(R.id.names_company);
            holder.total_price = (TextView) view.findViewById(R.id.total_price);
            holder.buy_bt=(TextView) view.findViewById(R.id.buy_bt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.names_company.setText(mList.get(position).getCompany_name());
        holder.total_price.setText("合计:"+mList.get(position).getSum());

        // Each child line is inflated from wdcx_details_item_pro and shows the type name and
        // amount joined by a colon, so an item list with two entries adds two lines.
        // holder.name_company ends up pointing at the last line added.
        if(mList.get(position).getList().size()>0){
            for(int i=0;i<mList.get(position).getList().size();i++){
                View v_item=mInflater.inflate(R.layout.wdcx_details_item_pro, null);
                holder.name_company=(TextView) v_item.findViewById(R.id.name_company);
                holder.name_company.setText(mList.get(position).getList().get(i).getInsurance_type_name()+":"+mList.get(position).getList().get(i).getAmount());
                all_item.addView(v_item);
            }
        }

        // When type is "1" the button keeps the layout's own visibility and gets no listener.
        if (!"1".equals(type)){
            holder.buy_bt.setVisibility(View.VISIBLE);
            holder.buy_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext, CXZhifuActivity.class);
                    it.putExtra("orderid",id);
                    LogUtils.d("---id---","----id:"+id);
                    Bundle bundle = new Bundle();
                    // The cast needs WDCXDetailsJB to be Parcelable, otherwise the click throws
                    // ClassCastException.
                    bundle.putParcelable("k", (Parcelable) getItem(position));
                    it.putExtras(bundle);
                    it.putExtra("detail","detail");
                    mContext.startActivity(it);
                }
            });
        }


        return view;
    }
    public final class ViewHolder { public TextView names_company;
        public TextView total_price;
        public TextView name_company;
        public TextView buy_bt;
    }
}

/*
 * Builds one list row per order, with one product sub-row nested inside it for each item of that
 * order. getView inflates order_all_item and then inflates an order_all_item_pro view for each
 * item. It fills each of these and appends it to the all_pro container held in the ll_item field.
 * After the loop it sets the order's belong name and uses the status code to pick a status label
 * and the texts and visibility of two buttons.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.sc.Bean.OrderAllJB;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 待评价-列表
 */
public class OrderForDPJAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderAllJB.ListBean> mList;
    /**
     * Holds the product container of the row currently being built. It is reassigned on every
     * getView call, so it only means something during that call.
     */
    private LinearLayout ll_item;

    /**
     * 订单-列表
     * @param context
     * @param mList
     */
    public OrderForDPJAdapter(Context context, List<OrderAllJB.ListBean> mList){
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = mList;
        System.out.println("--全部订单-mList:" + mList);
    }

    public int getCount() {
        // A null list gives zero rows, so getView is never reached.
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int i) {
        return mList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh row is always inflated so the nested product views are rebuilt.
        if (true) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.order_all_item, null);

            ll_item= (LinearLayout) view.findViewById(R.id.all_pro);

            holder.name = (TextView) view.findViewById(R.id.name);
            holder.pay_status= (TextView) view.findViewById(R.id.pay_status);
            // Each item gets its own freshly inflated sub-row. The holder fields are overwritten
            // on every pass, so after the loop they point at the last item's views.
            if (mList.get(i).getItems().size()>0){
                for (int j=0;j<mList.get(i).getItems().size();j++){
                    View v_item=mInflater.inflate(R.layout.order_all_item_pro, null);
                    holder.image= (ImageView) v_item.findViewById(R.id.image);
                    holder.title= (TextView) v_item.findViewById(R.id.title);
                    holder.des= (TextView) v_item.findViewById(R.id.des);
                    holder.price= (TextView) v_item.findViewById(R.id.price);
                    holder.price_past=(TextView)v_item.findViewById(R.id.price_past);
                    // Setting the strike-through flag on the paint crosses out the old price.
                    // setFlags replaces the paint's other flags rather than adding to them.
                    holder.price_past.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.num= (TextView) v_item.findViewById(R.id.num);
                    holder.des_details= (TextView) v_item.findViewById(R.id.des_details);
                    holder.cancel=(Button)v_item.findViewById(R.id.cancel);
                    holder.ok=(Button)v_item.findViewById(R.id.ok);

                    String url=mList.get(i).getItems().get(j).getImg_url();
                    Picasso.with(mContext)
                            .load(url)
                            .into(holder.image);
                    holder.title.setText(mList.get(i).getItems().get(j).getName());
                    // Prices are written exactly as received, with no currency prefix; only the
                    // quantity gets a × prefix.
                    holder.price.setText(mList.get(i).getItems().get(j).getPrice());
                    holder.des.setText(mList.get(i).getItems().get(j).getGoods_spec_name());
                    holder.price_past.setText(mList.get(i).getItems().get(j).getOld_price());
                    holder.num.setText("×" + mList.get(i).getItems().get(j).getNumber());
                    // The order summary is repeated on every product sub-row. For example, 3
                    // goods, amount 120 and carriage 10 give 共3件商品 合计:¥120(含运费¥10).
                    holder.des_details.setText("共" + mList.get(i).getGoods_count() + "件商品"
                            + " 合计:¥" + mList.get(i).getAmount() + "(含运费¥" + mList.get(i).getCarriage() + ")");


                    // Sub-rows are appended in item order, so the first item sits at the top of
                    // all_pro.
                    ll_item.addView(v_item);

                }
            }


            view.setTag(holder);



        } else {
            holder = (ViewHolder) view.getTag();
        }

        // cancel and ok are assigned only inside the loop, so the buttons changed below belong to
        // the last product sub-row. For an order with no items, they are still null.
        holder.name.setText(mList.get(i).getBelong_name());
        String status =  mList.get(i).getStatus();
        mList.get(i).getType();

        // The checks are independent ifs on the string codes "0" to "5". A null status or any
        // other value leaves pay_status and the buttons as the layout defines them. Codes 0, 2, 3
        // and 4 make both buttons visible and relabel them, while 1 and 5 change only the status
        // label.
        if ("0".equals(status)){
            holder.pay_status.setText("待支付");
            holder.cancel.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
            holder.cancel.setText("取消订单");
            holder.ok.setText("付款");
        }
        if ("1".equals(status)){
            holder.pay_status.setText("待发货");

        }
        if ("2".equals(status)){
            holder.pay_status.setText("待收货");
            holder.cancel.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
            holder.cancel.setText("查看物流");
            holder.ok.setText("确认收货");

        }
        if ("3".equals(status)){
            holder.pay_status.setText("待评价");
            holder.cancel.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
            holder.cancel.setText("查看物流");
            holder.ok.setText("评价");
        }
        if ("4".equals(status)){
            holder.pay_status.setText("交易成功");
            holder.cancel.setVisibility(View.VISIBLE);
            holder.ok.setVisibility(View.VISIBLE);
            holder.cancel.setText("删除订单");
            holder.ok.setText("追加评价");
        }
        if ("5".equals(status)){
            holder.pay_status.setText("退款");

        }




        return view;
    }

    public final class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView des;
        public TextView price;
        public TextView price_past;
        public TextView num;
        public Button cancel;
        public Button ok;
        public TextView name;
        public TextView pay_status;
        public TextView des_details;
    }
}

/*
 * Builds one list row per order: a header with the shop name and a status label, plus a stack of
 * product sub-rows with one per item in the order. getView inflates a fresh order row, then
 * inflates and fills a product layout for each item and appends it to the row's product container.
 * The same ViewHolder's product fields are overwritten on every pass. After the loop they
 * therefore point at the last product sub-row, and the status block then labels and shows that
 * sub-row's two buttons according to the order status.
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

public class OrderForTKAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Orders to show. A null list makes getCount report zero, but getItem and getView expect a
     * valid position.
     */
    private List<OrderAllJB.ListBean> mList;
    private Context mContext;
    /**
     * Product container of the row currently being built; it is reassigned on every getView call
     * and only means something during that call.
     */
    private LinearLayout ll_item;

    public OrderForTKAdapter(Context context, List<OrderAllJB.ListBean> list) {

        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
        System.out.println("--全部订单-mList:" + mList);
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Always inflate a fresh row, since the product views are added dynamically
        if (true) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.order_all_item, null);
            ll_item = (LinearLayout) convertView.findViewById(R.id.all_pro);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);

            // An order with an empty item list gets no product sub-rows, so holder.cancel and
            // holder.ok stay null; the status block below checks for that before touching them.
            if (mList.get(position).getItems().size() > 0) {
                for (int i = 0; i < mList.get(position).getItems().size(); i++) {
                    // Each item gets its own inflated sub-row, and the holder's product fields are
                    // reused as references to the sub-row being filled.
                    View v_item = mInflater.inflate(R.layout.order_all_item_pro, null);
                    holder.image = (ImageView) v_item.findViewById(R.id.image);
                    holder.title = (TextView) v_item.findViewById(R.id.title);
                    holder.des = (TextView) v_item.findViewById(R.id.des);
                    holder.price = (TextView) v_item.findViewById(R.id.price);
                    holder.price_past = (TextView) v_item.findViewById(R.id.price_past);
                    holder.price_past.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
                    holder.num = (TextView) v_item.findViewById(R.id.num);
                    holder.des_details = (TextView) v_item.findViewById(R.id.des_details);
                    holder.cancel = (Button) v_item.findViewById(R.id.cancel);
                    holder.ok = (Button) v_item.findViewById(R.id.ok);
                    //网路图片
                    String url = mList.get(position).getItems().get(i).getImg_url();
                    // Picasso loads the item image asynchronously into this sub-row's image view.
                    Picasso.with(mContext).load(url).into(holder.image);
                    holder.title.setText(mList.get(position).getItems().get(i).getName());
                    holder.price.setText(mList.get(position).getItems().get(i).getPrice());
                    holder.des.setText(mList.get(position).getItems().get(i).getGoods_spec_name());
                    holder.price_past.setText(mList.get(position).getItems().get(i).getOld_price());
                    // The quantity is prefixed with a multiplication sign, so number 2 shows as
                    // ×2.
                    holder.num.setText("×" + mList.get(position).getItems().get(i).getNumber());
                    // Order-level totals are written into every product sub-row; for goods_count
                    // 3, amount 120 and carriage 10 the text reads 共3件商品 合计:¥120(含运费¥10).
                    holder.des_details.setText("共" + mList.get(position).getGoods_count() + "件商品" + " " + "合计:¥" + mList.get(position).getAmount() + "(含运费¥" + mList.get(position).getCarriage() + ")");

                    ll_item.addView(v_item);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (OrderForTKAdapter.ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).getBelong_name());
        // Statuses are compared by calling equals on the constant, so a null status matches no
        // branch and the label keeps its layout default.
        String id = mList.get(position).getStatus();
        String type = mList.get(position).getType();
        // Status "0" (awaiting payment) shows the cancel-order and pay buttons on the last product
        // sub-row; statuses "2", "3" and "4" do the same with their own button labels.
        if("0".equals(id)){
            holder.pay_status.setText("待支付");
            if (holder.cancel != null && holder.ok != null) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.ok.setVisibility(View.VISIBLE);
                holder.cancel.setText("取消订单");
                holder.ok.setText("付款");
            }
        }
        // Statuses "1" and "5" only set the label and leave the buttons' visibility as the layout
        // defines it.
        if("1".equals(id)){
            holder.pay_status.setText("待发货");
        }
        if("2".equals(id)){
            holder.pay_status.setText("待收货");
            if (holder.cancel != null && holder.ok != null) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.ok.setVisibility(View.VISIBLE);
                holder.cancel.setText("查看物流");
                holder.ok.setText("确认收货");
            }
        }
        if("3".equals(id)){
            holder.pay_status.setText("待评价");
            if (holder.cancel != null && holder.ok != null) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.ok.setVisibility(View.VISIBLE);
                holder.cancel.setText("查看物流");
                holder.ok.setText("评价");
            }
        }
        if("4".equals(id)){
            holder.pay_status.setText("交易成功");
            if (holder.cancel != null && holder.ok != null) {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.ok.setVisibility(View.VISIBLE);
                holder.cancel.setText("删除订单");
                holder.ok.setText("追加评价");
            }
        }
        if("5".equals(id)){
            holder.pay_status.setText("退款");
        }


        return convertView;
    }

    /**
     * Holds the order row's name and pay_status views, and the views of the most recently filled
     * product sub-row in its other fields.
     */
    public final class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView des;
        public TextView price;
        public TextView price_past;
        public TextView num;
        public TextView des_details;
        public Button cancel;
        public Button ok;
        public TextView name;
        public TextView pay_status;
    }

}

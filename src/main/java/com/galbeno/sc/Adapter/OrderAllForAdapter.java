/*
 * Builds order rows from OrderAllJB.ListBean entries: each getView inflates a fresh order_all_item
 * header and appends one sub-row per entry of getItems() to its all_pro container, using the store
 * sub-row layout for type "3" and the product layout otherwise. For other types, the order status
 * picks the label and the two buttons, whose listeners open payment, logistics or review screens
 * or ask the server to cancel, confirm or delete the order. The scratch fields are overwritten for
 * each row and item, so listeners take final copies of what they send. Cancel and delete callbacks
 * remove the entry from the shared mList, refresh the list and post a "dzf" EventBus event.
 */
package com.galbeno.sc.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.Activity.CheckLogisticsForActivity;
import com.galbeno.sc.Activity.PJOderForActivity;
import com.galbeno.sc.Activity.PJOderForStoreActivity;
import com.galbeno.sc.Activity.ShopZhifuActivity;
import com.galbeno.sc.Bean.OrderAllJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAllForAdapter extends BaseAdapter {
    /**
     * Scratch values for the row and item being built; getView overwrites them each time, so a
     * listener must copy them into final locals to keep the values of its own row.
     */
    private String address_;
    private String name_shop;
    private String price_;
    private String desc_;
    private String num_;
    private String desc_details_;
    private String name_store;
    private String pay_status;
    private String url;
    /**
     * Holds the position passed to the most recent cancel or delete request.
     */
    private int index;
    private String price_past;
    private String order_num;
    private String order_name;
    /**
     * The all_pro container of the header being built; sub-rows are added to whichever header this
     * field points at when addView runs.
     */
    private LinearLayout ll_item;

    /**
     * Built fresh for every row; its sub-row fields end up pointing at the views of the last
     * sub-row inflated for that order.
     */
    public final class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView price;
        public TextView des;//规格
        public TextView price_past;
        public TextView num;
        public TextView des_details;
        public TextView name;
        public TextView pay_status;
        public Button cancel;
        public Button ok;
        public TextView address_store;
        public TextView price_store;
        public TextView time_order;
    }

    /* 上下文 */
    private Context mContext;
    /* 视图容器 */
    private LayoutInflater mInflater;
    /* 数据列表 */
    private List<OrderAllJB.ListBean> mList;

    /**
     * Keeps the caller's list itself, not a copy, so removals in the request callbacks change the
     * caller's data too.
     */
    public OrderAllForAdapter(Context context, List<OrderAllJB.ListBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
        System.out.println("--全部订单-mList:" + mList);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called with it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Read before the type branches because both branches use it: it becomes the header name
        // at the end of getView and goes to the review screen for status "3".
        this.name_store = mList.get(position).getBelong_name();
        String types = mList.get(position).getType();
        // The row is always rebuilt, since the number of item rows differs per order
        if (true) {
            holder = new ViewHolder();

            // Type "3" orders get order_all_store_item_pro sub-rows showing the store address and
            // each item's price, with a fixed "交易成功" label and a review button, whatever the
            // status.
            if ("3".equals(types)) {
                convertView = mInflater.inflate(R.layout.order_all_item, null);
                ll_item = (LinearLayout) convertView.findViewById(R.id.all_pro);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
                holder.cancel = (Button) convertView.findViewById(R.id.cancel);
                holder.ok = (Button) convertView.findViewById(R.id.ok);
                holder.time_order = (TextView) convertView.findViewById(R.id.time_order);

                // With no items the loop is skipped, so the header keeps its layout defaults for
                // status, time and buttons and only gets the store name.
                if (mList.get(position).getItems().size() > 0) {

                    for (int i = 0; i < mList.get(position).getItems().size(); i++) {
                        View v_item = mInflater.inflate(R.layout.order_all_store_item_pro, null);
                        holder.address_store = (TextView) v_item.findViewById(R.id.address_store);
                        holder.price_store = (TextView) v_item.findViewById(R.id.price_store);
                        this.address_ = mList.get(position).getStore_address();
                        // Reads the price of the item at index i, while the address is order-wide,
                        // so each store sub-row repeats the same address with its own amount.
                        this.price_ = mList.get(position).getItems().get(i).getPrice();

                        holder.address_store.setText("地址:" + address_);
                        holder.price_store.setText("消费金额:" + this.price_);
                        // Set inside the loop although these values are order-wide; the last
                        // iteration's calls decide the final state of the shared header views.
                        holder.pay_status.setText("交易成功");
                        holder.time_order.setText("下单时间:" + mList.get(position).getCreate_time());
                        holder.ok.setVisibility(View.VISIBLE);
                        holder.ok.setText("评价");
                        String order_id = mList.get(position).getOrder_id();
                        String order_id_ = new String();
                        order_id_ = order_id;
                        // An anonymous listener can only capture a final local, and order_id_ is
                        // reassigned above, so the id is copied into this final one.
                        final String finalOrder_id_ = order_id_;
                        // The listener is replaced on every iteration, but each one sends the same
                        // order id to PJOderForStoreActivity.
                        holder.ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PJOderForStoreActivity.class);
                                intent.putExtra("order_id", finalOrder_id_);
                                mContext.startActivity(intent);
                            }
                        });
                        // The header was just inflated, so all_pro starts with no children and
                        // ends with exactly one sub-row per item.
                        ll_item.addView(v_item);
                    }
                }
            } else {
                convertView = mInflater.inflate(R.layout.order_all_item, null);
                ll_item = (LinearLayout) convertView.findViewById(R.id.all_pro);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
                holder.cancel = (Button) convertView.findViewById(R.id.cancel);
                holder.ok = (Button) convertView.findViewById(R.id.ok);
                // Only the product branch looks up des_details; the store branch leaves it null
                // and never uses it.
                holder.des_details = (TextView) convertView.findViewById(R.id.des_details);
                holder.time_order = (TextView) convertView.findViewById(R.id.time_order);

                LogUtils.d("---order---all---in---", "-------mList:" + mList);
                if (mList.get(position).getItems().size() > 0) {

                    for (int i = 0; i < mList.get(position).getItems().size(); i++) {

                        View v_item = mInflater.inflate(R.layout.order_all_item_pro, null);
                        holder.image = (ImageView) v_item.findViewById(R.id.image);
                        holder.title = (TextView) v_item.findViewById(R.id.title);
                        holder.des = (TextView) v_item.findViewById(R.id.des);
                        holder.price = (TextView) v_item.findViewById(R.id.price);
                        holder.price_past = (TextView) v_item.findViewById(R.id.price_past);
                        // setFlags replaces the paint's flags with just the strike-through flag,
                        // so the old price is drawn crossed out.
                        holder.price_past.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.num = (TextView) v_item.findViewById(R.id.num);
                        holder.time_order.setText("下单时间:" + mList.get(position).getCreate_time());
                        this.url = mList.get(position).getItems().get(i).getImg_url();
                        // Picasso rejects an empty path, so an empty URL leaves the image view as
                        // inflated rather than starting a request.
                        if (!"".equals(url)) {
                            Picasso.with(mContext).load(this.url).into(holder.image);
                        }

                        this.name_shop = mList.get(position).getItems().get(i).getName();
                        this.desc_ = mList.get(position).getItems().get(i).getGoods_spec_name();
                        // Prefixes the yuan sign to the item's price and old price and "×" to the
                        // quantity, e.g. 2 becomes "×2".
                        this.price_ = "￥" + mList.get(position).getItems().get(i).getPrice();
                        this.price_past = "￥" + mList.get(position).getItems().get(i).getOld_price();
                        this.num_ = "×" + mList.get(position).getItems().get(i).getNumber();
                        // The order total is copied into a final local so the payment listener can
                        // pass it to ShopZhifuActivity.
                        final String price_all = mList.get(position).getAmount();
                        // Summary line from order-wide values: goods_count 2, amount 59.00 and
                        // carriage 10 give "共2件商品 合计:¥59.00(含运费¥10)".
                        this.desc_details_ = "共" + mList.get(position).getGoods_count() + "件商品 合计:¥" + mList.get(position).getAmount() + "(含运费¥" + mList.get(position).getCarriage() + ")";


                        String shop_name = new String();
                        shop_name = name_shop;
                        String shop_price = new String();
                        shop_price = price_;
                        holder.title.setText(shop_name);
                        holder.price.setText(shop_price);
                        holder.des.setText(desc_);
                        holder.price_past.setText(price_past);
                        holder.num.setText(num_);
                        holder.des_details.setText(desc_details_);

                        // The express number and name and the item image URL are copied into final
                        // locals so the logistics listeners send this row's values even after the
                        // fields are overwritten.
                        order_num = mList.get(position).getExpress_no();
                        order_name = mList.get(position).getExpress_name();
                        final String order_id = mList.get(position).getOrder_id();
                        final String express_num = order_num;
                        final String express_name = order_name;
                        final String item_url = url;
                        // The status string decides the label and buttons. The checks below are
                        // separate ifs, but equals on distinct literals lets at most one match;
                        // any other value leaves the layout defaults.
                        String s = mList.get(position).getStatus();
                        LogUtils.d("----status---", "----s:" + s);
                        String refund_status = mList.get(position).getRefund_status();
                        // Status "0" shows "待支付" with a cancel button that asks for confirmation
                        // before calling loadData, and a pay button.
                        if ("0".equals(s)) {
                            holder.pay_status.setText("待支付");
                            holder.cancel.setVisibility(View.VISIBLE);
                            holder.ok.setVisibility(View.VISIBLE);
                            holder.cancel.setText("取消订单");
                            holder.cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("取消订单")
                                            .setMessage("确定要取消订单吗?")
                                            .setNegativeButton("取消",
                                                    null)
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface arg0,
                                                                int arg1) {
                                                            String order_id_ = new String();
                                                            order_id_ = order_id;
                                                            // Sends the getView position and the captured order
                                                            // id; loadData looks up the entry at that position
                                                            // when the dialog is confirmed.
                                                            loadData(position, order_id_);
                                                            LogUtils.d("-----cancle---", "----order_id_:" + order_id_);
                                                        }

                                                    }).create().show();

                                }
                            });

                            holder.ok.setText("付款");
                            holder.ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ShopZhifuActivity receives the order id under "orderid" and
                                    // the order total under "price".
                                    Intent intent = new Intent(mContext, ShopZhifuActivity.class);
                                    String order_id_ = new String();
                                    order_id_ = order_id;
                                    intent.putExtra("orderid", order_id_);
                                    String order_price_ = new String();
                                    order_price_ = price_all;
                                    intent.putExtra("price", order_price_);
                                    LogUtils.d("---pay---", "-----price:" + order_price_ + "------order_id:" + order_id_);
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                        // Status "1" only changes the label, so both buttons keep their layout
                        // visibility.
                        if ("1".equals(s)) {
                            holder.pay_status.setText("待发货");
                        }
                        // Status "2" shows "待收货" with a logistics button and a confirm-receipt
                        // button.
                        if ("2".equals(s)) {
                            holder.pay_status.setText("待收货");
                            holder.cancel.setVisibility(View.VISIBLE);
                            holder.ok.setVisibility(View.VISIBLE);
                            holder.cancel.setText("查看物流");
                            holder.cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // The logistics screen gets the order id, express number,
                                    // express name and the image URL of the item being built when
                                    // this listener was set.
                                    Intent intent = new Intent(mContext, CheckLogisticsForActivity.class);
                                    String order_id_ = new String();
                                    order_id_ = order_id;
                                    String order_num_ = new String();
                                    order_num_ = express_num;
                                    String order_name_ = new String();
                                    order_name_ = express_name;
                                    String order_url = new String();
                                    order_url = item_url;
                                    LogUtils.d("----order_url---", "----order_url:" + order_url + "-------order_name:" + order_name_ + "---------order_num:" + order_num_ + "-----url:" + url + "----okokokokokokokokookok-----");
                                    intent.putExtra("order_url", order_url);
                                    intent.putExtra("orderid", order_id_);
                                    intent.putExtra("order_num", order_num_);
                                    intent.putExtra("order_name", order_name_);
                                    mContext.startActivity(intent);
                                }
                            });

                            holder.ok.setText("确认收货");
                            holder.ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String order_id_ = new String();
                                    order_id_ = order_id;
                                    // Confirming receipt only asks the server and redraws; nothing
                                    // in mList is changed here.
                                    loadDataForOkPay(order_id_);
                                }
                            });

                        }
                        // Status "3" shows "待评价" with a logistics button and a review button.
                        if ("3".equals(s)) {

                            // Snapshot of this item's display strings; because the review listener
                            // is replaced each iteration, the last item's values are the ones
                            // PJOderForActivity receives.
                            final String order_id_ = order_id;
                            final String name_store_ = name_store;
                            final String name_shop_ = name_shop;
                            final String desc__ = desc_;
                            final String price__ = price_;
                            final String price_past_ = price_past;
                            final String num__ = num_;
                            final String desc_details__ = desc_details_;
                            final String url_ = url;
                            holder.pay_status.setText("待评价");
                            holder.cancel.setVisibility(View.VISIBLE);
                            holder.ok.setVisibility(View.VISIBLE);
                            holder.cancel.setText("查看物流");
                            holder.cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, CheckLogisticsForActivity.class);
                                    String order_id_ = new String();
                                    order_id_ = order_id;
                                    String order_num_ = new String();
                                    order_num_ = express_num;
                                    String order_name_ = new String();
                                    order_name_ = express_name;
                                    String order_url = new String();
                                    order_url = item_url;
                                    LogUtils.d("----order_url---", "----order_url:" + order_url + "-------order_name:" + order_name_ + "---------order_num:" + order_num_ + "-----url:" + url + "----okokokokokokokokookok-----");
                                    intent.putExtra("order_url", order_url);
                                    intent.putExtra("orderid", order_id_);
                                    intent.putExtra("order_num", order_num_);
                                    intent.putExtra("order_name", order_name_);
                                    mContext.startActivity(intent);
                                }
                            });
                            holder.ok.setText("评价");
                            holder.ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Passes the display strings already formatted, with yuan and
                                    // "×" prefixes, along with the fixed label "交易成功".
                                    Intent intent = new Intent(mContext, PJOderForActivity.class);
                                    intent.putExtra("order_id", order_id_);
                                    intent.putExtra("name_store", name_store_);
                                    intent.putExtra("pay_status", "交易成功");
                                    intent.putExtra("name_shop", name_shop_);
                                    intent.putExtra("desc_", desc__);
                                    intent.putExtra("price_", price__);
                                    intent.putExtra("price_past", price_past_);
                                    intent.putExtra("num_", num__);
                                    intent.putExtra("desc_details_", desc_details__);
                                    intent.putExtra("url", url_);
                                    mContext.startActivity(intent);
                                }
                            });

                        }

                        // Status "4" shows "交易成功" with a delete button that asks for confirmation,
                        // and the ok button labelled "已评价".
                        if ("4".equals(s)) {

                            String order_id_ = new String();
                            final String name_store = this.name_store;
                            final String name_shop = this.name_shop;
                            final String desc_ = this.desc_;
                            final String price_ = this.price_;
                            final String price_past = this.price_past;
                            final String num_ = this.num_;
                            final String desc_details_ = this.desc_details_;
                            final String url = this.url;
                            holder.pay_status.setText("交易成功");
                            holder.cancel.setVisibility(View.VISIBLE);
                            holder.ok.setVisibility(View.VISIBLE);

                            holder.cancel.setText("删除订单");
                            holder.cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("删除")
                                            .setMessage("确定要删除吗?")
                                            .setNegativeButton(
                                                    "取消",
                                                    null)
                                            .setPositiveButton(
                                                    "确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface arg0,
                                                                int arg1) {
                                                            String order_id_ = new String();
                                                            order_id_ = order_id;
                                                            // Sends the getView position; loadDataForDelOrder
                                                            // reads the entry at that position when called.
                                                            loadDataForDelOrder(position, order_id_);
                                                        }
                                                    }).create().show();

                                }
                            });

                            // No click listener is attached to this button here, so it only shows
                            // the label.
                            holder.ok.setText("已评价");


                        }
                        // Status "5" sets the label from refund_status: "1" gives "申请中", "2" gives
                        // "退款成功", any other value keeps the layout text; the buttons are left as
                        // laid out.
                        if ("5".equals(s)) {
                            if ("1".equals(refund_status)) {
                                holder.pay_status.setText("申请中");
                            }
                            if ("2".equals(refund_status)) {
                                holder.pay_status.setText("退款成功");
                            }
                        }
                        // Appends the finished product sub-row; later iterations only replace the
                        // holder's references, not this view.
                        ll_item.addView(v_item);
                    }
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header name is set after either branch, from the belong_name read at the top of this
        // call.
        holder.name.setText(name_store);
        return convertView;
    }

    /**
     * Cancels the order on the server. When the result arrives, it removes the entry that was at p
     * from mList, refreshes the list and posts the "dzf" event. index takes p here.
     */
    private void loadData(final int p, String o_id) {
        // Records the requested position; the removal below goes by the captured entry rather than
        // by this index.
        index = p;
        // The entry is captured before the asynchronous request, so the callback removes this
        // object even if other entries were removed in the meantime.
        final OrderAllJB.ListBean item = mList.get(p);
        Map<String, String> m = new HashMap<>();
        m.put("order_id", o_id);
        // Posts the order id to "user/cancelOrder"; the list changes only inside the callback's
        // result.
        xutilsHttp.xpostToData(mContext, "user/cancelOrder", m, "order----all----list----cancel----", new CusCallback() {
            @Override
            public void result(String data) {
                mList.remove(item);
                notifyDataSetChanged();
                // Posted on the default EventBus after the removal so subscribers can react once
                // the list shows the change.
                EventBus.getDefault().post(new EventBean("dzf"));
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the order id to "order/confirmDelivery" and, on the callback's result, redraws the
     * list from the unchanged mList.
     */
    private void loadDataForOkPay(String o_id) {
        Map<String, String> m = new HashMap<>();
        m.put("order_id", o_id);
        xutilsHttp.xpostToData(mContext, "order/confirmDelivery", m, "order----all----list----cancel--pay--", new CusCallback() {
            @Override
            public void result(String data) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Deletes the order on the server. When the result arrives, it removes the entry that was at p,
     * refreshes the list and posts the "dzf" event. index takes p here.
     */
    private void loadDataForDelOrder(final int p, String o_id) {
        index = p;
        // Captured before the request for the same reason as in loadData: remove(item) matches
        // this object rather than whatever sits at p later.
        final OrderAllJB.ListBean item = mList.get(p);
        Map<String, String> m = new HashMap<>();
        m.put("order_id", o_id);
        // Posts the order id to "order/deleteOrder"; the entry stays in mList until the callback's
        // result runs.
        xutilsHttp.xpostToData(mContext, "order/deleteOrder", m, "order----all----list----cancel--del--", new CusCallback() {
            @Override
            public void result(String data) {
                mList.remove(item);
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventBean("dzf"));
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

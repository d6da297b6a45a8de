/*
 * Shows one order's details. The order id arrives in the "id" intent extra and is posted to
 * "order/getOrderDetails". The callback fills the receiver, address, store and total views from
 * the first order in the response, then binds that order's items to the embedded list. The order's
 * status string decides the status label and what the ok button does: open the payment screen,
 * open the refund screen, or be hidden. The cancel button is hidden in each of the six known
 * statuses.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.OrderDetailsForAdapter;
import com.galbeno.sc.Bean.OrderDetailsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsForActivity extends BaseActivity {
    private TextView name, address, names_store, type_pay, desc_details;
    /**
     * Replaced in initValues by the intent extras; getStringExtra returns null when an extra was
     * not put, so id may be null when it is sent as order_id.
     */
    private String id = "", status = "";
    private Context context;
    private customListview listview;
    private OrderDetailsForAdapter adapter;
    private Button ok, cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_list);
        init();
    }

    /**
     * Order matters: context and id must be set before loadData posts the request, and the views
     * must be found before the callback writes to them.
     */
    private void init() {
        initValues();
        initViews();
        loadData();
        initListener();
    }

    /**
     * Empty; the button listeners are attached in the loadData callback instead, once the order's
     * status is known.
     */
    private void initListener() {
    }


    private void initValues() {
        context = this;
        id = getIntent().getStringExtra("id");
        // The status label shown comes from the response's status, not from this extra.
        status = getIntent().getStringExtra("status");
    }

    private void initViews() {
        listview = (customListview) findViewById(R.id.listview);
        name = (TextView) findViewById(R.id.name);
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();
        address = (TextView) findViewById(R.id.address);
        names_store = (TextView) findViewById(R.id.names_store);
        type_pay = (TextView) findViewById(R.id.type_pay);
        desc_details = (TextView) findViewById(R.id.desc_details);
        ok = (Button) findViewById(R.id.ok);
        cancel = (Button) findViewById(R.id.cancel);
    }

    private void loadData() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", id);
        // The response is handled in the callback below, so every view update and button setup
        // waits for the server's answer.
        xutilsHttp.xpostToData(this, "order/getOrderDetails", params, "order----all----details",
                new CusCallback() {
                    public void result(String data) {
                        Gson gson = new Gson();
                        // The response is parsed as a JSON array of order beans and only element 0
                        // is read; an empty array makes get(0) throw.
                        final List<OrderDetailsJB> appList = gson.fromJson(data, new TypeToken<List<OrderDetailsJB>>() {
                        }.getType());
                        final List<OrderDetailsJB.ItemBean> list = appList.get(0).getItems();
                        name.setText(appList.get(0).getReceiver());//收货人
                        address.setText(appList.get(0).getReceiver_address());//地址
                        names_store.setText(appList.get(0).getBelong_name());//店铺
                        // Example: goods_count 2, amount 30.00 and carriage 5.00 give 共2件商品
                        // 合计:¥30.00(含运费¥5.00), that is item count, then total, then the shipping
                        // included in that total.
                        String desc_details_ = "共" + appList.get(0).getGoods_count() + "件商品 合计:¥" + appList.get(0).getAmount()
                                + "(含运费¥" + appList.get(0).getCarriage() + ")";
                        desc_details.setText(desc_details_);//总价
                        // This local status shadows the status field, so the branches below test
                        // the server's value.
                        final String status = appList.get(0).getStatus();//交易状态
                        LogUtils.d("------details-----", "---list---status:" + status);
                        // The checks are separate ifs but the codes are distinct, so at most one
                        // runs; an unknown code leaves the label and both buttons as the layout
                        // defines them.
                        if ("0".equals(status)) {//待支付
                            type_pay.setText("待支付");
                            ok.setText("付款");
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The payment screen gets the order id and the total amount,
                                    // both as the strings from the response.
                                    Intent intent = new Intent(context, ShopZhifuActivity.class);
                                    String orderid = appList.get(0).getOrder_id();
                                    intent.putExtra("orderid", orderid);
                                    String price = appList.get(0).getAmount();
                                    intent.putExtra("price", price);
                                    startActivity(intent);
                                }
                            });
                            cancel.setVisibility(View.GONE);
                        }

                        if ("1".equals(status)) {//待发货
                            type_pay.setText("待发货");
                            ok.setText("申请退款");
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A refund request names the order and only its first item,
                                    // via list.get(0); an order with no items throws here on
                                    // click.
                                    Intent intent = new Intent(context, OrderRefundForActivity.class);
                                    intent.putExtra("order_id", appList.get(0).getOrder_id());
                                    intent.putExtra("order_goods_id", list.get(0).getId());
                                    startActivity(intent);
                                }
                            });
                            cancel.setVisibility(View.GONE);
                        }
                        // Awaiting receipt offers the same refund action as awaiting shipment.
                        if ("2".equals(status)) {//待收货
                            type_pay.setText("待收货");
                            ok.setText("申请退款");
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, OrderRefundForActivity.class);
                                    intent.putExtra("order_id", appList.get(0).getOrder_id());
                                    intent.putExtra("order_goods_id", list.get(0).getId());
                                    startActivity(intent);
                                }
                            });
                            cancel.setVisibility(View.GONE);
                        }
                        // Awaiting review also offers the refund action.
                        if ("3".equals(status)) {//待评价
                            type_pay.setText("待评价");
                            ok.setText("申请退款");
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, OrderRefundForActivity.class);
                                    intent.putExtra("order_id", appList.get(0).getOrder_id());
                                    intent.putExtra("order_goods_id", list.get(0).getId());
                                    startActivity(intent);
                                }
                            });
                            cancel.setVisibility(View.GONE);
                        }
                        // Finished and refunded orders offer no action, so both buttons are
                        // hidden.
                        if ("4".equals(status)) {//交易完成
                            type_pay.setText("交易成功");
                            ok.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                        }
                        if ("5".equals(status)) {//退款
                            type_pay.setText("退款");
                            ok.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                        }
                        // A new adapter is built on each response over the first order's item
                        // list.
                        adapter = new OrderDetailsForAdapter(context, list);
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });


    }
}

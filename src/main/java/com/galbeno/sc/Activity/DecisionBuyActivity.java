/*
 * Shows an order confirmation screen for a single goods item: the item, quantity, price and
 * freight come from the launching Intent, and the total is kept in the amount field. onCreate
 * reads those extras first, then starts requests for the user's default address, the merchant's
 * usable coupons and whether the merchant accepts points, and each reply updates views or shared
 * fields. The quantity buttons recompute the total locally, but once a coupon is picked or points
 * are on, the total comes from the server's computeAmountUseCouponOrScore reply instead.
 * Submitting sends the address, item, coupon and points choices to create an order, then opens the
 * payment screen with the current amount and the returned order id.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.UsableYHQAp;
import com.galbeno.sc.Bean.OrderBean;
import com.galbeno.sc.Bean.UsableYHQ;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_decision_buy)
public class DecisionBuyActivity extends BaseActivity {

    @ViewInject(R.id.address)
    private TextView addressTv;
    @ViewInject(R.id.name)
    private TextView nameTv;
    @ViewInject(R.id.phone)
    private TextView phoneTv;
    @ViewInject(R.id.sableCoupon)
    private customListview yhqGrid;
    @ViewInject(R.id.re_freight)
    private RelativeLayout refreight;
    @ViewInject(R.id.re_nofrgitht)
    private RelativeLayout nofreight;
    @ViewInject(R.id.talk)
    private EditText ly;

    @ViewInject(R.id.buy_shopname)
    private TextView shopname;
    @ViewInject(R.id.buy_shopiv)
    private ImageView shopiv;
    @ViewInject(R.id.buy_d_money)
    private TextView priceTv;
    @ViewInject(R.id.spec_name)
    private TextView specName;
    @ViewInject(R.id.d_count)
    private TextView shopCount;
    @ViewInject(R.id.buy_f_money)
    private TextView feightmoney;
    @ViewInject(R.id.buy_total_money)
    private TextView tpriceTv;
    @ViewInject(R.id.zf_jifen)
    private TextView jfTv;
    @ViewInject(R.id.switch_btn)
    private CheckBox checkBox;

    /**
     * Quantity sent with every request. It is read from the num extra (0 if absent), lowered by
     * the reduce button only while above 1, and raised by the add button with no upper limit.
     */
    private int num;
    private String imageurl, name;
    /**
     * amount is the total shown in tpriceTv and handed to the payment screen. It is overwritten by
     * whichever ran last, the local calculation or a server reply.
     */
    private String price = "", amount = "", postage = "", freight = "";
    private String goodsid = "", keyid = "", addid = "", merchant_id = "";
    /**
     * An empty coupon_id means no coupon is chosen. It is sent as-is to the amount and order
     * requests and also decides whether quantity changes go to the server.
     */
    private String coupon_id = "", itemtitle = "";
    /**
     * The merchant's enable_score flag from enableScore. It is null until that reply arrives, and
     * the checkbox listener acts only when it equals "1".
     */
    String score;
    private String seckill_product_id;
    /**
     * Parsed once from the price extra; it is the base for every local total.
     */
    private double unitPrice;
    /**
     * Either "0" or "1", sent with both the amount and the order requests.
     */
    String use_score = "0";
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValue must run first, because the requests below post merchant_id and the goods
        // fields it reads from the Intent; otherwise they would send the initial empty values.
        initValue();
        userAddressList();
        getUsableCoupon();
        enableScore();
        initListener();
    }

    private void enableScore() {
        RequestParams p = new RequestParams(getString(R.string.url)+"mall/enableScoreForMerchant");
        p.addBodyParameter("merchant_id",merchant_id);
        x.http().post(p, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String data = result.getString("data");
                    // data is a JSON array string and only its first object is read. An empty
                    // array makes getJSONObject(0) throw a JSONException, which is caught and
                    // leaves score null.
                    JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
                    score = jsonObject.getString("enable_score");
                    // Any value other than "1" disables the points checkbox; the "1" branch only
                    // reads the stored points for logging.
                    if("1".equals(score)) {
                        //允许使用积分的内容
                        SharedPreferences sp5 = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE);
                        String getscor = sp5.getString("score", "");
                        Log.e("scre",getscor);
                    }else{
                        checkBox.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed request leaves score null, so later checkbox toggles are ignored by the
            // listener.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }

        });
    }
    private void initListener() {
        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles change use_score only when the merchant allows points. Both branches ask
                // the server for a new total, because applying points changes the amount.
                if("1".equals(score)){
                    if (isChecked) {
                        use_score="1";
                        UseCouponOrScore(use_score);
                    } else {
                        use_score="0";
                        UseCouponOrScore(use_score);
                    }
                }
            }
        });
    }

    private void initValue() {
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The stored points are read here only for the label text set further down.
        SharedPreferences sp5 = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE);
        String getscor = sp5.getString("score", "");
        name = getIntent().getStringExtra("name");
        imageurl = getIntent().getStringExtra("imageurl");
        num = getIntent().getIntExtra("num", 0);
        price = getIntent().getStringExtra("price");
        // The price extra must be a parseable number: a missing or non-numeric value makes
        // Double.parseDouble throw, and onCreate fails.
        unitPrice = Double.parseDouble(price);
        System.out.println("danjia  price====================" + price);
        System.out.println("danjia====================" + unitPrice);
        postage = getIntent().getStringExtra("postage");
        freight = getIntent().getStringExtra("freight");
        goodsid = getIntent().getStringExtra("goodsid");
        keyid = getIntent().getStringExtra("keyid");
        merchant_id = getIntent().getStringExtra("merchant_id");
        itemtitle = getIntent().getStringExtra("itemtitle");
        seckill_product_id = getIntent().getStringExtra("seckill_product_id");

        shopname.setText(name);
        priceTv.setText(unitPrice + "");
        LogUtils.d("itemitle", itemtitle);
        specName.setText(itemtitle);
        shopCount.setText(num + "");
        jfTv.setText("现有积分" + getscor + ",满100可用");

        x.image().bind(shopiv, imageurl, imageOptions);

        // postage must be present, since equals is called on it. "0" shows the nofreight row with
        // the freight extra as its text; any other value shows the re_freight row instead.
        if (postage.equals("0")) {
            refreight.setVisibility(View.GONE);
            nofreight.setVisibility(View.VISIBLE);
            feightmoney.setText(freight);
        } else {
            refreight.setVisibility(View.VISIBLE);
            nofreight.setVisibility(View.GONE);
        }

            // The local total is unit price times quantity, formatted as a plain decimal string. For
            // example, 12.5 × 3 gives "37.5", and 10 × 2 gives "20.0".
            amount = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(num)).toPlainString();
            tpriceTv.setText(amount);
    }

    /**
     * Asks the server for the total given goods, quantity, spec, coupon and points choice. The
     * parameter shadows the field of the same name, and every caller passes that field.
     */
    private void UseCouponOrScore(String use_score) {

        LogUtils.d("Price1", price);
        RequestParams params = new RequestParams(getString(R.string.url) + "user/computeAmountUseCouponOrScore");
        LogUtils.d("amout", "商品id" + goodsid + "店铺id" + goodsid + "数量" + num + "优惠券id" + coupon_id
                + "是否使用积分"+use_score);
        params.addBodyParameter("goods_id", goodsid);
        params.addBodyParameter("goods_number", num + "");
        params.addBodyParameter("user_coupon_id", coupon_id);
        params.addBodyParameter("use_score", use_score);
        params.addBodyParameter("goods_spec",keyid);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtils.d("price2", price);
                    String data = result.getString("data");
                    LogUtils.d("使用优惠券", data);
                    // The first object's amount replaces the local total. On a parse error or a
                    // failed request, the previously shown total stays.
                    JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
                    amount = jsonObject.getString("amount");
                    tpriceTv.setText(amount + "");
                    System.out.println("优惠券 computeAmountUseCouponOrScore amount====================" + amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * addid stays empty until userAddressList finds a default address, and seckill_product_id is
     * null when the Intent carried no such extra.
     */
    private void createOrderByGoods() {
        Map<String, String> map = new HashMap<>();
        map.put("user_address_id", addid);
        map.put("goods_id", goodsid);
        map.put("goods_number", num + "");
        map.put("goods_spec", keyid);
        map.put("user_notes", ly.getText().toString());
        map.put("use_score",use_score);
        map.put("user_coupon_id", coupon_id);
        map.put("seckill_product_id",seckill_product_id);

        // The callback gets the reply's data as a JSON array string and takes the order id from
        // its first element. The payment screen receives amount, the latest total whether it was
        // computed locally or by the server.
        xutilsHttp.xpostToData(DecisionBuyActivity.this, "mall/createOrderByGoods", map, "订单", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<OrderBean> orderBeen = gson.fromJson(data, new TypeToken<List<OrderBean>>() {
                }.getType());
                String order_id = orderBeen.get(0).getOrder_id();
                LogUtils.d("orderid", order_id);
                Intent intent = new Intent(DecisionBuyActivity.this, ShopZhifuActivity.class);
                intent.putExtra("price", amount);
                intent.putExtra("orderid", order_id);
                startActivity(intent);
            }
        });

    }


    @Event(value = {R.id.buy_layout2, R.id.d_reduce, R.id.d_add, R.id.yhq_layout, R.id.jf, R.id.buy_submit})
    private void onBtnClick(View view) {
        Intent intent1;
        switch (view.getId()) {
            case R.id.buy_layout2:
                Intent intent = new Intent(DecisionBuyActivity.this, AddressForActivity.class);
                startActivity(intent);
                break;
            case R.id.d_reduce:
                // Quantity never drops below 1. For example, with unitPrice 12.5 and no coupon or
                // points, going from 2 to 1 shows "12.5", and pressing again at 1 does nothing.
                if (num > 1) {
                    num--;
                    shopCount.setText(num + "");
                        // The quantity buttons recompute the total locally from unitPrice, or ask
                        // the server again while a coupon or points are in use.
                        if (!"".equals(coupon_id) || "1".equals(use_score)) {
                            UseCouponOrScore(use_score);
                        } else {
                            amount = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(num)).toPlainString();
                            tpriceTv.setText(amount);
                        }
                }
                break;
            case R.id.d_add:
                // For example, with unitPrice 10 and no coupon or points, going from 2 to 3 shows
                // "30.0".
                num++;
                shopCount.setText(num + "");
                // Same rule as the reduce button: a chosen coupon or active points sends the new
                // quantity to the server instead of multiplying locally.
                if (!"".equals(coupon_id) || "1".equals(use_score)) {
                    UseCouponOrScore(use_score);
                } else {
                    amount = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(num)).toPlainString();

                    tpriceTv.setText(amount);
                }
                break;
            case R.id.yhq_layout:
                intent1 = new Intent(DecisionBuyActivity.this, YHQForActivity.class);
                startActivity(intent1);
                break;
            case R.id.jf:
                Intent intent2 = new Intent(DecisionBuyActivity.this, JFRuleActivity.class);
                startActivity(intent2);
                break;
            case R.id.buy_submit:
                createOrderByGoods();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the address when the user comes back, so an address added or chosen in
        // AddressForActivity appears on this screen.
        userAddressList();
    }

    /**
     * Makes the redirect for an empty address list happen only once. Later empty replies fall into
     * the else branch, where "[]" parses to an empty array and the address views keep their old
     * text.
     */
    boolean in = true;

    private void userAddressList() {
        RequestParams params = new RequestParams(getString(R.string.url) + "user/userAddressList");
        // The request sends is_default "0", then the reply is filtered for entries whose
        // is_default is "1".
        params.addBodyParameter("is_default", "0");
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            // These callback fields shadow the activity's name field and hold only the default
            // entry's values.
            private String name = "", phone = "";

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtils.d("收货地址", result.toString());
                    String data = result.getString("data");
                    LogUtils.d("data", data);
                    if (data.equals("[]") && in) {
                        in = false;
                        Intent intent = new Intent(DecisionBuyActivity.this, AddressForActivity.class);
                        startActivity(intent);
                    } else {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // If several entries are marked default, the last one in the array
                            // wins, addid included.
                            if ("1".equals(jsonObject.getString("is_default"))) {
                                phone = jsonObject.getString("phone");
                                name = jsonObject.getString("name");
                                // The address is the province, city, district and street parts
                                // joined with no separator.
                                String address = jsonObject.getString("province_name") + jsonObject.getString("city_name") + jsonObject.getString("district_name") + jsonObject.getString("address");
                                addid = jsonObject.getString("id");
                                nameTv.setText(name);
                                phoneTv.setText(phone);
                                addressTv.setText(address);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getUsableCoupon() {
        HashMap<String, String> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        xutilsHttp.xpostToData(DecisionBuyActivity.this, "user/getUsableCoupon", map, "会员卡优惠券", new CusCallback() {

            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The reply's data is parsed as the merchant's usable coupons and bound to the
                // list through UsableYHQAp.
                final List<UsableYHQ> shopingBeans = gson.fromJson(data, new TypeToken<List<UsableYHQ>>() {
                }.getType());
                final UsableYHQAp usableYHQAp = new UsableYHQAp(getApplicationContext(),
                        shopingBeans);
                yhqGrid.setAdapter(usableYHQAp);
                usableYHQAp.notifyDataSetChanged();
                yhqGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // setLastPosition marks the tapped row before the list redraws. coupon_id
                        // is then replaced and the total is fetched with the current use_score, so
                        // from now on quantity changes always go through the server.
                        usableYHQAp.setLastPosition(position);
                        usableYHQAp.notifyDataSetChanged();
                        UsableYHQ item = (UsableYHQ) parent.getAdapter().getItem(position);
                        coupon_id = item.getUser_coupon_id();
                        UseCouponOrScore(use_score);
                    }
                });
            }
        });
    }
}

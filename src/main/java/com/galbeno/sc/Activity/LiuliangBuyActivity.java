/*
 * Collects a phone number and a count for one goods item and turns them into a server order. The
 * name, image, price and count arrive as intent extras, and the price is parsed once. The count is
 * changed with the plus and minus buttons, and submitting requires a phone number. It posts
 * goods_id and phone to Mall/createFlow, computes the total locally as price times count, and
 * opens ShopZhifuActivity with that total and the returned order id.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.OrderBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 流量购买
 */
@ContentView(R.layout.activity_liuliang_buy)
public class LiuliangBuyActivity extends BaseActivity {

    private String name;

    private String imageurl;

    private String price = "";

    private String amount = "";

    /**
     * Parsed once in initValue and used for the total. The "price" extra must be a numeric string,
     * or Double.parseDouble throws during onCreate.
     */
    private double priceValue;

    private String postage = "";

    private String freight = "";

    private String goodsid = "";

    private String keyid = "";

    private String addid = "";

    private String merchant_id = "";

    private String coupon_id = "";

    /**
     * Starts from the "num" extra, which defaults to 0. Decrement stops at 1, and increment has no
     * upper limit.
     */
    private int num;

    @ViewInject(R.id.buy_price)
    private TextView shop_price;

    @ViewInject(R.id.d_count)
    private TextView shop_count;

    @ViewInject(R.id.buy_shopiv)
    private ImageView shop_img;

    @ViewInject(R.id.buy_shopname)
    private TextView shop_name;

    @ViewInject(R.id.ed_phone)
    private EditText edPhone;

    private String itemtitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValue();

    }

    /**
     * 初始化
     */
    private void initValue() {

        // 隐藏键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        name = this.getIntent().getStringExtra("name");
        imageurl = this.getIntent().getStringExtra("imageurl");
        num = this.getIntent().getIntExtra("num", 0);
        price = this.getIntent().getStringExtra("price");
        priceValue = Double.parseDouble(price);
        postage = this.getIntent().getStringExtra("postage");
        freight = this.getIntent().getStringExtra("freight");
        goodsid = this.getIntent().getStringExtra("goodsid");
        keyid = this.getIntent().getStringExtra("keyid");
        merchant_id = this.getIntent().getStringExtra("merchant_id");

        itemtitle = this.getIntent().getStringExtra("itemtitle");
        shop_name.setText(name);

        x.image().bind(shop_img, imageurl);
        shop_price.setText("¥" + price);
        shop_count.setText("" + num);


    }

    @Event({R.id.d_reduce, R.id.d_add, R.id.buy_submit})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.d_reduce:
                // Example: a count of 2 goes to 1, and a further press does nothing.
                if (num > 1) {
                    num--;
                    shop_count.setText("" + num);
                }
                break;
            case R.id.d_add:
                num++;
                shop_count.setText("" + num);
                break;
            case R.id.buy_submit:
                String phone = edPhone.getText().toString();
                // Only emptiness is checked; the phone format is not validated.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LiuliangBuyActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                createOrderByGoods(phone, num, price);
                break;
        }
    }

    /**
     * The request sends only goods_id and phone, so the count and total never reach the server
     * here. amount is stored in a field so that the callback can read it later.
     */
    private void createOrderByGoods(String phone, int num, String price) {

        // Decimal arithmetic, so a price of 9.9 with a count of 3 gives "29.7".
        amount = BigDecimal.valueOf(priceValue).multiply(BigDecimal.valueOf(num)).toPlainString();
        LogUtils.d("总价个", amount);
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsid);
        map.put("phone",phone);

        xutilsHttp.xpostToData(this, "Mall/createFlow", map, "订单", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("订单", data);
                Gson gson = new Gson();
                List<OrderBean> order = gson.fromJson(data, new TypeToken<List<OrderBean>>() {
                }.getType());
                // The response must be a non-empty list, and the first order id is used.
                String order_id = order.get(0).getOrder_id();
                LogUtils.d("orderid", order_id);
                Intent intent = new Intent(LiuliangBuyActivity.this, ShopZhifuActivity.class);
                // The payment screen receives the locally computed total, not the unit price from
                // the intent.
                intent.putExtra("price", amount);
                intent.putExtra("orderid", order_id);
                startActivity(intent);
            }
        });
    }
}

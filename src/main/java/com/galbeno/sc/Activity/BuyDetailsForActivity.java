/*
 * Order page for a product or a service; the intent passes type, id, name, unit price and proType.
 * The user can change the quantity, pick a coupon, request a verification code by phone and submit
 * the order. A quantity change recomputes the shown total as price_ times num through Airth.mul,
 * and adds "-amount" when a coupon is set. Coupon data comes in as a sticky EventBus MessageEvent,
 * which sets yhqID and yhqMoney. For type "pro", submitting posts product id, quantity and coupon
 * id, then opens ShopZhifuActivity with the returned order id and the shown total.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.ProJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.Airth;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDetailsForActivity extends BaseActivity {

    /**
     * Quantity, starting at 1; the minus button never takes it below 1.
     */
    private int num = 1;
    private TextView d_count;
    private Context context;
    private String name_;
    private TextView name;
    private String price_;
    private TextView price;
    private ImageView d_reduce;
    private ImageView d_add;
    private Button up_order;
    private TextView phone_bt;
    private EditText phone_edit;
    private EditText yzm_edit;
    private String phone;
    private String yzm;
    private String nums;
    private RelativeLayout re_quan;
    /**
     * "pro" selects the product path, and any other value the service path.
     */
    private String type = "";
    private String id;
    /**
     * Stays 0 until a coupon event arrives, so an order without a coupon sends coupon_id "0".
     */
    private int yhqID;
    private TextView price_pay;
    private TextView tv_pay_yhq;
    /**
     * Empty or null means no coupon; otherwise the total text gets a "-amount" suffix.
     */
    private String yhqMoney = "";
    private String proType;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            d_count.setText("" + num);
            int i = Integer.valueOf(price_pay.getText() == null ? "1" : price_pay.getText().toString());
            price_pay.setText("" + num * i);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_details_list);
        init();

    }
    private void init() {
        initValues();
        initViews();
        initListener();
        // Registration comes after initViews because a sticky event can be delivered during
        // register(), and the handler writes to tv_pay_yhq and price_pay.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Being sticky, this also receives the latest MessageEvent that was posted before the page
     * registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEventMainThread(MessageEvent messageEvent) {
        yhqID = messageEvent.messageInt;
        System.out.println("绑定界面eventbus获得的信息yhqID  =======================" + yhqID);
        yhqMoney = messageEvent.yhq_money;
        // With price_ "12" and coupon "5", the total reads "12-5", built from the unit price
        // without the quantity.
        if (!"".equals(yhqMoney) && yhqMoney != null) {
            tv_pay_yhq.setText("－" + yhqMoney);
            tv_pay_yhq.setTextSize(15.0f);
            price_pay.setText(price_ + "-" + yhqMoney);
            price_pay.setTextSize(15.0f);
        }

    }

    private void initValues() {
        context = this;


        proType = getIntent().getStringExtra("proType");
        type = getIntent().getStringExtra("type");
        // For services the button is relabelled here; setContentView has already run, so
        // findViewById works, and initViews looks the button up again.
        if (type.equals("pro")) {
            id = getIntent().getStringExtra("id_pro");
        } else {
            id = getIntent().getStringExtra("id_service");
            up_order = (Button) findViewById(R.id.up_order);
            up_order.setText("会员卡支付");
        }
        name_ = getIntent().getStringExtra("name_");

        price_ = getIntent().getStringExtra("price_");
    }

    private void initViews() {
        d_count = (TextView) findViewById(R.id.d_count);
        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        price_pay = (TextView) findViewById(R.id.price_pay);
        d_reduce = (ImageView) findViewById(R.id.d_reduce);
        d_add = (ImageView) findViewById(R.id.d_add);
        phone_bt = (TextView) findViewById(R.id.phone_bt);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        yzm_edit = (EditText) findViewById(R.id.yzm_edit);
        name.setText(name_);
        // The unit price is shown with a "¥" prefix, and the payable total starts as the bare
        // price_ text.
        price.setText("¥" + price_);
        price_pay.setText(price_);
        up_order = (Button) findViewById(R.id.up_order);
        re_quan = (RelativeLayout) findViewById(R.id.re_quan);
        tv_pay_yhq = (TextView) findViewById(R.id.tv_pay_yhq);
    }

    private void initListener() {
        d_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps the quantity at 1 or above; at 1 a tap does nothing.
                if (num > 1) {
                    num--;
                    d_count.setText("" + num);
                    // The total is recomputed from price_ in decimal, and a null price counts as
                    // 1. Price "12" at quantity 3 shows "36.0", or "36.0-5" with a coupon of "5".
                    Double i = Double.valueOf(price_ == null ? "1" : price_);
                    if (!"".equals(yhqMoney) && yhqMoney != null) {
                        price_pay.setText(Airth.mul(i, (double) num) + "-" + yhqMoney);
                    } else {
                        price_pay.setText("" + Airth.mul(i, (double) num));
                    }

                }
            }
        });
        d_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    num++;
                    d_count.setText("" + num);
                    // Same computation as the minus button, with no upper bound on num.
                    Double i = Double.valueOf(price_ == null ? "1" : price_);
                    if (!"".equals(yhqMoney) && yhqMoney != null) {
                        price_pay.setText(Airth.mul(i, (double) num) + "-" + yhqMoney);
                    } else {
                        price_pay.setText("" + Airth.mul(i, (double) num));
                    }




            }
        });

        re_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only proType "1" opens the coupon list, with module "2" and origin "buy"; other
                // values only show a toast.
                if ("1".equals(proType)) {
                    Intent intent=new Intent(BuyDetailsForActivity.this,YHQForActivity.class);
                    intent.putExtra("bussiness_module","2");
                    intent.putExtra("wherefrom", "buy");
                    startActivity(intent);
                }else{
                    Toast.makeText(BuyDetailsForActivity.this,"您目前没有合适的优惠券",Toast.LENGTH_LONG).show();
                }
            }
        });
        up_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("pro")) {
                    // The quantity is read back from the count label, which every quantity change
                    // updates.
                    nums = d_count.getText().toString();
                    phone = phone_edit.getText().toString();
                    yzm = yzm_edit.getText().toString();
                    loadUp(nums, "" + yhqID);
                } else {
                    nums = d_count.getText().toString();
                    phone = phone_edit.getText().toString();
                    yzm = yzm_edit.getText().toString();
                }

            }
        });
        phone_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = phone_edit.getText().toString();
                // Only an empty field is rejected before the code request is sent.
                if ("".equals(phone)) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                }else{

                    loadHttpForYZM(phone);
                }


            }
        });
    }

    private void loadDataForYZM() {
        xutilsHttp.xpostToData(this, "index/checkVerifyCode", null, "验证`````验证码", new CusCallback() {
            @Override
            public void result(String data) {
                if (!type.equals("pro")) {
                    Intent intent = new Intent(context, PayYHForDetailsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("nums", nums);
                    intent.putExtra("phone", phone);
                    intent.putExtra("yzm", yzm);

                    startActivity(intent);
                }
            }
        });
    }

    private void loadHttpForYZM(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        // The phone number is sent under the key "username".
        xutilsHttp.xpostToData(this, "index/getVerifyCode", params, "register_验证码", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(context, "获取成功", Toast.LENGTH_SHORT).show();

            }
        });
    }



    private void loadUp(String num_, String coupon_id) {
        Map<String, String> params = new HashMap<>();
        // Only the product path fills these keys; loadUp's only caller is that path.
        if(type.equals("pro")){
            params.put("store_product_id", id);
            params.put("number", num_);
            params.put("coupon_id", coupon_id);
        }


        xutilsHttp.xpostToData(this, "store/payProductByCash", params, "-----up------", new CusCallback() {
            @Override
            public void result(String data) {

                if (type.equals("pro")) {
                    Gson gson = new Gson();
                    // The response is read as a JSON array of ProJB, and the first element's order
                    // id is used, so it must hold at least one element.
                    List<ProJB> appList = gson.fromJson(data, new TypeToken<List<ProJB>>() {
                    }.getType());
                    Intent intent = new Intent(context, ShopZhifuActivity.class);
                    // The shown total text is passed as is, e.g. "36.0", or "36.0-5" after a
                    // quantity change with a coupon.
                    intent.putExtra("price", price_pay.getText().toString());
                    intent.putExtra("orderid", appList.get(0).getOrder_id());
                    startActivity(intent);

                }
                // This toast appears after the callback for both the product and the service path.
                Toast.makeText(context, "获取成功", Toast.LENGTH_SHORT).show();

            }
        });
    }
}

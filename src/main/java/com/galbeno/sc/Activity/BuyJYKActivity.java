/*
 * Collects the buyer's details for a fuel-card product and opens payment once they pass checks.
 * onCreate binds the views, asks the server whether the rb_zsy option must be switched off, then
 * wires the listeners and fills the price and period labels from the intent's extras. The radio
 * group keeps card_type in step with the chosen button. On the next button, all four text fields
 * must be filled and the phone and ID must pass their validators. The login flag in shared
 * preferences then decides whether JYKZhifuActivity or LoginForActivity opens.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.JYKLimitBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.PhoneFormatCheckUtils;
import com.galbeno.sc.Utils.StrUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyJYKActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_buy_cardnum, et_buy_phonenum, et_id_card, et_buy_name;
    private TextView tv_moth_detailp_buy, tv_moth_detailms_buy, tv_detail_totalp_buy, tv_detail_nowMoney,
            tv_buy_unit1, tv_buy_unit2, tv_jyklmit, clause;
    /**
     * card_type starts at "2", the same value the radio listener gives any button other than
     * rb_zsy. product_id and price come from the extras.
     */
    private String product_id, price, card_type = "2";
    private LinearLayout ll_detail_jyk_buy;
    private Button jyk_buy_next;
    private ImageView buy_back;
    private RadioGroup rg_jyk;
    private RadioButton rb_zsh, rb_zsy;
    private String status, msg, order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyjyk);
        // initView must run first, because both loadLimitData's callback and initValues touch the
        // views.
        initView();
        loadLimitData();
        initValues();
    }

    /**
     * Sends no parameters. Only the first element of the returned list is read, and an empty list
     * makes get(0) throw.
     */
    private void loadLimitData() {
        xutilsHttp.xpostToData(this, "fuelcard/limitInfo", null, "限制", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<JYKLimitBean> list = gson.fromJson(data, new TypeToken<List<JYKLimitBean>>() {
                }.getType());
                status = list.get(0).getStatus();
                msg = list.get(0).getMsg();
                // Status "1" disables rb_zsy and shows the server's message. Any other status
                // leaves both options as they are in the layout.
                if ("1".equals(status)) {
                    rb_zsy.setEnabled(false);
                    tv_jyklmit.setVisibility(View.VISIBLE);
                    tv_jyklmit.setText(msg);
                }
            }
        });
    }

    private void initValues() {
        clause.setOnClickListener(this);
        jyk_buy_next.setOnClickListener(this);
        buy_back.setOnClickListener(this);
        ll_detail_jyk_buy.setOnClickListener(this);
        // The listener only sees later changes; the button checked when the layout loads does not
        // fire it.
        rg_jyk.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. Any other id, including -1 after the
                // group is cleared, gives "2".
                if (rb_zsy.getId() == i) {
                    card_type = "1";
                    Toast.makeText(getApplicationContext(),"选中了中石油",Toast.LENGTH_SHORT).show();
                } else {
                    card_type =  "2";
                    Toast.makeText(getApplicationContext(),"选中了中石化",Toast.LENGTH_SHORT).show();
                }
            }
        });

        Intent intent = getIntent();
        // getExtras returns null when the launching intent has no extras, and the getString calls
        // below would then throw, so callers must supply the bundle. A missing key gives null, and
        // that label shows nothing.
        Bundle bundle = intent.getExtras();
        product_id = bundle.getString("product_id");
        price = bundle.getString("price");

        String moth = bundle.getString("moth");
        String totle = bundle.getString("totle");
        String jykzhifuNewp = bundle.getString("jykzhifuNewp");
        String unit1 = bundle.getString("unit1");
        String unit2 = bundle.getString("unit2");

        tv_moth_detailp_buy.setText(price);
        tv_moth_detailms_buy.setText(moth);
        tv_detail_totalp_buy.setText(totle);
        // Only the current-price label gets the "￥" prefix; the other labels show the extras as
        // given.
        tv_detail_nowMoney.setText("￥" + jykzhifuNewp);
        tv_buy_unit1.setText(unit1);
        tv_buy_unit2.setText(unit2);
    }

    private void initView() {
        tv_jyklmit = (TextView) findViewById(R.id.tv_jyklmit);
        clause = (TextView) findViewById(R.id.clause);
        jyk_buy_next = (Button) findViewById(R.id.jyk_buy_next);
        buy_back = (ImageView) findViewById(R.id.buy_back);
        et_buy_cardnum = (EditText) findViewById(R.id.et_buy_cardnum);
        et_buy_phonenum = (EditText) findViewById(R.id.et_buy_phonenum);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_moth_detailp_buy = (TextView) findViewById(R.id.tv_moth_detailp_buy);
        tv_moth_detailms_buy = (TextView) findViewById(R.id.tv_moth_detailms_buy);
        tv_detail_totalp_buy = (TextView) findViewById(R.id.tv_detail_totalp_buy);
        ll_detail_jyk_buy = (LinearLayout) findViewById(R.id.ll_detail_jyk_buy);
        tv_detail_nowMoney = (TextView) findViewById(R.id.tv_detail_nowMoney);
        et_buy_name = (EditText) findViewById(R.id.et_buy_name);
        tv_buy_unit1 = (TextView) findViewById(R.id.tv_buy_unit1);
        tv_buy_unit2 = (TextView) findViewById(R.id.tv_buy_unit2);
        rg_jyk = (RadioGroup) findViewById(R.id.rg_jyk);
        rb_zsh = (RadioButton) findViewById(R.id.rb_zsh);
        rb_zsy = (RadioButton) findViewById(R.id.rb_zsy);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_back:
                finish();
                break;
            case R.id.clause:
                Intent intent = new Intent(this, TermsOfService.class);
                startActivity(intent);
                break;
            case R.id.jyk_buy_next:
                // Each field is trimmed, so input made only of spaces counts as empty in the check
                // below.
                String cardNum = et_buy_cardnum.getText().toString().trim();
                String phoneNum = et_buy_phonenum.getText().toString().trim();
                String Name = et_buy_name.getText().toString().trim();
                String idCard = et_id_card.getText().toString().trim();
                Map<String,String> m=new HashMap<>();
                m.put("product_id",product_id);
                m.put("fuel_card_no",cardNum);
                m.put("price",price);
                m.put("phone",phoneNum);
                m.put("name",Name);
                m.put("card_type",card_type);
                LogUtils.d("card_type===============",card_type);
                System.out.println("充值是传递的card_type==============="+card_type);

                // Empty fields get the "complete the information" toast before any format check
                // runs.
                if (!"".equals(Name) && Name != null && !"".equals(cardNum) && cardNum != null &&
                        !"".equals(phoneNum) && phoneNum != null && !"".equals(idCard) && idCard != null) {
                    try {
                        // IDCardValidate can throw ParseException. It is printed, and the user
                        // gets the same toast as for an invalid ID.
                        if (PhoneFormatCheckUtils.isPhoneLegal(phoneNum) && StrUtils.IDCardValidate(idCard)) {
                            //判断登陆状态
                            SharedPreferences sharedPreferences = getSharedPreferences(getResources()
                                    .getString(R.string.login_share), MODE_PRIVATE);
                            // The preference file is named by R.string.login_share. A missing
                            // "islogin" key defaults to false and is treated as logged out.
                            boolean islogin = sharedPreferences.getBoolean("islogin", false);
                            if (islogin) {
                                //已登陆下单

                                Intent intent1 = new Intent(this, JYKZhifuActivity.class);
                                // Hands all entered fields and card_type to the payment screen; no
                                // request is sent from here.
                                intent1.putExtra("product_id", product_id);
                                intent1.putExtra("cardNum", cardNum);
                                intent1.putExtra("price", price);
                                intent1.putExtra("phone", phoneNum);
                                intent1.putExtra("name", Name);
                                intent1.putExtra("card_type", card_type);
                                intent1.putExtra("id_card", idCard);
                                startActivity(intent1);

                            } else {
                                //未登陆时跳转登录
                                Intent intent2 = new Intent(this, LoginForActivity.class);
                                // When not logged in, no order data is passed on, only act
                                // "other".
                                intent2.putExtra("act", "other");
                                startActivity(intent2);
                            }


                        } else {
                            // The same message appears whether the phone or the ID failed, just as
                            // on the ParseException path below.
                            Toast.makeText(this, "请输入正确手机号或身份证号", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "请输入正确手机号或身份证号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请补全所需信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

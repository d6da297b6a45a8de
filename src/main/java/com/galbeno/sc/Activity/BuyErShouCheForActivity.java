/*
 * Shows an order form for one used-car item and submits it as a cash order. initValues reads the
 * item's image URL, name, freight, price and id from the launching intent, initViews shows them,
 * and loadAddress fetches the user's addresses to fill in the default one and keep its id in
 * addid. The text in d_count is the only record of the quantity: the stepper buttons rewrite it,
 * and loadSubmitOrder reads it both for the request and for the total passed to ShopZhifuActivity.
 * The in flag makes an empty address list redirect to AddressForActivity only once. onRestart
 * reloads the address so that a change made there shows on return.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.ProJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.Airth;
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
import org.xutils.x;

public class BuyErShouCheForActivity extends BaseActivity {
    /**
     * Cleared after the first redirect to AddressForActivity, so a list that is still empty on a
     * later reload does not open that screen again.
     */
    boolean in = true;
    private Context context;
    /**
     * Id of the default address found by loadAddress. It stays "" when no entry is marked default,
     * and in that state "" is sent as user_address_id.
     */
    private String addid = "";
    private ImageView buy_submit, image, d_reduce, d_add;
    private TextView d_count, buy_d_money, buy_shopname, youfei_tv;
    private RelativeLayout buy_layout2;
    private EditText message;
    private TextView name, phone, address;
    /**
     * Scratch copy of the quantity. Each button handler re-parses it from d_count before changing
     * it, so the TextView holds the value, not this field.
     */
    private int num_count;
    /**
     * Filled from intent extras in initValues. yunfei and price are parsed as numbers in
     * loadSubmitOrder, and orderid is sent as usedCar_id.
     */
    private String url, names, yunfei, price, orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_er_shou_che_list);
        init();
    }

    /**
     * Order matters: initViews reads the strings set by initValues, and the views must exist
     * before loadAddress's callback writes into name, phone and address.
     */
    private void init() {
        initValues();
        initViews();
        loadAddress();
        initListener();
    }

    private void initListener() {
        buy_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address screen; onRestart reloads the list when the user comes back.
                Intent intent = new Intent(context, AddressForActivity.class);
                startActivity(intent);
            }
        });

        d_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = d_count.getText().toString();
                // Integer.valueOf throws NumberFormatException if the text is not an integer, so
                // d_count must hold digits only.
                num_count = Integer.valueOf(num);
                // At 1 the count stays and a toast states the minimum; from 3, a tap gives 2.
                if (num_count == 1) {
                    Toast.makeText(context, "最小数量为1", Toast.LENGTH_SHORT).show();
                } else {
                    num_count--;
                    d_count.setText(num_count + "");
                }
            }
        });
        d_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = d_count.getText().toString();
                num_count = Integer.valueOf(num);
                // No upper limit is checked here; 5 becomes 6.
                num_count++;
                d_count.setText(num_count + "");

            }
        });

        buy_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms. The negative button has a null listener
                // and only closes the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("订单")
                                                                          .setMessage("确定要提交吗?")
                                                                          .setNegativeButton("取消", null)
                                                                          .setPositiveButton("确定",
                                                                                             new DialogInterface.OnClickListener() {
                                                                                                 public void onClick(
                                                                                                         DialogInterface arg0,
                                                                                                         int arg1) {
                                                                                                     loadSubmitOrder();
                                                                                                 }
                                                                                             }).create();
                alertDialog.show();


            }
        });
    }

    /**
     * The quantity and note are read from the views at the moment of submission; the freight comes
     * from the intent extra.
     */
    private void loadSubmitOrder() {
        Map<String, String> m = new HashMap<>();
        m.put("user_address_id", addid);
        m.put("usedCar_id", orderid);
        m.put("number", d_count.getText().toString());
        m.put("user_notes", message.getText().toString());
        m.put("freight", yunfei);

        xutilsHttp.xpostToData(context, "dschool/payUsedCarByCash", m, "----submit--order------", new CusCallback() {

            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The response is parsed as a JSON array of ProJB and only its first element is
                // used; an empty array makes get(0) throw.
                List<ProJB> appList = gson.fromJson(data,
                                                    new TypeToken<List<ProJB>>() {
                                                    }.getType());

                Intent intent = new Intent(context, ShopZhifuActivity.class);
                // The amount passed on is Airth.mul of unit price and quantity plus the freight,
                // appended to "" to make a String.
                Double i = Double.valueOf(d_count.getText().toString());
                Double p = Double.valueOf(price);
                // Worked example: if Airth.mul returns 21.0 and yunfei is "5", div is 26.0 and the
                // extra is "26.0". new BigDecimal(yunfei) throws NumberFormatException when the
                // freight is not a decimal string, and Double.valueOf(price) does the same for the
                // price.
                Double div = BigDecimal.valueOf(Airth.mul(p , i)).add(new BigDecimal(yunfei)).doubleValue();
                intent.putExtra("price", div + "");
                // The order id comes from the server reply, not from the orderid extra that was
                // sent as usedCar_id.
                intent.putExtra("orderid", appList.get(0).getOrder_id());
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        buy_layout2 = (RelativeLayout) findViewById(R.id.buy_layout2);

        buy_d_money = (TextView) findViewById(R.id.buy_d_money);
        // price, names and yunfei are shown as received, with no formatting, so initValues must
        // have run first.
        buy_d_money.setText(price);
        buy_shopname = (TextView) findViewById(R.id.buy_shopname);
        buy_shopname.setText(names);

        youfei_tv = (TextView) findViewById(R.id.youfei);
        youfei_tv.setText(yunfei);

        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);

        message = (EditText) findViewById(R.id.message);
        image = (ImageView) findViewById(R.id.image);
        // Loads the product image into the ImageView from the url extra.
        UrlImageViewHelper.setUrlDrawable(image, url);
        buy_submit = (ImageView) findViewById(R.id.buy_submit);

        d_reduce = (ImageView) findViewById(R.id.d_reduce);
        d_add = (ImageView) findViewById(R.id.d_add);
        d_count = (TextView) findViewById(R.id.d_count);


    }

    /**
     * Any extra missing from the intent leaves its field null.
     */
    private void initValues() {
        context = this;
        url = getIntent().getStringExtra("url_image");
        names = getIntent().getStringExtra("name");
        yunfei = getIntent().getStringExtra("yunfei");
        price = getIntent().getStringExtra("price");
        orderid = getIntent().getStringExtra("orderid");
    }

    /**
     * Posts is_default "0" to the address-list endpoint, built from the base URL in R.string.url.
     */
    private void loadAddress() {
        RequestParams params = new RequestParams(getString(R.string.url) + "user/userAddressList");
        params.addBodyParameter("is_default", "0");
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            // Name and phone of the last default entry handled, kept across loop iterations.
            private String n = "";
            private String p = "";

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtils.d("收货地址", result.toString());
                    String data = result.getString("data");
                    LogUtils.d("data", data);
                    // "[]" is matched as plain text. Once in is false, an empty list takes the
                    // else branch: the loop runs zero times and the views keep their text.
                    if (data.equals("[]") && in) {
                        in = false;
                        Intent intent = new Intent(context, AddressForActivity.class);
                        startActivity(intent);
                    } else {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only entries whose is_default is "1" fill the views. If several
                            // match, the last one wins, both on screen and in addid.
                            if ("1".equals(jsonObject.getString("is_default"))) {
                                p = jsonObject.getString("phone");
                                n = jsonObject.getString("name");
                                // Joins province, city, district and street with no separators.
                                String addresss =
                                        jsonObject.getString("province_name") +
                                        jsonObject.getString("city_name") +
                                        jsonObject.getString("district_name") +
                                        jsonObject.getString("address");
                                addid = jsonObject.getString("id");

                                name.setText(n);
                                phone.setText(p);
                                address.setText(addresss);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException, such as a missing field, is printed. Entries handled before
                    // it keep their effect, and nothing after it is applied.
                    e.printStackTrace();
                }
            }

            // Network errors and cancels are ignored, and the screen keeps any address it already
            // shows.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back to the front, for example after AddressForActivity, so
        // a newly set default address replaces the old one.
        loadAddress();
    }
}

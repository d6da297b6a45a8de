/*
 * Cash payment screen for one store, whose id arrives as the "id" intent extra and is sent with
 * both requests. The watcher reacts to edits in the two amount fields. It clears the shown payable
 * amount and advances previewSeq. Once both fields hold text and the total parses, it has
 * loadDataA post them to store/getStoreActivity. loadDataA ignores any reply whose sequence number
 * is no longer current, and otherwise sets the offer panel, its texts and the payable amount. The
 * pay button reads that payable text back, and once it is ready loadDataPay posts the order to
 * store/createOrderByStoreCash and closes the screen on success.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.PayXJJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayForXianJinActivity extends BaseActivity {
    private Context context;
    private TextView activity_price,activity_ok_price,activity_text,activity_text_hint;
    private Button ok_pay;
    private RelativeLayout activity_all;
    /**
     * Replaced in initValues by the "id" extra. getStringExtra returns null when the extra is
     * absent, and that null is then sent as store_id.
     */
    private String id = "";
    private EditText price_all,price_no;
    /**
     * Counts preview requests. Each edit increments it, loadDataA captures the value when it
     * sends, and a reply is applied only if the counter still matches. A slow reply for older
     * amounts therefore cannot overwrite the payable amount for newer ones.
     */
    private int previewSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_for_xian_jin_list);
        init();
    }

    private void init(){
        initValues();
        initViews();
        initListener();
    }

    private void initValues(){
        context = this;
        id = getIntent().getStringExtra("id");
        LogUtils.d("------id----","-----id:"+id);
    }

    private void initViews(){
        ok_pay = (Button) findViewById(R.id.ok_pay);
        activity_all = (RelativeLayout) findViewById(R.id.activity_all);
        price_all = (EditText) findViewById(R.id.price_all);
        // The watcher field is initialized with the instance, before onCreate runs, so it is
        // already non-null when attached here. Both fields share it, so an edit to either one
        // triggers the same recalculation.
        price_all.addTextChangedListener(watcher);
        price_no = (EditText) findViewById(R.id.price_no);
        price_no.addTextChangedListener(watcher);
        activity_text = (TextView) findViewById(R.id.activity_text);
        activity_text_hint = (TextView) findViewById(R.id.activity_text_hint);
        activity_price = (TextView) findViewById(R.id.activity_price);
        activity_ok_price = (TextView) findViewById(R.id.activity_ok_price);
    }

    // Recalculates the store activity once both amounts are entered
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke. It requests only when both fields have text, so loadDataA
            // always gets a non-empty price_no value from here.
            // Any edit drops the previous preview until a reply for the current amounts arrives.
            previewSeq++;
            // Clearing here is what makes the pay button wait. Its check treats an empty payable
            // amount with a second amount present as a calculation still in progress.
            activity_ok_price.setText("");
            Double i = 0.0;
            String allprice = price_all.getText().toString();
            String noprice = price_no.getText().toString();
            if (!"".equals(allprice) && !"".equals(noprice)){
                try {
                    // A total that does not parse, such as a lone ".", returns before any request,
                    // so the payable amount stays empty. Only the total is parsed here; the second
                    // amount is passed on as typed.
                    i = Double.valueOf(allprice);
                } catch (NumberFormatException e) {
                    return;
                }
                // Example: total "100" and second amount "5" post amount "100.0" and substract
                // "5".
                loadDataA(i,noprice);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Pay checks that the total is not blank and, when a second amount is entered, that the
     * preview for the current amounts has come back. The amount to pay is whatever loadDataA last
     * wrote into activity_ok_price, and is empty (the full total) without a second amount.
     */
    private void initListener(){
        ok_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String all_ok = price_all.getText().toString();
                String no_ok = activity_ok_price.getText().toString();
                if ("".equals(all_ok.trim())){
                    Toast.makeText(context,"请输入消费金额",Toast.LENGTH_SHORT).show();
                }else if ("".equals(no_ok) && !"".equals(price_no.getText().toString())){
                    Toast.makeText(context,"正在计算应付金额，请稍候",Toast.LENGTH_SHORT).show();
                }else{
                    // no_ok is the computed payable amount, not the text of price_no. The order's
                    // substract field carries the figure loadDataA produced, or an empty string
                    // when no second amount was entered.
                    loadDataPay(all_ok,no_ok);
                }

            }
        });
    }

    private void loadDataPay(String all_oks,String no_oks){
        Map<String, String> m = new HashMap<String, String>();
        m.put("store_id",id);
        m.put("amount",all_oks);
        m.put("substract",no_oks);
        LogUtils.d("----all---no---","----all_oks:"+all_oks+"----no_oks:"+no_oks+"------id:"+id);
        xutilsHttp.xpostToData(this, "store/createOrderByStoreCash", m, "store----activity", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(context,"支付成功", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Queries the store's offer for a total and second amount, and writes the outcome into the
     * panel and activity_ok_price. Unlike loadDataPay, it builds the full URL from R.string.url
     * and calls x.http() directly, so the callback receives the whole JSON reply rather than a
     * data string.
     */
    private void loadDataA(final Double all,final String no) {
        //请求服务器获取数据
        String url = getResources().getString(R.string.url)+"store/getStoreActivity";
        RequestParams param = new RequestParams(url);
        LogUtils.d("------loadDataA----","--loadDataA---id:"+id);
        param.addBodyParameter("store_id",id);
        // The Double is sent in its toString form, so a typed "100" arrives as "100.0".
        param.addBodyParameter("amount",""+all);
        param.addBodyParameter("substract",no);
        final int seq = previewSeq;
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (seq != previewSeq) {
                    return;
                }
                String result = jsonObject.toString();
                LogUtils.d("------------result-----", "-----result:" + result);
                try {
                    // The result is discarded, but this throws if "data" is not a JSON array.
                    // Execution then skips to the catch block, which clears only the payable amount.
                    jsonObject.getJSONArray("data");
                    // The "data" array is turned back into its JSON text so Gson can map it onto a
                    // list of PayXJJB.
                    String data = jsonObject.getString("data");
                    Gson gson = new Gson();
                    List<PayXJJB> appList = gson.fromJson(data, new TypeToken<List<PayXJJB>>() {
                    }.getType());
                    // Only the first offer in the list is applied; any further entries are
                    // ignored.
                    if (appList.size() > 0) {
                        String ap = appList.get(0).getFull_amount();
                        String price_yh = appList.get(0).getSubstract_amount();
                        Double p_yh = 0.0;
                        // An empty substract_amount leaves the discount at 0, so the payable
                        // amount in the branches below equals the total.
                        if (!"".equals(price_yh)){
                            p_yh = Double.valueOf(price_yh);
                        }
                        // With an empty full_amount no threshold can be tested. activity_ok_price
                        // keeps the empty text set by the watcher, while the name, notes and
                        // discount below are still filled in.
                        if (!"".equals(ap)) {
                            Double n = Double.valueOf(ap);
                            // Example with full_amount "80" and substract_amount "10": a total of
                            // 100 passes the threshold and shows the panel, while a total of 50
                            // takes the else branch and pays "50.0".
                            if (all >= n) {
                                activity_all.setVisibility(View.VISIBLE);
                                if ("".equals(no)){
                                    activity_ok_price.setText(""+(all-p_yh));
                                } else {
                                    Double np = Double.valueOf(no);
                                    Double aps = Double.valueOf(ap);
                                    // The total minus the second amount must still reach the
                                    // threshold. With total 100 and threshold 80, a second amount
                                    // of 5 gives 95 ≥ 80 and a payable "90.0". A second amount of
                                    // 30 gives 70 < 80 and a payable "100.0".
                                    if ((all-np) >= aps) {
                                        LogUtils.d("---1--", "------all:" + String.valueOf(all) + "-----np:" + np + "----aps:" + aps);
                                        activity_all.setVisibility(View.VISIBLE);
                                        activity_ok_price.setText(""+(all-p_yh));
                                    } else {
                                        LogUtils.d("---2--", "------all:" + String.valueOf(all) + "-----np:" + np + "----aps:" + aps);
                                        // The panel stays visible here, since it was shown above
                                        // before this test.
                                        activity_ok_price.setText(""+String.valueOf(all));
                                    }
                                }
                            } else {
                                // Below the threshold the panel is hidden and the full total
                                // is payable.
                                activity_all.setVisibility(View.GONE);
                                activity_ok_price.setText(""+String.valueOf(all));
                            }
                        }
                        activity_text.setText(appList.get(0).getName());
                        activity_text_hint.setText(appList.get(0).getNotes());
                        // The panel's discount text is the raw substract_amount string, not a
                        // formatted number.
                        activity_price.setText(appList.get(0).getSubstract_amount());
                    } else {
                        // An empty offer list hides the panel and makes the full total payable.
                        activity_all.setVisibility(View.GONE);
                        activity_ok_price.setText("" + String.valueOf(all));
                    }
                } catch (Exception e){
                    // Reached when "data" is not an array or when an amount string does not parse.
                    // Clearing the payable amount keeps the pay button in its wait state while a
                    // second amount is present.
                    activity_ok_price.setText("");
                    e.printStackTrace();
                }

            }

            // A failed request leaves the views alone, so the payable amount stays empty from the
            // watcher's last clear.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Applies the same offer rules as loadDataA, but posts through xutilsHttp.xpostToData. Its
     * callback parses the data string directly as the PayXJJB list.
     */
    private void loadData(final Double all,final String no) {
        Map<String, String> m = new HashMap<String, String>();
        LogUtils.d("------loadData----","--loadData---id:"+id);
        m.put("store_id",id);
        m.put("amount",""+all);
        m.put("substract",no);
        LogUtils.d("----all---no---", "----all:" + all + "----no:" + no + "------id:" + id);
        xutilsHttp.xpostToData(this, "store/getStoreActivity", m, "store----activity", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("------------data-----", "-----data:" + data);
                Gson gson = new Gson();
                List<PayXJJB> appList = gson.fromJson(data, new TypeToken<List<PayXJJB>>() {
                }.getType());
                if (appList.size() > 0) {
                    String ap = appList.get(0).getFull_amount();
                    String price_yh = appList.get(0).getSubstract_amount();
                    Double p_yh = 0.0;
                    if (!"".equals(price_yh)){
                        p_yh = Double.valueOf(price_yh);
                    }
                    if (!"".equals(ap)) {
                        Double n = Double.valueOf(ap);
                        if (all >= n) {
                            activity_all.setVisibility(View.VISIBLE);
                            if ("".equals(no)){
                                activity_ok_price.setText(""+(all-p_yh));
                            } else {
                                Double np = Double.valueOf(no);
                                Double aps = Double.valueOf(ap);
                                if ((all-np) >= aps) {
                                    LogUtils.d("---1--", "------all:" + String.valueOf(all) + "-----np:" + np + "----aps:" + aps);
                                    activity_all.setVisibility(View.VISIBLE);
                                    activity_ok_price.setText("" + (all-p_yh));
                                } else {
                                    LogUtils.d("---2--", "------all:" + String.valueOf(all) + "-----np:" + np + "----aps:" + aps);
                                    activity_ok_price.setText("" + String.valueOf(all));
                                }
                            }
                        } else {
                            activity_all.setVisibility(View.GONE);
                            activity_ok_price.setText("" + String.valueOf(all));
                        }
                    }
                    activity_text.setText(appList.get(0).getName());
                    activity_text_hint.setText(appList.get(0).getNotes());
                    activity_price.setText(appList.get(0).getSubstract_amount());
                } else {
                    activity_all.setVisibility(View.GONE);
                    activity_ok_price.setText("" + String.valueOf(all));
                }
            }
        });
    }
}

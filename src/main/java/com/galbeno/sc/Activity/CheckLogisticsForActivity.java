/*
 * Shows the tracking record of one order. initValues takes the image URL, order id, name and
 * number from the launching Intent, initViews fills the header with them, and loadData posts
 * order_id and num to "order/getKuaidiInfo". The reply is a JSON object: its "process" array
 * becomes the ListView rows and its "state" code picks the status label.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.CheckLogisticsForAdapter;
import com.galbeno.sc.Bean.CheckLogJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CheckLogisticsForActivity extends BaseActivity {
	private Context context;
    private ImageView log_image;
    private TextView source,order_num,phone,type,statu;
    private ListView listview;
    private CheckLogisticsForAdapter adapter;
    /**
     * These start as "" but initValues overwrites them with getStringExtra, which yields null for
     * any extra the Intent lacks.
     */
    private String id="",oName="",oNum="";

    // 图片地址
    private String url_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_logistics_list);
        init();
    }

    /**
     * initValues must run first, because initViews uses context for Picasso and the url_order,
     * oName and oNum values that initValues reads.
     */
    private void init() {
        initValues();
        initViews();
        loadData();
    }

    private void initViews() {
        log_image = (ImageView) findViewById(R.id.log_image);
        Picasso.with(context).load(url_order).into(log_image);

        statu = (TextView) findViewById(R.id.status);

        source = (TextView) findViewById(R.id.source);
        source.setText(oName);

        order_num = (TextView) findViewById(R.id.order_num);
        order_num.setText(oNum);

        phone = (TextView) findViewById(R.id.phone);

        type = (TextView) findViewById(R.id.type);
        // type shows the same order name as source.
        type.setText(oName);

        listview = (ListView) findViewById(R.id.listview);
    }

    private void initValues() {
        context = this;
        url_order = getIntent().getStringExtra("order_url");
        id = getIntent().getStringExtra("orderid");
        oName = getIntent().getStringExtra("order_name");
        oNum = getIntent().getStringExtra("order_num");
        LogUtils.d("-----url----","-------:"+url_order+"-----oName："+oName);
    }

    private void loadData() {
        Map<String, String> m = new HashMap<>();
        m.put("order_id", id);
        m.put("num", oNum);
        xutilsHttp.xpostToData(this, "order/getKuaidiInfo", m, "logistics----list",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        try {
                            JSONObject root = new JSONObject(data);
                            // Both keys are read before any view changes. If either is missing,
                            // getString throws, the catch below logs it, and neither the list nor
                            // the status is updated.
                            String datas = root.getString("process");
                            String status = root.getString("state");

                            Gson gson  = new Gson();
                            List<CheckLogJB.ProcessBean> appList = gson.fromJson(datas, new TypeToken<List<CheckLogJB.ProcessBean>>() {}.getType());

                            adapter = new CheckLogisticsForAdapter(context, appList);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // Codes 0 to 5 each set a label, with 0 and 2 giving the same one. Any
                            // other state, or a null one, leaves the status text unchanged.
                            if ("0".equals(status)){
                                statu.setText("在途中");
                            }
                            if ("1".equals(status)){
                                statu.setText("揽件");
                            }
                            if ("2".equals(status)){
                                statu.setText("在途中");
                            }
                            if ("3".equals(status)){
                                statu.setText("疑难");
                            }
                            if ("4".equals(status)){
                                statu.setText("退签");
                            }
                            if ("5".equals(status)){
                                statu.setText("派件");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

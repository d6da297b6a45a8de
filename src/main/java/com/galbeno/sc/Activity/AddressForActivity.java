/*
 * Shows the user's saved addresses. On create it fetches user/userAddressList, parses the JSON
 * reply with Gson into AddressListJB items and binds them to the list through a new
 * AddressForAdapter. The add button opens AddressForAddActivity with type "type" and closes this
 * screen. A result with request code 1 runs the same fetch again.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.AddressForAdapter;
import com.galbeno.sc.Bean.AddressListJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressForActivity extends BaseActivity {
    private Button add_bt;
    private Context context;
    private TextView ok_bt;
    private ListView listview;
    private AddressForAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list);
        init();
    }

    private void init() {
        // initValues must run first so context is set before the click listener and the adapter
        // use it.
        initValues();
        initViews();
        initListener();
        loadHttp();
    }

    private void loadHttp() {
        Map<String, String> params = new HashMap<String, String>();
        // Both filters are sent as empty strings on every load.
        params.put("address_id", "");
        params.put("is_default", "");
        xutilsHttp.xpostToData(AddressForActivity.this, "user/userAddressList", params, "address----list", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d(data, "***********");
                Gson gson = new Gson();
                // The reply must be a JSON array of address objects; each load builds a fresh
                // adapter rather than updating the old one.
                List<AddressListJB> appList = gson.fromJson(data,
                        new TypeToken<List<AddressListJB>>() {
                        }.getType());
                adapter = new AddressForAdapter(
                        AddressForActivity.this.context, appList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initValues() {
        context = this;
    }

    private void initViews() {
        add_bt = (Button) findViewById(R.id.add_bt);
        listview = (ListView) findViewById(R.id.listview);
    }

    private void initListener() {
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressForAddActivity.class);
                // The extra value "type" makes AddressForAddActivity clear any saved draft input
                // before it shows its form.
                intent.putExtra("type", "type");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void setA(AddressForActivity a) {
        super.setA(this);
    }

    /**
     * 关闭当前界面更新地址数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than 1 leaves the list as it is, and resultCode is not checked.
        if (requestCode == 1) {
            loadHttp();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

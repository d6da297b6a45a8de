/*
 * Looks up a vehicle's records: the plate, frame and engine numbers passed in the launching Intent
 * are posted to "Illegal/inquire". The reply is parsed as a JSON array of NewCheckList and fills
 * the ListView through CheckListForWeiZhangAdapter. onCreate runs init, which reads the extras,
 * finds the list and then starts the request.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.CheckListForWeiZhangAdapter;
import com.galbeno.sc.Bean.NewCheckList;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckListForWeiZhangActivity extends BaseActivity {
    private Context context;
    private String pro_code;
    private ListView listview;
    private CheckListForWeiZhangAdapter adapter;
    /**
     * Read from the Intent extras in initValues and sent as carno, classno and enginno.
     */
    private String chepai_;
    private String chejia_;
    private String fadongji_;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_for_wei_zhang);
        init();
    }

    /**
     * Order matters: loadData's callback uses context and listview, and the extras must be read
     * before loadData puts them in the form.
     */
    private void init() {
        initValues();
        initViews();
        loadData();
    }

    private void initValues() {
        context = this;
        pro_code = getIntent().getStringExtra("pro_code");
        chepai_ = getIntent().getStringExtra("chepai_");
        chejia_ = getIntent().getStringExtra("chejia_");
        fadongji_ = getIntent().getStringExtra("fadongji_");
    }

    private void initViews() {
        listview = (ListView) findViewById(R.id.listview);

    }

    private void loadData() {
        Map<String, String> m = new HashMap<>();
        m.put("carno", chepai_);
        m.put("classno", chejia_);
        m.put("enginno", fadongji_);
        xutilsHttp.xpostToData(this, "Illegal/inquire", m, "---check----",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson  = new Gson();
                        // The reply must be a JSON array. Each reply builds a new adapter rather
                        // than updating the old one, so the list shows only the latest result.
                        List<NewCheckList> appList = gson.fromJson(data, new TypeToken<List<NewCheckList>>() {}.getType());
                        System.out.println("违章查询数据========" + data);
                        adapter = new CheckListForWeiZhangAdapter(context, appList);
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}

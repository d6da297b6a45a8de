/*
 * Loads the user clause text from "index/getWordsInfo" with no parameters and shows the first
 * entry's privacy_item in one TextView. init sets the context, then finds the view, then starts
 * the request, because the callback writes into clause.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.UserClauseJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClauseForUserActivity extends BaseActivity {
    private Context context;
    private TextView clause;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clause_for_user_list);
        init();
    }
    private void init(){
        initValues();
        initViews();
        loadData();
    }

    private void initValues() {
        context = this;
    }
    private void initViews() {
        clause = (TextView) findViewById(R.id.clause);

    }
    private void loadData(){
        Map<String, String> m = new HashMap<>();
        xutilsHttp.xpostToData(this, "index/getWordsInfo", m, "clause------", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<UserClauseJB> appList = gson.fromJson(data,
                        new TypeToken<List<UserClauseJB>>() {
                        }.getType());
                // Only the first element is read. The reply must hold at least one entry, since an
                // empty list makes get(0) throw IndexOutOfBoundsException.
                clause.setText(appList.get(0).getPrivacy_item());
            }
        });
    }
}

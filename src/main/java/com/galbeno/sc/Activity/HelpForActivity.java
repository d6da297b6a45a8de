/*
 * Shows the points usage rules in one text view, fetched from index/getWordsInfo and taken from
 * the first entry's use_score_info.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.Score_GuiZe_JB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.List;

public class HelpForActivity extends BaseActivity {
    private Context context;
    private TextView helps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_list);
        init();
    }

    private void init() {
        initValues();
        // loadData runs before initViews, yet its callback writes helps, which only initViews
        // assigns, so the callback must arrive after init returns.
        loadData();
        initViews();
    }

    private void initValues() {
        context = this;
    }

    private void initViews() {
        helps = (TextView) findViewById(R.id.help);

    }

    private void loadData() {
        xutilsHttp.xpostToData(this, "index/getWordsInfo", null, "积分--guize--list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The reply is a JSON array; element 0 must exist or get(0) throws.
                List<Score_GuiZe_JB> appList = gson.fromJson(data, new TypeToken<List<Score_GuiZe_JB>>() {
                }.getType());
                helps.setText(appList.get(0).getUse_score_info());
            }
        });
    }
}

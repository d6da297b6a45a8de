/*
 * Shows one article's detail. onCreate wires the back button and changes the favourite label when
 * the starting Intent asks for it. It then posts forum/articleDetail with the Intent's id. When
 * the callback runs, the first object of the returned JSON array fills the title, content and
 * image views.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 文章详情: the article whose id the starting Intent carries ("id"); "collect" is true when the user
 * opened it from the favourites or has it among them.
 */
public class ChoiceDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The label changes only for true; when the extra is absent, the default false keeps the
        // layout's own text.
        if (getIntent().getBooleanExtra("collect", false)) {
            ((TextView) findViewById(R.id.collect)).setText("已收藏");
        }
        loadData(getIntent().getStringExtra("id"));
    }

    private void loadData(String id) {
        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        // The request goes through xpostToData with this path and parameter map;
        // CusCallback.result then receives the reply data as a string.
        xutilsHttp.xpostToData(this, "forum/articleDetail", m, "文章详情", new CusCallback() {
            @Override
            public void result(String data) {
                try {
                    // Only element 0 of the array is read. optString gives an empty string for a
                    // missing key, so an absent field blanks its view instead of throwing.
                    JSONObject article = new JSONArray(data).getJSONObject(0);
                    ((TextView) findViewById(R.id.title)).setText(article.optString("title"));
                    ((TextView) findViewById(R.id.content)).setText(article.optString("content"));
                    x.image().bind((ImageView) findViewById(R.id.img), article.optString("img_url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

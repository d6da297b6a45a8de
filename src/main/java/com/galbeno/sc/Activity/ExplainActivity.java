/*
 * Shows the coupon rules text. onCreate wires the back button and posts index/getWordsInfo without
 * parameters. The coupon_info string of the reply's first JSON object then goes into the explain
 * view.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import org.json.JSONArray;

/**
 * 优惠券说明: the coupon rules text (coupon_info of index/getWordsInfo), opened from the coupon list.
 */
public class ExplainActivity extends BaseActivity {
    private TextView explain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        explain = (TextView) findViewById(R.id.explain);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xutilsHttp.xpostToData(this, "index/getWordsInfo", null, "优惠券说明", new CusCallback() {
            @Override
            public void result(String data) {
                try {
                    // getString throws when coupon_info is missing, unlike optString. In that case
                    // the text stays as the layout set it.
                    explain.setText(new JSONArray(data).getJSONObject(0).getString("coupon_info"));
                } catch (Exception e) {
                    // Any parse failure is only logged and leaves the screen as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}

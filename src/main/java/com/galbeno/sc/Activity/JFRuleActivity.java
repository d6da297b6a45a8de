/*
 * Shows the score rules text. It posts index/getWordsInfo with an empty map and sets
 * use_score_info from the first object of the returned array. Any parse failure is printed and
 * leaves the text view unchanged. The rule field is filled by xUtils view injection, which must
 * have run before the response arrives.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jfrule)
public class JFRuleActivity extends BaseActivity {
    @ViewInject(R.id.rule_tv)
    private TextView rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String,String> map = new HashMap<>();
      xutilsHttp.xpostToData(this,"index/getWordsInfo",map,"积分说明",new CusCallback() {
        @Override
        public void result(String data) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                JSONObject e = jsonArray.getJSONObject(0);
                String use_score_info = e.getString("use_score_info");
                rule.setText(use_score_info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
      });
    }
}

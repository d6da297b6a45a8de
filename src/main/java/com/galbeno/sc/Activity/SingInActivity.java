/*
 * The daily sign-in screen. onCreate shows the score kept in the login preferences, or 0 if none
 * is saved, and wires the back and sign buttons. sign posts user/signIn. From the first object of
 * the reply it shows the points gained and the new total, and saves the total back under "score".
 */
package com.galbeno.sc.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 每日签到: the user's points, and the sign-in of the day (user/signIn), which the server gives once a day; the points
 * it gives are shown and kept as the user's score.
 */
public class SingInActivity extends BaseActivity {
    private TextView tv_score;
    private TextView tv_sign_msg;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_in);
        // The preferences file name comes from the login_share string resource, not from a
        // literal.
        sp = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_sign_msg = (TextView) findViewById(R.id.tv_sign_msg);
        tv_score.setText(sp.getString("score", "0"));
        findViewById(R.id.sign_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends its own request.
                sign();
            }
        });
    }

    private void sign() {
        xutilsHttp.xpostToData(this, "user/signIn", null, "签到", new CusCallback() {
            @Override
            public void result(String data) {
                try {
                    JSONArray a = new JSONArray(data);
                    // If score or add_score is missing, getString throws before the score view or
                    // the preferences change.
                    String score = a.getJSONObject(0).getString("score");
                    tv_sign_msg.setText("签到成功，获得" + a.getJSONObject(0).getString("add_score") + "积分");
                    tv_score.setText(score);
                    // commit writes synchronously on this thread and returns whether it succeeded;
                    // that result is not checked.
                    sp.edit().putString("score", score).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

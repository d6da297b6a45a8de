/*
 * Lets the user type a new nickname and posts it as the body parameter "nickname" to
 * user/saveUserProfile, under the base URL held in R.string.url. The button listener rejects blank
 * input with a toast and otherwise hands the untrimmed text to changeNickName. When the JSON
 * reply's "msg" equals the success text, the name is saved under "nickname" in the
 * SharedPreferences file named by R.string.login_share, and the screen closes.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class  NickNameForChangeActivity extends BaseActivity {

    private EditText nickname;
    private Button ok_bt;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nick_name_change_list);
        init();
    }

    /**
     * The order matters: initValues sets context before the click listener can use it, and
     * initViews must find ok_bt before initListener attaches to it, or setOnClickListener would
     * hit a null field.
     */
    private void init() {
        LogUtils.d("-----", "---0000--");
        initValues();
        initViews();
        initListener();
    }

    private void initValues() {
        LogUtils.d("-----", "---1111--");
        context = this;
    }

    private void initViews() {
        LogUtils.d("-----", "---2222--");
        nickname = (EditText) findViewById(R.id.nickname);
        ok_bt = (Button) findViewById(R.id.ok_bt);
    }

    private void initListener() {
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = nickname.getText().toString();
                LogUtils.d("-----", "----修改昵称--" + n);
                // Only the check trims: whitespace-only input is refused, but a name like " Ann "
                // is sent and saved with its spaces.
                if ("".equals(n.trim())) {
                    Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    changeNickName(n);
                }
            }
        });
    }

    private void changeNickName(String name){
        // A final copy lets the anonymous callback store exactly the text that was sent.
        final String names = name;
        String url = getResources().getString(R.string.url) + "user/saveUserProfile";
        RequestParams param = new RequestParams(url);
        param.addBodyParameter("nickname", names);
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("setsex", jsonObject.toString());
                try {
                    // getString throws when "msg" or "data" is absent; the catch below then skips
                    // the toast, the save and finish.
                    String msg = jsonObject.getString("msg").toString();
                    String data = jsonObject.getString("data").toString();
                    // Any other msg leaves the screen open and the stored nickname unchanged.
                    if ("操作成功".equals(msg)) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.login_share), Context.MODE_PRIVATE).edit();
                        editor.putString("nickname", names);
                        // commit writes synchronously, so the new name is stored before finish
                        // closes the screen.
                        editor.commit();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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

}

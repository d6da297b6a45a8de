/*
 * Lets a logged-in user change their password. The OK button checks that all three fields are
 * filled and that the new password matches its repeat. changePW then posts the username from the
 * login_share preferences, together with the old and new password, to user/modifyPassword. When
 * the response callback runs, the new password replaces the stored one and the screen closes.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码界面
 */
public class ChangePWForActivity extends BaseActivity{
    private Context context;
    private Button ok_bt;
    private EditText oldPass,newPass,rePass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwfor_list);
        init();
    }

    /**
     * initViews must run before initListener, because the listener is attached to ok_bt, which is
     * looked up there.
     */
    private void init() {
        initValues();
        initViews();
        initListener();
    }


    private void initValues(){
        context = this;

    }

    private void initListener(){
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oPass = oldPass.getText().toString();
                String nPass = newPass.getText().toString();
                String rPass = rePass.getText().toString();
                SharedPreferences share = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
                share.getString("password","");
                String un = share.getString("username","");
                // Example: old "a", new "b", repeat "c" shows the mismatch toast and sends
                // nothing. The old password is not compared with the stored one here; it is only
                // sent along.
                if ("".equals(oPass)||"".equals(nPass)||"".equals(rPass)){
                    Toast.makeText(context,"密码不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    if (nPass.equals(rPass)){
                        changePW(un,oPass,nPass);
                    }else{
                        Toast.makeText(context,"两次输入的密码不一致 请重新输入",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //修改密码
    private void changePW(String username,String oPW,String nPW){
        // Final copy so the anonymous callback can store the new password.
        final String pw = nPW;
        Map<String,String> m= new HashMap<>();
        m.put("username",username);
        LogUtils.d("-----","---username:"+username+"-密码修改--");
        m.put("password",oPW);
        m.put("new_password",nPW);
        xutilsHttp.xpostToData(this, "user/modifyPassword",m,"修改密码",new CusCallback() {
            @Override
            public void result(String data) {
                SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("password",pw);
                // commit writes synchronously, so the stored password is updated before the
                // activity finishes.
                editor.commit();
                Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
    private void initViews(){
        oldPass = (EditText) findViewById(R.id.oldPass);
        newPass = (EditText) findViewById(R.id.newPass);
        rePass = (EditText) findViewById(R.id.rePass);
        ok_bt = (Button) findViewById(R.id.ok_bt);
    }
}

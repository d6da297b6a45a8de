/*
 * Binds a physical member card by number and then activates it with a safety code. bt_bangding
 * sends the card number to store/getCardWithEntity, and the first result fills tv_name and tv_m
 * and reveals ll_ti and ll_safety. bt_jihuo proceeds only once tv_m holds a value, the stored
 * login flag is set and a safety code is entered; jiHuoKa then posts card_no and password to
 * entitiycard/activate and shows a result dialog. Three image buttons open YikatongMd with the
 * activity extra 1, 2 or 3, and iv1 opens HuiyuankaZhuce.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.HuiyuankaBean;
import com.galbeno.sc.Bean.JiHuoBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.MyselfDialog;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jihuo)
public class JiHuoActivity extends BaseActivity {
    @ViewInject(R.id.ll_ti)
    LinearLayout ll_ti;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_m)
    TextView tv_m;
    @ViewInject(R.id.chongzhi)
    TextView chongzhi;
    @ViewInject(R.id.et_ka_jihuo)
    EditText et_ka_jihuo;
    /**
     * Unlike the annotated fields above, these two views are looked up by hand in onCreate.
     */
    EditText et_safety;
    LinearLayout ll_safety;
    String avatar,userName,id,errcode,msg,jihuoId;
    List<JiHuoBean> jihuoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, so the layout must already be in place by then.
        et_safety = (EditText) findViewById(R.id.et_safety);
        ll_safety=(LinearLayout) findViewById(R.id.ll_safety);

    }

    /**
     * Click handling for exactly these view ids is routed to this method through the xUtils Event
     * annotation.
     */
    @Event({R.id.bt_bangding, R.id.iv_xiche, R.id.iv_baoyang, R.id.iv_yikatong, R.id.back, R.id.bt_jihuo,R.id.iv1})
    private void onClickView(View v) {
        switch (v.getId()) {
            case R.id.bt_bangding:
                if ("".equals(et_ka_jihuo.getText().toString()) || et_ka_jihuo.getText().toString() == null) {
                    Toast.makeText(JiHuoActivity.this, "卡号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the typed card number to the server for binding.
                    getKa(et_ka_jihuo.getText().toString());
                }
                break;
            case R.id.iv_xiche:
                // The activity extra tells YikatongMd which entry was tapped: 1 for iv_xiche, 2
                // for iv_baoyang, 3 for iv_yikatong.
                Intent intent=new Intent(this,YikatongMd.class);
                intent.putExtra("activity","1");
                startActivity(intent);
                break;
            case R.id.iv_baoyang:
                Intent intent1=new Intent(this,YikatongMd.class);
                intent1.putExtra("activity","2");
                startActivity(intent1);
                break;
            case R.id.iv_yikatong:
                Intent intent2=new Intent(this,YikatongMd.class);
                intent2.putExtra("activity","3");
                startActivity(intent2);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.bt_jihuo:
                // tv_m is filled only by getKa's callback, so an empty value means no card has
                // been bound yet.
                if ("".equals(tv_m.getText().toString()) || tv_m.getText().toString() == null) {
                    Toast.makeText(JiHuoActivity.this, "请先绑定", Toast.LENGTH_SHORT).show();
                    if("".equals(et_safety.getText().toString())){
                        Toast.makeText(JiHuoActivity.this, "安全码为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The login flag is read from the preferences file named by the login_share
                    // string and counts as false when absent.
                    SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
                    final boolean islogin = sp.getBoolean("islogin", false);
                    if (islogin) {
                        if ("".equals(et_safety.getText().toString())) {
                            Toast.makeText(JiHuoActivity.this, "安全码为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Sends the card number still in the input field together with the
                            // safety code.
                            jiHuoKa(et_ka_jihuo.getText().toString(),et_safety.getText().toString());
                        }
                    }else{
                        // Users who are not logged in are sent to LoginForActivity with act set to
                        // other instead of activating.
                        Intent intent3 = new Intent(JiHuoActivity.this, LoginForActivity.class);
                        intent3.putExtra("act", "other");
                        startActivity(intent3);
                    }
                }
                break;

            case R.id.iv1:
                Intent intent9=new Intent(JiHuoActivity.this,HuiyuankaZhuce.class);
                startActivity(intent9);
                break;
        }
    }
    private void jiHuoKa(String num,String password){
        Map<String, String> m1 = new HashMap<String, String>();
        m1.put("card_no",num);
        m1.put("password",password);
        // The callback runs on a successful response, and its dialog offers three exits.
        xutilsHttp.xpostToData(JiHuoActivity.this, "entitiycard/activate", m1, "激活", new CusCallback() {
            @Override
            public void result(String data) {
                MyselfDialog.Builder builder = new MyselfDialog.Builder(
                        JiHuoActivity.this);
                builder.setMessage("恭喜您已激活成功!");
                // Opens MainActivity but leaves this activity on the back stack.
                builder.setPositiveButton(
                        "我知道了",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(JiHuoActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });

                // Opens MainActivity with the activity extra set to m and finishes this screen.
                builder.setNegativeButton(
                        "去看看",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent6=new Intent(JiHuoActivity.this,MainActivity.class);
                                intent6.putExtra("activity","m");
                                startActivity(intent6);
                                finish();
                            }
                        });
                // The close control only dismisses the dialog and stays on this screen.
                builder.setClose(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.create().show();
            }
        });

    }

    private void getKa(String num){
        Map<String, String> m = new HashMap<String, String>();
        m.put("card_no", num);
        xutilsHttp.xpostToData(JiHuoActivity.this, "store/getCardWithEntity", m, "会员卡绑定", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // Only the first entry of the returned array is used, so the response must contain
                // at least one card.
                List<HuiyuankaBean> appList = gson.fromJson(data, new TypeToken<List<HuiyuankaBean>>() {
                }.getType());
                // Keeps the card id in the id field for this activity.
                id=appList.get(0).getId();
                ll_ti.setVisibility(View.VISIBLE);
                tv_name.setText(appList.get(0).getName());
                tv_m.setText(appList.get(0).getPay_amount());
                // Reveals the safety code row, which bt_jihuo needs before it can activate.
                ll_safety.setVisibility(View.VISIBLE);
            }
        });
    }

}

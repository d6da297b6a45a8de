/*
 * Looks up a card by number and then hands its amount on for payment. bt_bangding posts the typed
 * number to "store/getCardWithEntity". The first element of the reply fills id, the name and the
 * pay amount, and makes the ll_ti panel visible. bt_sure goes on to KaZhifuActivity only once tv_m
 * has text. The other icons open HuiyuankaZhuce, open YikatongMd with an "activity" value of "1",
 * "2" or "3", or close the screen.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.HuiyuankaBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chongzhi)
public class ChongzhiActivity extends BaseActivity {
    @ViewInject(R.id.et_ka)
    EditText et_ka;
    /**
     * This holds the id of the card found by the last successful lookup and is null before then.
     * It is passed to KaZhifuActivity as "id".
     */
    String id;
    @ViewInject(R.id.ll_ti)
    LinearLayout ll_ti;
    @ViewInject(R.id.chongzhi)
    TextView chongzhi;
    @ViewInject(R.id.tv_m)
    TextView tv_m;
    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Event(value={R.id.bt_bangding,R.id.iv1,R.id.bt_sure,R.id.iv_xiche,R.id.iv_baoyang,R.id.iv_yikatong,R.id.back})
    private void onClickView(View view){
        switch (view.getId()){
            case R.id.bt_bangding:
                getKa(et_ka.getText().toString());
                break;
            case R.id.iv1:
                Intent intent = new Intent(ChongzhiActivity.this, HuiyuankaZhuce.class);
                startActivity(intent);
                break;
            case R.id.bt_sure:

                // tv_m is empty until a lookup fills it, so its text doubles as the check that a
                // card is bound.
                if("".equals(tv_m.getText().toString())||tv_m.getText().toString()==null){
                    Toast.makeText(ChongzhiActivity.this, "请先绑定", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent1 = new Intent(ChongzhiActivity.this, KaZhifuActivity.class);
                    // The amount is read back from tv_m, where getKa put the card's pay_amount.
                    intent1.putExtra("pay_z",tv_m.getText().toString());
                    intent1.putExtra("id",id);
                    startActivity(intent1);
                }
                break;
            case R.id.iv_xiche:
                Intent intent2 = new Intent(ChongzhiActivity.this, YikatongMd.class);
                // The same target screen is opened by three icons and told apart by "activity":
                // "1" for iv_xiche, "2" for iv_baoyang, "3" for iv_yikatong.
                intent2.putExtra("activity","1");
                startActivity(intent2);
                break;
            case R.id.iv_baoyang:
                Intent intent3 = new Intent(ChongzhiActivity.this, YikatongMd.class);
                intent3.putExtra("activity","2");
                startActivity(intent3);
                break;
            case R.id.iv_yikatong:
                Intent intent4 = new Intent(ChongzhiActivity.this, YikatongMd.class);
                intent4.putExtra("activity","3");
                startActivity(intent4);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    private void getKa(String ka){
        Map<String, String> m = new HashMap<String, String>();
        m.put("card_no",ka);
        // The request carries only card_no.
        xutilsHttp.xpostToData(ChongzhiActivity.this,"store/getCardWithEntity", m, "会员卡绑定", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The response is a JSON array and only its first element is used. An empty array
                // means the card is unknown.
                List<HuiyuankaBean> appList = gson.fromJson(data,
                        new TypeToken<List<HuiyuankaBean>>() {
                        }.getType());
                if (appList.isEmpty()) {
                    Toast.makeText(ChongzhiActivity.this, "卡号不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A second successful lookup overwrites id, name and amount with the new card's
                // values.
                id = appList.get(0).getId();
                ll_ti.setVisibility(View.VISIBLE);
                tv_name.setText(appList.get(0).getName());
                tv_m.setText(appList.get(0).getPay_amount());
            }
        });
    }
}

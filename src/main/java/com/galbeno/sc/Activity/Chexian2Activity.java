/*
 * First step of an insurance request for the company whose company_id arrives in the Intent. On
 * open it posts that id to "index/getPicture" and shows the first returned image. The user picks a
 * city through XianSelectCity, whose result comes back under request code 66, types a plate, and
 * uses the radio group to say whether the car already has one. Confirming passes the plate, city,
 * company and a "yes"/"no" plate flag to ChexianNochepai.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.BaoxCanBean;
import com.galbeno.sc.Bean.ImageBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chexian2)
public class Chexian2Activity extends BaseActivity {
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    @ViewInject(R.id.et_chepai)
    EditText et_chepai;
    @ViewInject(R.id.radiog)
    RadioGroup radiog;
    @ViewInject(R.id.frame)
    ImageView frame;

    String city_id = "";
    String city_name = "";
    String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses radiog, so the @ViewInject fields have to be bound before this call.
        initView();
        BaoxCanBean can = new BaoxCanBean();

    }
    @Event({R.id.re_city,R.id.bt_sure})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.re_city:

                Intent intent = new Intent(Chexian2Activity.this,XianSelectCity.class);
                startActivityForResult(intent,66);
                break;
            case R.id.bt_sure:

                String s_chepai = et_chepai.getText().toString().trim();
                String company_id = getIntent().getStringExtra("company_id");
                Intent intent3 = new Intent(Chexian2Activity.this,ChexianNochepai.class);
                // isChecked is set by the radio listener in initView and starts true, so "yes" is
                // sent unless no_c was picked.
                if (isChecked){
                    intent3.putExtra("chepai", "yes");
                }else {
                    intent3.putExtra("chepai", "no");
                }

                // city_name stays "" until onActivityResult fills it, so confirming before
                // choosing a city only shows the toast. A plate made only of spaces counts as
                // empty because of the trim.
                if("".equals(s_chepai)||"".equals(city_name)){
                    Toast.makeText(this,"请选择城市或者输入车牌号",Toast.LENGTH_SHORT).show();
                }else {
                    intent3.putExtra("s_chepai", s_chepai);
                    intent3.putExtra("city_id", city_id);
                    intent3.putExtra("city_name", city_name);
                    LogUtils.d("city_name",city_name);
                    intent3.putExtra("company_id", company_id);
                    startActivity(intent3);
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the city screen returns no Intent, data is null and the exception is swallowed. The
        // earlier city_id, city_name and label then stay as they were.
        if (66==requestCode){
            try {
                city_name = data.getStringExtra("name");
                city_id =  data.getStringExtra("id");

                tv_city.setText(city_name);
            }catch (Exception e){

            }
        }
    }
    private void initView(){
        // The same extra is read again as company_id when the user confirms.
        id = getIntent().getStringExtra("company_id");
        // id is read first because http_post sends it as insurance_id.
        http_post();
        radiog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yes_c:
                        isChecked = true;
                        break;
                    case R.id.no_c:
                        isChecked = false;
                        break;
                }
            }
        });
    }
    private void http_post(){
        Map<String,String> m = new HashMap<>();
        // Only the first image of the response is shown; an empty array shows no image.
        m.put("type","4");
        m.put("insurance_id",id);
        xutilsHttp.xpostToData(this, "index/getPicture", m, "图片",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson  = new Gson();
                        List<ImageBean> appList = gson.fromJson(data, new TypeToken<List<ImageBean>>() {}.getType());
                        if (!appList.isEmpty()) {
                            x.image().bind(frame,appList.get(0).getImg_url());
                        }
                    }
                });
    }
    /**
     * Mirrors the radio choice and is read only when the confirm button builds the ChexianNochepai
     * Intent.
     */
    boolean isChecked = true;

}

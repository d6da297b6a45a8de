/*
 * Collects owner and vehicle details for an insurance request. initView takes the plate flag,
 * plate, city and company from the Intent sent by Chexian2Activity, hides the frame and engine
 * rows unless the flag is "yes", seeds the date fields with today, and tracks the gender radio.
 * The date row opens a picker dialog that writes back to tv_date. The confirm button runs setSer,
 * which checks the fields and, when they are complete, sends them in a BaoxCanBean to
 * SelectChexian.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.Bean.BaoxCanBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chexian_nochepai)
public class ChexianNochepai extends BaseActivity {
    @ViewInject(R.id.title)
    TitleLayout title;
    @ViewInject(R.id.tv_date)
    TextView tv_date;
    @ViewInject(R.id.et_pinpai)
    EditText et_pinpai;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.radioGroup1)
    RadioGroup radioGroup1;
    @ViewInject(R.id.et_sfz)
    EditText et_sfz;
    @ViewInject(R.id.tv_getcp)
    TextView tv_getcp;
    @ViewInject(R.id.re_chejia)
    RelativeLayout re_chejia;
    @ViewInject(R.id.re_fadongji)
    RelativeLayout re_fadongji;
    @ViewInject(R.id.et_chejia)
    EditText et_chejia;
    @ViewInject(R.id.et_fadongji)
    EditText et_fadongji;

    String s_chepai,date,date2;
    String b_chepai;
    /**
     * Gender sent with the form; it keeps this value until the radio listener in initView changes
     * it.
     */
    String sex = "男";
    String city_id = "";
    String city_name = "";
    String company_id ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         initView();
    }
    private void initView(){
        Intent intent = getIntent();
        b_chepai = intent.getStringExtra("chepai");
        s_chepai = intent.getStringExtra("s_chepai");
        city_id = intent.getStringExtra("city_id");
        city_name = intent.getStringExtra("city_name");
        company_id = intent.getStringExtra("company_id");


        // Any flag other than "yes", null included, is treated as no plate, and setSer then also
        // skips the checks on the two hidden rows.
        if ("yes".equals(b_chepai)) {
            tv_getcp.setText("已有车牌号");
        }else {
            tv_getcp.setText("尚未获得车牌");
            re_chejia.setVisibility(View.GONE);
            re_fadongji.setVisibility(View.GONE);
        }
        Calendar calendar = Calendar.getInstance();
        years = calendar.get(Calendar.YEAR);
        monthOfYears = calendar.get(Calendar.MONTH);
        dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);
        // This placeholder text doubles as the "no date chosen" marker that setSer tests for.
        tv_date.setText("请选择日期");
        date=years+"-"+monthOfYears+"-"+dayOfMonths;


        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn1:
                        sex = "男";
                        break;
                    case R.id.radioBtn2:
                        sex = "女";
                        break;
                }
            }
        });
    }
    /**
     * years, monthOfYears and dayOfMonths hold the picker's latest date with a zero-based month,
     * as Calendar and DatePicker use, so reopening the dialog resumes from the last date seen.
     */
    int years,monthOfYears,dayOfMonths,years2,monthOfYears2,dayOfMonths2;
    @Event({R.id.re_date,R.id.bt_sure})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.re_date:
                dialog_datePick1();
                break;
            case R.id.bt_sure:
                setSer();
                break;
        }
    }
    private void dialog_datePick1(){
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.datepick,null);
        DatePicker datePicker = (DatePicker) v.findViewById(R.id.date_pick);

        // The listener updates the fields on every change, even if the dialog is then cancelled.
        // tv_date only changes when 确定 is pressed, but the next dialog opens at the scrolled date.
        datePicker.init(years, monthOfYears, dayOfMonths, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                years = year;
                monthOfYears = monthOfYear;
                dayOfMonths = dayOfMonth;
            }
        });
        b.setView(v);
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The month is shifted for display: a picked monthOfYear of 0 is shown as 1.
                tv_date.setText(years+"-"+(monthOfYears+1)+"-"+dayOfMonths);
                date=years+"-"+(monthOfYears+1)+"-"+dayOfMonths;
            }
        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        b.show();
    }


    /**
     * Builds a form map from the same fields as setSer, adding frame and engine numbers only when
     * the plate flag is "yes". It posts the map to "index/getDistrictList" with a callback that
     * ignores the reply.
     */
    private void http_post(){
        final Map<String,String> m = new HashMap<>();
        String car_brand = et_pinpai.getText().toString().trim();
        String car_owner_name = et_name.getText().toString().trim();
        String owner_phone = et_phone.getText().toString().trim();
        String owner_id = et_sfz.getText().toString().trim();
        String checkin_date = tv_date.getText().toString().trim();



        String id = null;
        String level = null;
        String types ="[{\"id\":"+id+",\"level\":"+level+"}]";
        m.put("types",types);
        m.put("insurance_company_id",company_id);
        m.put("city_id",city_id);
        m.put("checkin_date",checkin_date);
        m.put("license_plate",s_chepai);
        m.put("car_brand",car_brand);
        m.put("car_owner_name",car_owner_name);
        m.put("owner_phone",owner_phone);
        m.put("owner_gender",sex);
        m.put("owner_id",owner_id);
        if ("yes".equals(b_chepai)) {
            String car_frame_no = et_chejia.getText().toString();
            String engine_no = et_fadongji.getText().toString();
            m.put("car_frame_no",car_frame_no);
            m.put("engine_no",engine_no);
        }
        xutilsHttp.xpostToData(this, "index/getDistrictList", m, "城市列表",
                new CusCallback() {
                    @Override
                    public void result(String data) {

                    }
                });
    }


    /**
     * hh is a flag: it stays "" unless the plate-holder check below fails, and only then is
     * SelectChexian skipped.
     */
    private void setSer(){
        String hh = "";
        BaoxCanBean can = new BaoxCanBean();

        String car_brand = et_pinpai.getText().toString().trim();
        String car_owner_name = et_name.getText().toString().trim();
        String owner_phone = et_phone.getText().toString().trim();
        String owner_id = et_sfz.getText().toString().trim();
        String checkin_date = tv_date.getText().toString().trim();

        // Frame and engine numbers default to "" so the bean always carries both, even for a car
        // without a plate.
        can.setCar_frame_no("");
        can.setEngine_no("");
        // All four text fields must be non-empty after trimming, and a date must have been
        // confirmed. Otherwise only the toast shows and nothing is sent.
        if ("".equals(car_brand)||"".equals(car_owner_name)||"".equals(owner_phone)||"".equals(owner_id)||"请选择日期".equals(checkin_date)){
            Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
        }else {
            if ("yes".equals(b_chepai)) {
                // Unlike the other fields, these two are not trimmed, so text made only of spaces
                // passes the empty check.
                String car_frame_no = et_chejia.getText().toString();
                String engine_no = et_fadongji.getText().toString();
                can.setCar_frame_no(car_frame_no);
                can.setEngine_no(engine_no);
                if ("".equals(car_frame_no)||"".equals(engine_no)){
                    hh = "1";
                    Toast.makeText(this,"请完善信息",Toast.LENGTH_SHORT).show();
                }
            }
            // The bean is filled even when hh is "1"; in that case it simply does not leave this
            // screen.
            can.setCity_name(city_name);
            can.setCar_brand(car_brand);
            can.setCheckin_date(checkin_date);
            can.setOwner_gender(sex);
            can.setOwner_id(owner_id);
            can.setCar_owner_name(car_owner_name);
            can.setOwner_phone(owner_phone);
            can.setInsurance_company_id(company_id);
            can.setCity_id(city_id);
            can.setLicense_plate(s_chepai);

            Intent intent = new Intent();
            intent.setClass(ChexianNochepai.this,SelectChexian.class);
            Bundle bundle = new Bundle();
            // The bean is passed whole under the key "can", which the next screen must use to read
            // it back; putSerializable needs BaoxCanBean to be Serializable.
            bundle.putSerializable("can",can);
            intent.putExtras(bundle);
            if ("".equals(hh)){
                startActivity(intent);
            }

        }
    }
}

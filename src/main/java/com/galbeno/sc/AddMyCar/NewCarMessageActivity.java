/*
 * Collects a car's insurance details: insurer, mileage, owner name, city, last insurance expiry
 * date, ID card number and whether the car was transferred. It then posts them to the server.
 * onCreate first requests the insurer list in the background, then fills the form from one of
 * three sources chosen by the "type" extra, then builds the date picker. Tapping the city saves
 * the current entries to the "message" preferences and finishes this screen, and the restore
 * branch of init() reads those keys back. Confirm sends every field and, once the server replies,
 * opens DriveCardActivity with the record id.
 */
package com.galbeno.sc.AddMyCar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Bean.CompanyJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_car_message)
public class NewCarMessageActivity extends BaseActivity {
    @ViewInject(R.id.company_car)
    //公司
    private TextView company_car;
    @ViewInject(R.id.car_sure)
    //确定按钮
    private TextView car_sure;
    @ViewInject(R.id.car_km)
    //里程数
    private EditText car_km;
    @ViewInject(R.id.ed_car_name)
    //车主姓名
    private EditText ed_car_name;
    @ViewInject(R.id.ed_city)
    //所在城市
    private TextView ed_city;
    @ViewInject(R.id.ed_id)
    //身份证
    private EditText ed_id;
    @ViewInject(R.id.ed_time)
    //上次保险到期
    private TextView ed_time;
    @ViewInject(R.id.tv_gh)
    //是否过户
    private TextView tv_gh;
    /**
     * Assigned only in the restore branch of init(); it stays null in the other two branches.
     */
    SharedPreferences share;
    Context ct;
    /**
     * Stays null until the insurer request in loadData() answers, and loadServiceDialog() does
     * nothing while it is null.
     */
    List<CompanyJB> list ;
    List<String> list2 ;
    private String[] items1;
    /**
     * Sent to the server as is_transfer: "1" when the transfer field reads 是, otherwise "0".
     */
    String is_transfer="0";
    /**
     * Insurer id sent as car_insurance_id; it is taken from the same list index as the name shown
     * in company_car.
     */
    private String company_code;
    private String type;

    /**
     * Writes to the same "message" preferences file that the restore branch reads.
     */
    private SharedPreferences.Editor editor=null;
    private TimePickerView pvCustomTime;
    private String detail_addre="";
    private String id_province = "";
    private String id_city = "";
    private String id_area = "";
    private String province;
    /**
     * province_name and city_name are the values posted as province and city in saveMessage().
     */
    private String province_name;
    private String city_name;
    private String area_name;
    /**
     * Record id, posted with the form and forwarded to DriveCardActivity; it is also stored in the
     * draft so it survives the trip to the city screen.
     */
    String id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ct = this;
        // The request is asynchronous, so the insurer list can still be null when the user first
        // taps the company field.
        loadData();
        init();

        //时间选择器
        initCustomTimePicker();
    }

    private void init() {
        editor = getSharedPreferences("message", Context.MODE_PRIVATE).edit();

        type = getIntent().getStringExtra("type");
        // The literal "type" marks a new record: only the id comes from the extras, and the draft
        // is cleared so old entries cannot refill a later form.
        if ("type".equals(type)){
            id = getIntent().getStringExtra("id");
            LogUtils.d("id+++",id);
            editor.clear();
            editor.commit();
        }else if ("1".equals(type)){
            id = getIntent().getStringExtra("id");
            company_car.setText(getIntent().getStringExtra("company"));
            company_code = getIntent().getStringExtra("car_insurance_id");
            car_km.setText(getIntent().getStringExtra("mile"));
            ed_car_name.setText(getIntent().getStringExtra("name"));
            ed_time.setText(getIntent().getStringExtra("time"));
            ed_id.setText(getIntent().getStringExtra("number"));
            tv_gh.setText(getIntent().getStringExtra("guohu"));
            // The transfer flag is derived from the displayed text, so it matches whatever label
            // the extras supplied.
            if ("是".equals(tv_gh.getText())){
                is_transfer ="1";
            }else {
                is_transfer ="0";
            }
            ed_city.setText(getIntent().getStringExtra("city"));
            province_name=getIntent().getStringExtra("province");
            city_name=getIntent().getStringExtra("city");
            editor.clear();
            editor.commit();
        }else {
            share = getSharedPreferences("message", Context.MODE_PRIVATE);
            id = share.getString("id", "");
            LogUtils.d("id****",id);
            company_car.setText(share.getString("company", ""));
            car_km.setText(share.getString("mileage",""));
            ed_car_name.setText(share.getString("mess_name", ""));
            ed_time.setText(share.getString("mess_time", ""));
            ed_id.setText(share.getString("mess_userid", ""));
            tv_gh.setText(share.getString("mess_guohu", ""));
            company_code=share.getString("company_code","");

            detail_addre = getIntent().getStringExtra("area");
            id_province = getIntent().getStringExtra("id_province");
            id_city = getIntent().getStringExtra("id_city");
            id_area = getIntent().getStringExtra("id_area");
            province_name =getIntent().getStringExtra("province_name");
            city_name = getIntent().getStringExtra("city_name");
            area_name = getIntent().getStringExtra("area_name");
            // Recomputed from the restored text because is_transfer itself is not saved in the
            // draft.
            if ("是".equals(tv_gh.getText())){
                is_transfer ="1";
            }else {
                is_transfer ="0";
            }
            ed_city.setText(city_name);
        }
        company_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadServiceDialog();
            }
        });
        car_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("id",id);
                    saveMessage();
            }
        });
        tv_gh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        // The activity finishes after starting the city screen, so every field, the id and the
        // insurer code are written to the draft first. Without this, the restore branch would come
        // back to an empty form.
        ed_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //内容保存
                editor.putString("company",company_car.getText().toString());
                editor.putString("mileage",car_km.getText().toString());
                editor.putString("mess_name",ed_car_name.getText().toString());
                editor.putString("mess_time",ed_time.getText().toString());
                editor.putString("mess_userid",ed_id.getText().toString());
                editor.putString("mess_guohu",tv_gh.getText().toString());
                editor.putString("id",id);
                editor.putString("company_code",company_code);
                editor.commit();
                Intent intent = new Intent(NewCarMessageActivity.this,SelectPriovubceforCarActivity.class);
                // The "type_add" extra is passed to SelectPriovubceforCarActivity.
                intent.putExtra("type_add","type_add");
                startActivity(intent);
                finish();
            }
        });
        ed_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden first so it does not cover the bottom date picker
                // while an EditText still has focus.
                InputMethodManager imm = (InputMethodManager)getSystemService(ct.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                pvCustomTime.show();
            }
        });
    }

    /**
     * Builds the name array from list in list order, so the tapped index `which` points to the
     * same CompanyJB for both the name and the id.
     */
    private void loadServiceDialog() {
        // company list not loaded yet
        if (list == null) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(ct);
        b.setTitle("");
        items1 = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items1[i] = list.get(i).getName();
        }
        b.setItems( items1,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                company_car.setText(list.get(which).getName());
                company_code =  list.get(which).getId();
            }
        });
        Dialog dialog = b.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // 此处可以设置dialog显示的位置
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With TOP gravity, y = 200 pushes the dialog 200 pixels down from the top of the screen.
        lp.y = 200; // 新位置Y坐标
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Yes/no chooser for the transfer flag: index 0 (是) sets is_transfer to "1", and index 1 (否)
     * sets it to "0".
     */
    private void load() {
        AlertDialog.Builder b = new AlertDialog.Builder(ct);
        b.setTitle("");
        final String[] items = { "是", "否" };
        b.setItems( items,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_gh.setText(items[which]);
                is_transfer = which == 0 ? "1" : "0";
            }
        });
        Dialog dialog = b.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // 此处可以设置dialog显示的位置
        window.setGravity(Gravity.CENTER);
        // With CENTER gravity the same y value shifts the dialog 200 pixels below the screen
        // center instead.
        lp.y = 200; // 新位置Y坐标
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    private void loadData() {
        // Posts with no parameters. The callback parses the response as a JSON array of CompanyJB
        // and replaces list, so a reply with three entries gives a three-item insurer dialog.
        xutilsHttp.xpostToData(NewCarMessageActivity.this, "s1/CarInsurance/index", null,"---check----list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                list = gson.fromJson(data, new TypeToken<List<CompanyJB>>(){}.getType());

            }
        });
    }

    /**
     * Each key is a server field name, and each value is read from the views at the moment of the
     * tap, except company_code, province_name, city_name and is_transfer, which are held in
     * fields.
     */
    private void saveMessage(){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        LogUtils.d("id4444r44",id);
        map.put("car_insurance_id",company_code);
        map.put("car_insurance_name",company_car.getText().toString());
        map.put("mileage",car_km.getText().toString());
        map.put("owner",ed_car_name.getText().toString());
        map.put("province",province_name);
        map.put("city",city_name);
        map.put("insured_date",ed_time.getText().toString());
        map.put("id_cards",ed_id.getText().toString());
        map.put("is_transfer",is_transfer);
        // The callback does not inspect data; whenever result() is called it calls
        // closeAllActivity on the ActivityTaskManager singleton, then starts DriveCardActivity
        // with the id and type "1" and finishes this screen.
        xutilsHttp.xpostToData(NewCarMessageActivity.this, "s1/Car/saveInsuredInfo", map, "保存信息", new CusCallback() {
            @Override
            public void result(String data) {
                ActivityTaskManager.getInstance().closeAllActivity();
                Intent in = new Intent(NewCarMessageActivity.this,DriveCardActivity.class);
                in.putExtra("id",id);
                in.putExtra("type","1");
                startActivity(in);
                finish();
            }
        });
    }

    private String  getTime(Date date) {
        // The pattern gives a four-digit year and a zero-padded month and day joined by dashes,
        // for example month 3 and day 5 become "-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 时间选择器
     */
    private void initCustomTimePicker() {

        // The picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so month 1 is February; the picker range therefore runs from
        // February 2000 to February 2050.
        startDate.set(2000, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 1, 1);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                ed_time.setText(getTime(date));
            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own finish and cancel buttons, so the
                        // picker's default buttons are not used.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // returnData() fires onTimeSelect with the wheel's current date,
                                // and only then is the picker dismissed; dismissing alone would
                                // drop the choice.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        // Cancel only dismisses, so ed_time keeps its previous text.
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
    }
}

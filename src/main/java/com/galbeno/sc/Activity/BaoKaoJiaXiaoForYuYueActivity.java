/*
 * Lets the user book an appointment with a driving school whose id arrives as the "id_school"
 * intent extra. The date label starts at today's date, and a dialog with a date picker can replace
 * it. After the user confirms, the school id, the label text, the phone and the notes are posted
 * to "dschool/appointment". The year, month and day fields carry the picker's state from one
 * dialog opening to the next, and setup runs values, then views, then listeners.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaoKaoJiaXiaoForYuYueActivity extends BaseActivity {

    /**
     * Comes from the launching intent and is sent unchanged as "driving_school_id".
     */
    private String id_school;
    private Button submit_bt;
    private Context context;
    private TextView time_bt;
    private View view;
    private DatePicker date_picker;
    /**
     * year, month and day hold the picker state; month is zero-based, as Calendar and DatePicker
     * both use it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Today's date as text, used only as the label's first value.
     */
    private String data_;
    private EditText desc;
    private EditText phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bao_kao_jia_xiao_yu_yue_list);
        init();
    }

    private void init() {
        // Order matters: initValues builds data_ before initViews writes it to the label, and the
        // listeners need the views that initViews looks up.
        initValues();
        initViews();
        initListener();
    }

    private void initValues() {
        context =this ;
        id_school = getIntent().getStringExtra("id_school");
        // This pattern zero-pads month and day, so the first label text differs from the unpadded
        // text the picker dialog writes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        data_ = formatter.format(curDate);
    }

    private void initViews() {
        time_bt = (TextView) findViewById(R.id.time_bt);
        time_bt.setText(data_);

        Calendar calendar = Calendar.getInstance();
        // The picker's first opening shows today, because these fields start at the current
        // Calendar values.
        year = calendar.get(Calendar.YEAR);
        //年
        month = calendar.get(Calendar.MONTH);
        //月
        day = calendar.get(Calendar.DATE);
        //日
        submit_bt = (Button) findViewById(R.id.submit_bt);
        desc = (EditText) findViewById(R.id.desc);
        phone = (EditText) findViewById(R.id.phone);
    }

    private void loadSubmit(String phone_) {
        Map<String, String> params = new HashMap<>();
        params.put("driving_school_id", id_school);
        // The server receives the label text exactly as shown, padded or unpadded depending on
        // whether a date was picked.
        params.put("date_time", time_bt.getText().toString());
        // The name is always sent as an empty string.
        params.put("real_name", "");
        params.put("phone", phone_);
        params.put("notes", desc.getText().toString());
        // When the callback delivers a result, a toast is shown and finish() closes the page.
        xutilsHttp.xpostToData(this, "dschool/appointment", params, "---yuyue---jiaxiao---", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT).show();
                finish();

            }
        });
    }

    private void initListener() {
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The phone is checked only after the user confirms, and only the empty string
                    // is rejected; blank spaces pass.
                    new AlertDialog.Builder(context)
                            .setTitle("预约")
                            .setMessage("确定要预约吗?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which){
                                    String phones=phone.getText().toString();
                                    if("".equals(phones)){
                                        Toast.makeText(context,"请输入电话号码",Toast.LENGTH_SHORT).show();
                                    }else {
                                        loadSubmit(phones);

                                    }
                                }
                            }).create().show();


            }
        });
        time_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                // A new view is inflated on each click, so each dialog gets a view that has no
                // parent yet.
                view = LayoutInflater.from(context).inflate(R.layout.time_alertdialog, null);
                date_picker = (DatePicker) view.findViewById(R.id.date_picker);
                // Opens at the stored fields, which makes the last date the user scrolled to the
                // starting point.
                date_picker.init(year, month, day,
                        new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                                // The fields change on every scroll, even if the dialog is then
                                // cancelled; the label keeps its text, but the next opening starts
                                // at the scrolled date.
                                BaoKaoJiaXiaoForYuYueActivity.this.year = year;
                                BaoKaoJiaXiaoForYuYueActivity.this.month = month;
                                BaoKaoJiaXiaoForYuYueActivity.this.day = dayOfMonth;
                            }
                        });
                builder.setView(view);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Adds 1 to the zero-based month, so month index 2 shows as "3月"; day and
                        // month are not padded.
                        time_bt.setText(year + "年" + (month + 1) + "月" + day + "日");
                    }
                });

                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });
    }
}

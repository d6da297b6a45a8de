/*
 * Shows a form with two dates, each starting at today, and a confirm button that opens
 * SelectChexian. Each date has three int fields, a label and a "year-month-day" string. The first
 * set feeds the re_date dialog and tv_date. The "2" set feeds the re_chusheng_date dialog and
 * tv_chusheng. In each dialog the picker writes into its fields as it scrolls, and the positive
 * button copies those fields into the label and the string.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chexian_yeschepai)

/**
 * 车险（有车牌）
 */

public class ChexianYeschepai extends BaseActivity
{
    @ViewInject(R.id.title)
    TitleLayout title;
    @ViewInject(R.id.tv_chusheng)
    TextView tv_chusheng;
    @ViewInject(R.id.tv_date)
    TextView tv_date;
    /**
     * Calendar.MONTH is zero-based (0 is January), so every place that shows or formats these
     * months adds 1.
     */
    int years;
    int monthOfYears;
    int dayOfMonths;
    int years2;
    int monthOfYears2;
    int dayOfMonths2;
    String date;
    String date2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        //获取系统时间
        Calendar cal=Calendar.getInstance();
        years = cal.get(Calendar.YEAR);//获取年份
        monthOfYears = cal.get(Calendar.MONTH);//获取月份
        dayOfMonths = cal.get(Calendar.DATE);//获取日
        years2 = cal.get(Calendar.YEAR);
        monthOfYears2 = cal.get(Calendar.MONTH);
        dayOfMonths2 = cal.get(Calendar.DATE);
        // The label and the string are not zero-padded, so month index 0 and day 5 give "1月5日" and
        // "-1-5".
        tv_date.setText(years+"年"+(monthOfYears+1)+"月"+dayOfMonths+"日");
        tv_chusheng.setText(years2+"年"+(monthOfYears2+1)+"月"+dayOfMonths2+"日");
        date = years+"-"+(monthOfYears+1)+"-"+dayOfMonths;
        date2 = years2+"-"+(monthOfYears2+1)+"-"+dayOfMonths2;
    }

    /**
     * xUtils binds these three ids to this handler. bt_sure starts SelectChexian without passing
     * date or date2.
     */
    @Event(value={R.id.re_date, R.id.re_chusheng_date, R.id.bt_sure})
    private  void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.re_date:
                dialog_datePick1();
                break;
            case R.id.re_chusheng_date:
                dialog_datePick2();
                break;
            case R.id.bt_sure:
                Intent intent = new Intent(ChexianYeschepai.this, SelectChexian.class);
                startActivity(intent);
                break;
        }
    }
    private void dialog_datePick1()
    {
        AlertDialog.Builder b=new AlertDialog.Builder(this);
        // Each dialog inflates a fresh datepick view with no parent, so every opening builds its
        // own picker.
        View v= LayoutInflater.from(this).inflate(R.layout.datepick,null);
        DatePicker datePicker=(DatePicker)v.findViewById(R.id.date_pick);
        // The picker opens at the current fields, and each scroll writes back into them at once.
        // Because of that, the next opening starts from the last scrolled date.
        datePicker.init(years, monthOfYears, dayOfMonths, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                years =  year;
                monthOfYears = monthOfYear;
                dayOfMonths = dayOfMonth;
            }
        });
        b.setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only confirming refreshes the visible label and the date string from the fields.
                tv_date.setText(years+"年"+(monthOfYears+1)+"月"+dayOfMonths+"日");
                date = years+"-"+(monthOfYears+1)+"-"+dayOfMonths;
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        b.show();
    }
    private void dialog_datePick2()
    {
        AlertDialog.Builder b=new AlertDialog.Builder(this);
        View v= LayoutInflater.from(this).inflate(R.layout.datepick,null);
        DatePicker datePicker=(DatePicker)v.findViewById(R.id.date_pick);
        // This is the same flow as dialog_datePick1, but it works on the "2" fields, tv_chusheng
        // and date2.
        datePicker.init(years2, monthOfYears2, dayOfMonths2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                years2 =  year;
                monthOfYears2 = monthOfYear;
                dayOfMonths2 = dayOfMonth;
                // Logs each day chosen while scrolling.
                LogUtils.d("dayOfMonth", dayOfMonth+"");
            }
        });
        b.setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_chusheng.setText(years2+"年"+(monthOfYears2+1)+"月"+dayOfMonths2+"日");
                date2 = years2+"-"+(monthOfYears2+1)+"-"+dayOfMonths2;

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        b.show();
    }
}

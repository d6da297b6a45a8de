/*
 * Screen for entering or editing one of the user's cars. The brand, series, year and displacement
 * arrive as intent extras and fill a header, while the plate, mileage, frame number, engine number
 * and registration date are typed in. In edit mode it first posts to Car/getCar and fills every
 * field from the first returned entry. Save gathers the inputs into a form map and posts it to
 * Car/addMycar2; when the callback returns it opens DriveCardActivity and asks ActivityTaskManager
 * to close the activity stack. A province popup sets the plate prefix, a year-month-day picker
 * sets the date, and the window dims while the popup is open.
 */
package com.galbeno.sc.AddMyCar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Bean.MyCarDetailsBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.PopShowView;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能模块:添加爱车的详情
 */

public class NewMyCar extends BaseActivity {
    private RelativeLayout re_top;
    private LinearLayout ll_log,ll_time;
    private Button bt_save;
    private TimePickerView pvCustomTime;
    private EditText et_time;
    private EditText et_carnum, et_mileage, et_frame_nu, et_engine_nu;
    private OptionsPickerView pvCustomOptions;
    private TextView tv_province;
    private CheckBox cb_select;
    /**
     * Read from the input fields each time save is pressed, so they hold the trimmed text of that
     * moment.
     */
    private String carnum, mileage, frame_nu, engine_nu, time, brand_id;
    /**
     * Brand details taken from the intent extras in initValue; the edit-mode response updates the
     * header views but not these fields, so saving still needs the "name" extra for carname.
     */
    private String carname, yearnum, system_name, displacement;
    /**
     * Mode flags from the intent; each is compared with a fixed literal, and a missing extra
     * (null) simply fails the comparison.
     */
    private String myCarList;
    private String editor;
    /**
     * Car id sent with the save request; stays "0" unless edit mode replaces it with the "id"
     * extra in loadMyCarDetails.
     */
    private String id = "0";
    private ImageView car_image;
    private TextView car_name, car_time, car_model;
    private TextView tv_bg;
    /**
     * Province abbreviation shown in tv_province, joined in front of the typed plate number when
     * saving.
     */
    private String plate_prefix;
    private String carTipDialog;
    /**
     * "1" when the default checkbox is ticked, "0" otherwise; kept in step by the checkbox
     * listener.
     */
    private String is_default = "0";

    //加载省，自治区，直辖市列表
    public String[] carProvince = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙",
            "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmycar);
        // Both flags, together with editor, choose which navigation branch runs after a save.
        myCarList = getIntent().getStringExtra("myCarList");
        carTipDialog = getIntent().getStringExtra("carTipDialog");
        // The pickers are built before initView, so pvCustomTime exists before the date row can be
        // clicked.
        initCustomTimePicker();
        initCustomCarProvince();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化id和控件
    private void initView() {
        ll_log = (LinearLayout) findViewById(R.id.ll_log);
        bt_save = (Button) findViewById(R.id.bt_save);
        re_top = (RelativeLayout) findViewById(R.id.re_top);
        car_image = (ImageView) findViewById(R.id.car_image);
        car_name = (TextView) findViewById(R.id.car_name);
        car_time = (TextView) findViewById(R.id.car_time);
        car_model = (TextView) findViewById(R.id.car_model);
        tv_bg = (TextView) findViewById(R.id.tv_bg);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        et_time = (EditText) findViewById(R.id.et_time);
        cb_select = (CheckBox) findViewById(R.id.cb_select);
        et_carnum = (EditText) findViewById(R.id.et_carnum);
        tv_province = (TextView) findViewById(R.id.tv_province);
        et_mileage = (EditText) findViewById(R.id.et_mileage);
        et_frame_nu = (EditText) findViewById(R.id.et_frame_nu);
        et_engine_nu = (EditText) findViewById(R.id.et_engine_nu);
        // Listeners must be attached before initValue: in edit mode the loaded data calls
        // cb_select.setChecked, and only a listener already in place turns that into is_default =
        // "1".
        initListener();
        initValue();
    }

    //初始化监听事件
    private void initListener() {
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //界面变暗
                backgroundAlpha(0.7f);
                // A new popup listing carProvince is built on every tap; its pick callback and
                // dismiss listener are registered on that instance.
                PopShowView popshow = new PopShowView(NewMyCar.this, carProvince);
                //显示PopupWindow
                if (popshow.isShowing()) {
                    popshow.dismiss();
                } else {
                    popshow.showAtLocation((View) findViewById(R.id.ll_newcar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                popshow.setClickDataListener(new PopShowView.PopLeaveTypeListener() {
                    @Override
                    public void clickData(String data) {
                        // The chosen abbreviation replaces the prefix text, which save later reads
                        // as plate_prefix.
                        tv_province.setText("" + data);
                    }
                });
                //界面变亮
                popshow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full opacity after the 0.7 dimming applied when the popup
                        // opened.
                        backgroundAlpha(1f);
                    }
                });
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carnum = et_carnum.getText().toString().trim();
                mileage = et_mileage.getText().toString().trim();
                frame_nu = et_frame_nu.getText().toString().trim();
                engine_nu = et_engine_nu.getText().toString().trim();
                time = et_time.getText().toString().trim();
                plate_prefix = tv_province.getText().toString().trim();
                // Saving goes ahead only when a plate number was typed and a brand name is given,
                // neither null nor empty. Otherwise the toast asks for both.
                if (!"".equals(carnum) && carnum != null && !"".equals(carname) && carname != null) {
                    loadMyCar();
                } else {
                    Toast.makeText(NewMyCar.this, "爱车品牌或车牌号不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker; a confirmed pick reaches et_time through onTimeSelect.
                pvCustomTime.show();
            }
        });
        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Kept as a string because the request map holds only strings.
                if (b) {
                    is_default = "1";
                } else {
                    is_default = "0";
                }
            }
        });
    }

    /**
     * 添加爱车
     */
    private void loadMyCar() {
        // Every value goes in as a string; a field left null, such as a missing brand_id extra, is
        // put into the map as null.
        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        m.put("brand_id", brand_id);
        m.put("name", carname);
        m.put("system_name", system_name);
        m.put("displacement", displacement);
        m.put("yeartype", yearnum);
        m.put("is_default", is_default);
        // Prefix and typed number are concatenated, e.g. "京" and "A12345" become "京A12345".
        m.put("plate_nu", plate_prefix + carnum);
        m.put("mileage", mileage);
        m.put("frame_nu", frame_nu);
        m.put("engine_nu", engine_nu);
        m.put("reg_date", time);

        // The callback does not inspect data; which screen follows depends only on the myCarList,
        // editor and carTipDialog flags.
        xutilsHttp.xpostToData(NewMyCar.this, "Car/addMycar2", m, "add---添加选择的详情-------list", new CusCallback() {
            @Override
            public void result(String data) {
                if ("myCarList".equals(myCarList)) {
                    // Editing from the car list: no success toast, and only the image and name are
                    // passed on.
                    if ("editor".equals(editor)) {
                        Intent intent = new Intent(NewMyCar.this, DriveCardActivity.class);
                        intent.putExtra("car_img", car_image.getDrawingCache());
                        intent.putExtra("car_name", car_name.getText().toString());
                        startActivity(intent);
                        ActivityTaskManager.getInstance().closeAllActivity();
                        finish();
                    } else {
                        Toast.makeText(NewMyCar.this, "您的爱车添加成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NewMyCar.this, DriveCardActivity.class);
                        intent.putExtra("car_img", car_image.getDrawingCache());
                        intent.putExtra("car_name", car_name.getText().toString());
                        intent.putExtra("car_time", car_time.getText().toString());
                        intent.putExtra("car_model", car_model.getText().toString());
                        startActivity(intent);
                        ActivityTaskManager.getInstance().closeAllActivity();
                        finish();
                    }
                } else {
                    // Outside the car list both branches pass the same four extras, and neither
                    // calls finish() directly.
                    if ("carTipDialog".equals(carTipDialog)) {
                        Toast.makeText(NewMyCar.this, "您的爱车添加成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NewMyCar.this, DriveCardActivity.class);
                        intent.putExtra("car_img", car_image.getDrawingCache());
                        intent.putExtra("car_name", car_name.getText().toString());
                        intent.putExtra("car_time", car_time.getText().toString());
                        intent.putExtra("car_model", car_model.getText().toString());
                        startActivity(intent);
                        ActivityTaskManager.getInstance().closeAllActivity();
                    } else {
                        Toast.makeText(NewMyCar.this, "您的爱车添加成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NewMyCar.this, DriveCardActivity.class);
                        // Turns on the image view's drawing cache before the bitmap is read from
                        // it.
                        car_image.setDrawingCacheEnabled(true);
                        intent.putExtra("car_img", car_image.getDrawingCache());
                        intent.putExtra("car_name", car_name.getText().toString());
                        intent.putExtra("car_time", car_time.getText().toString());
                        intent.putExtra("car_model", car_model.getText().toString());
                        startActivity(intent);
                        ActivityTaskManager.getInstance().closeAllActivity();
                    }
                }
            }
        });
    }

    //初始化值
    private void initValue() {
        //logo
        String logo = getIntent().getStringExtra("logo");
        // Extras that are absent come back null and are stored as null.
        brand_id = getIntent().getStringExtra("brand_id");
        carname = getIntent().getStringExtra("name");
        yearnum = getIntent().getStringExtra("yeartype");
        system_name = getIntent().getStringExtra("system_name");
        displacement = getIntent().getStringExtra("displacement");
        editor = getIntent().getStringExtra("editor");
        // The header is shown only when a non-empty brand name arrived; otherwise tv_bg stays
        // visible.
        if (!"".equals(carname) && carname != null) {
            re_top.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.GONE);
            // Header line joins the brand name and series with a hyphen, e.g. "A" and "B" give
            // "A-B".
            car_name.setText(carname + "-" + system_name);
            car_time.setText(yearnum);
            car_model.setText(displacement);
            // Picasso loads the logo URL, scales it to the view's size and shows the zhanwei image
            // if loading fails.
            Picasso.with(this).load(logo).error(R.mipmap.zhanwei).error(R.mipmap.zhanwei).fit().into(car_image);
        }
        // Edit mode also fetches the stored car and overwrites the fields with its values.
        if ("editor".equals(editor)) {//编辑
            loadMyCarDetails();
        }
    }

    private void loadMyCarDetails() {
        Map<String, String> m = new HashMap<>();
        // Overwrites the default "0", so the later save request carries this car's id.
        id = getIntent().getStringExtra("id");
        System.out.println("newmycar界面的id==========" + id);
        // is_default is still its initial "0" here, because this runs during onCreate before the
        // checkbox is set.
        m.put("is_default", is_default);
        m.put("user_car_id", id);
        xutilsHttp.xpostToData(this, "Car/getCar", m, "", new CusCallback() {
            @Override
            public void result(String data) {
                System.out.println("我的爱车详情页数据=================" + data);
                Gson gson = new Gson();
                // The response is parsed as a JSON array and only element 0 is used, so it must
                // hold at least one entry.
                List<MyCarDetailsBean> appList = gson.fromJson(data, new TypeToken<List<MyCarDetailsBean>>() {
                }.getType());
                re_top.setVisibility(View.VISIBLE);
                tv_bg.setVisibility(View.GONE);
                // This local shadows the field: ticking the box fires the checkbox listener, which
                // sets the field to "1", while any other value leaves the box unticked and the
                // field at "0".
                String is_default = appList.get(0).getIs_default();
                if ("1".equals(is_default)) {
                    cb_select.setChecked(true);
                }
                // Same brand-model layout as the header built in initValue.
                car_name.setText(appList.get(0).getBrand_name() + "-" + appList.get(0).getModel_name());
                car_time.setText(appList.get(0).getGenerated_year());
                car_model.setText(appList.get(0).getEngine());
                Picasso.with(NewMyCar.this).load(appList.get(0).getLogo()).error(R.mipmap.zhanwei).error(R.mipmap.zhanwei).fit().into(car_image);
                et_carnum.setText(appList.get(0).getPlate_nu());
                et_mileage.setText(appList.get(0).getMileage());
                et_frame_nu.setText(appList.get(0).getFrame_nu());
                et_engine_nu.setText(appList.get(0).getEngine_nu());
                // Prefix and plate number go back into separate views, the two parts that save
                // joins together again.
                tv_province.setText(appList.get(0).getPlate_prefix());
                et_time.setText(appList.get(0).getReg_date());
            }
        });
    }


    /**
     * Formats the picked date as a four-digit year, two-digit month and two-digit day separated by
     * hyphens, using a new formatter on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initCustomCarProvince() {//条件选择器
    }

    private void initCustomTimePicker() {
        /**
         * 注意事项：
         * 因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         * setRangDate方法控制起始终止时间
         */
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on today's date. startDate and endDate bound the scroll range; because
        // months count from 0, set(2000, 1, 1) means day 1 of the second month of 2000, and the
        // end is the same day in 2050.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 1, 1);
        //时间选择器 ，自定义布局
       pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Called with the wheel values when returnData runs from the custom confirm
                // button.
                et_time.setText(getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own confirm and cancel views, so they are
                        // wired here by hand.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel values to onTimeSelect, and
                                // then the picker closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes without returnData, so et_time keeps its old text.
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

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.7 dims it while the province popup
        // shows, and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}

/*
 * Lets the user choose car insurance coverage for a vehicle whose details arrive as a serialized
 * BaoxCanBean, then submits that choice to the server. On start it calls
 * "insurance/getTypesWithCompany" twice. Type "1" fills two radio buttons for the main coverage,
 * and type "2" fills a grid of additional coverages. Picking an option that has levels opens a
 * list dialog, and the picked amount is kept in zx_level or cx_level. The confirm button builds a
 * types string from these fields and the grid's selection flags, then posts it with the vehicle
 * fields to "insurance/saveInsurance" and shows a notice that leads back to MainActivity.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.ChexianSelGv;
import com.galbeno.sc.Bean.BaoxCanBean;
import com.galbeno.sc.Bean.BxTypeBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customGridView;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_chexian)
public class SelectChexian extends BaseActivity {
    /**
     * Vehicle and owner data taken from the "can" extra; every request this class sends reads from
     * it.
     */
    BaoxCanBean bean = null;
    @ViewInject(R.id.rd_zhuxian)
    RadioGroup rd_zhuxian;
    @ViewInject(R.id.tv_zhuxian)
    TextView tv_zhuxian;
    @ViewInject(R.id.zx1)
    RadioButton zx1;
    @ViewInject(R.id.zx2)
    RadioButton zx2;
    @ViewInject(R.id.gv)
    customGridView gv;
    /**
     * Number of levels for each grid entry, in appList2 order; zero means the entry has no amount
     * to pick.
     */
    List<Integer> lever_size = new ArrayList<>();
    /**
     * Id and picked amount of the main coverage; zx_id defaults to the first main option once type
     * 1 loads, and zx_level stays empty until a level is picked.
     */
    String zx_id = "";
    String zx_level = "";
    /**
     * Amount picked for the grid entry at index cx_p; only one grid entry at a time carries a
     * level.
     */
    String cx_level = "";
    int cx_p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The caller must put a BaoxCanBean under "can"; without it bean is null and the first log
        // call throws.
        bean = (BaoxCanBean) getIntent().getSerializableExtra("can");
        LogUtils.d("getCar_brand", bean.getCar_brand());
        LogUtils.d("getCar_frame_no", bean.getCar_frame_no());
        LogUtils.d("getCar_owner_name", bean.getCar_owner_name());
        LogUtils.d("getCheckin_date", bean.getCheckin_date());
        LogUtils.d("getCity_id", bean.getCity_id());
        LogUtils.d("getEngine_no", bean.getEngine_no());
        LogUtils.d("getInsurance_company_id", bean.getInsurance_company_id());
        // Type "1" loads the main coverages and type "2" the additional ones; each callback writes
        // its own fields, so neither depends on the other.
        http_getX("1");
        http_getX("2");
    }

    @Event({R.id.sure})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                post_cx();
                break;
        }
    }

    private void post_cx() {
        Map<String, String> m = new HashMap<String, String>();
        String s_level = "";
        // Builds one bracketed array for the main coverage, then appends one for each grid entry
        // whose flag in b_l is true. Example: zx_id "3", zx_level "500", and only grid index 1
        // selected with id "7", cx_p 1 and cx_level "10" give
        // [{"id":3,"level":500}][{"id":7,"level":10}]. Values are inserted unquoted.
        String zx_types = "[{\"id\":" + zx_id + ",\"level\":" + zx_level + "}]";
        String types = zx_types;
        // b_l and appList2 are rebuilt together in the type 2 callback, so index i names the same
        // grid entry in both.
        for (int i = 0; i < b_l.size(); i++) {
            if (b_l.get(i)) {
                s_level = "";
                // Only the entry at cx_p gets cx_level; every other selected entry is sent with an
                // empty level.
                if (cx_p == i) {
                    s_level = cx_level;
                }
                LogUtils.d("s_level", s_level + "cx_level" + cx_level);
                types += "[{\"id\":" + appList2.get(i).getId() + ",\"level\":" + s_level + "}]";
            }
        }
        m.put("types", types);
        m.put("insurance_company_id", bean.getInsurance_company_id());
        m.put("city_id", bean.getCity_id());
        m.put("checkin_date", bean.getCheckin_date());
        m.put("license_plate", bean.getLicense_plate());
        m.put("car_brand", bean.getCar_brand());
        m.put("car_owner_name", bean.getCar_owner_name());
        m.put("owner_phone", bean.getOwner_phone());
        m.put("owner_gender", bean.getOwner_gender());
        m.put("owner_id", bean.getOwner_id());
        m.put("city_name", bean.getCity_name());
        m.put("car_frame_no", bean.getCar_frame_no());
        m.put("engine_no", bean.getEngine_no());
        // The success notice opens from result; nothing in this class reacts to any other outcome
        // of the request.
        xutilsHttp.xpostToData(this, "insurance/saveInsurance", m, "申请车险", new CusCallback() {

            @Override
            public void result(String data) {
                dia_success();

            }
        });
    }

    /**
     * 成功 提示弹窗
     */
    private void dia_success() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("温馨提示");
        b.setMessage("报价时间:  9:00-17:00\n报价等待约20分钟,17:00以后需第二个工作日早上9:00以后报价\n查看报价:点击我的-我的车险可以查看报价");
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes "activity" = "m" to MainActivity; finishNotThis runs after the new
                // activity has been started.
                Intent intent = new Intent(SelectChexian.this, MainActivity.class);
                intent.putExtra("activity", "m");
                startActivity(intent);
                finishNotThis();
            }
        });
        b.create().show();
    }

    /**
     * Only delegates to BaseActivity.
     */
    @Override
    public void finishNotThis() {
        super.finishNotThis();
    }

    /**
     * 险种
     */
    List<BxTypeBean> appList2 = new ArrayList<>();

    private void http_getX(final String type) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("insurance_company_id", bean.getInsurance_company_id());
        m.put("type", type);
        xutilsHttp.xpostToData(this, "insurance/getTypesWithCompany", m, "保险列表", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // Type 1 needs at least two entries, because index 0 and index 1 fill zx1 and zx2;
                // with fewer, get throws.
                if ("1".equals(type)) {
                    final List<BxTypeBean> appList = gson.fromJson(data, new TypeToken<List<BxTypeBean>>() {
                    }.getType());
                    zx1.setText(appList.get(0).getInsurance_type_name());
                    zx2.setText(appList.get(1).getInsurance_type_name());
                    // Until a radio button is checked, the first main coverage is submitted with
                    // an empty level.
                    zx_id = appList.get(0).getId();
                    zx_level = "";

                    rd_zhuxian.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.zx1:
                                    // An option without levels clears any amount picked for the
                                    // other option. With levels, the dialog sets zx_level only
                                    // when an amount is tapped, so dismissing it keeps the old
                                    // value.
                                    if (appList.get(0).getLevels().size() == 0) {
                                        zx_level = "";
                                        zx_id = appList.get(0).getId();
                                    } else {
                                        String[] l = new String[appList.get(0).getLevels().size()];
                                        for (int i = 0; i < appList.get(0).getLevels().size(); i++) {
                                            l[i] = appList.get(0).getLevels().get(i).getAmount();
                                        }
                                        select_level(l);
                                        zx_id = appList.get(0).getId();
                                    }
                                    break;
                                case R.id.zx2:
                                    if (appList.get(1).getLevels().size() == 0) {
                                        zx_level = "";
                                        zx_id = appList.get(1).getId();
                                    } else {
                                        String[] l = new String[appList.get(1).getLevels().size()];
                                        for (int i = 0; i < appList.get(1).getLevels().size(); i++) {
                                            l[i] = appList.get(1).getLevels().get(i).getAmount();
                                        }
                                        select_level(l);
                                        zx_id = appList.get(1).getId();
                                    }

                                    break;
                            }
                        }
                    });
                } else {
                    // appList2 and b_l are replaced here, while lever_size is only appended to.
                    appList2 = gson.fromJson(data, new TypeToken<List<BxTypeBean>>() {
                    }.getType());
                    ChexianSelGv ap = new ChexianSelGv(SelectChexian.this, appList2);
                    b_l = new ArrayList<>();
                    for (BxTypeBean bean : appList2) {
                        b_l.add(false);
                        lever_size.add(bean.getLevels().size());
                    }
                    gv.setAdapter(ap);
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Toggle: an unselected entry becomes selected and highlighted with
                            // sim_bg, and a selected one is reset to white.
                            if (!b_l.get(position)) {
                                view.setBackgroundResource(R.drawable.sim_bg);
                                // Removing and then adding at the same index replaces the flag in
                                // place, so b_l keeps the same size as appList2.
                                b_l.remove(position);
                                b_l.add(position, true);
                                if (lever_size.get(position) != 0) {
                                    // cx_p moves to the latest selected entry that has levels;
                                    // cx_level keeps its previous amount until one is picked in
                                    // the new dialog.
                                    cx_p = position;
                                    String[] l = new String[appList2.get(position).getLevels().size()];
                                    for (int i = 0; i < appList2.get(position).getLevels().size(); i++) {
                                        l[i] = appList2.get(position).getLevels().get(i).getAmount();
                                    }
                                    select_cx_level(l);
                                }
                            } else {
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                                b_l.remove(position);
                                b_l.add(position, false);
                                // Deselecting the entry that owns cx_level drops the amount;
                                // deselecting any other entry leaves it.
                                if (cx_p == position) {
                                    cx_level = "";
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Selection flag for each grid entry, indexed like appList2. It is empty until type 2 loads,
     * so confirming before then sends only the main coverage.
     */
    List<Boolean> b_l = new ArrayList<>();

    /**
     * Shows the amounts as a list; tapping one stores it as the main coverage level.
     */
    private void select_level(final String[] l) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LogUtils.d("dia", "d");
        b.setTitle("选择保额");
        b.setItems(l, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                zx_level = l[which];
            }
        });
        b.create().show();

    }

    /**
     * 车险 等级
     *
     * @param l
     */
    private void select_cx_level(final String[] l) {
        // Same dialog as select_level, but the pick goes to cx_level, the amount for grid entry
        // cx_p.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LogUtils.d("dia", "d");
        b.setTitle("选择保额");
        b.setItems(l, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cx_level = l[which];
            }
        });
        b.create().show();
    }
}

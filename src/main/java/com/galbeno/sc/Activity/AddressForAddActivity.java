/*
 * Collects a new delivery address and posts it to user/addAddress. Typed name, phone and detail
 * text are kept as a draft in a private SharedPreferences file named by R.string.address_add. The
 * city row saves the draft, opens SelectProvinceForActivity and closes this screen, and initViews
 * restores the draft when the screen is created again. The chosen region arrives as intent extras.
 * A launch with type "type" wipes the draft first, and after a successful post the screen opens
 * AddressForActivity and finishes.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressForAddActivity extends BaseActivity {
    private EditText name, phone, detail_address;
    private TextView city, ok_bts;
    private CheckBox isdefault;
    private RelativeLayout ok_bt;
    private Context context;
    private ImageView back;
    private RelativeLayout cancel_bt;
    /**
     * detail_addre is overwritten from the "area" extra in initValues, so it becomes null when the
     * launching intent has none.
     */
    private String type, detail_addre = "";
    private String id_province = "";
    private String id_city = "";
    private String province_name;
    private String city_name;
    private String area_name;
    /**
     * Sent as district_id when saving; it is set from the "id_area" extra, so it is null if that
     * extra is missing.
     */
    private String id_area = "";
    /**
     * Holds "1" while the default checkbox is checked and "0" otherwise; it stays "0" until the
     * checkbox changes.
     */
    private String isdf = "0";
    /**
     * One editor is reused for every draft write, so each batch of putString calls reaches the
     * file only when commit runs.
     */
    private SharedPreferences.Editor editor = null;
    /**
     * These copy the field text when the city row is tapped and are null until then.
     */
    private String name_loc;
    private String phone_loc;
    private String address_details_loc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
    }

    private void initValues() {
        editor = getSharedPreferences(
                this.getResources().getString(R.string.address_add),
                MODE_PRIVATE).edit();
        context = this;
        type = getIntent().getStringExtra("type");
        // Clearing happens here, before initViews reads the same file, so a launch from the
        // address list starts with blank fields.
        if ("type".equals(type)) {
            editor.clear();
            editor.commit();// 清空已保存的输入
        }
        // getStringExtra returns null for absent extras, so on a launch without them these fields
        // are null rather than their "" defaults.
        detail_addre = getIntent().getStringExtra("area");
        id_province = getIntent().getStringExtra("id_province");
        id_city = getIntent().getStringExtra("id_city");
        id_area = getIntent().getStringExtra("id_area");
        province_name = getIntent().getStringExtra("province_name");
        city_name = getIntent().getStringExtra("city_name");
        area_name = getIntent().getStringExtra("area_name");
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        ok_bts = (TextView) findViewById(R.id.ok_bts);
        name = (EditText) findViewById(R.id.name);
        LogUtils.d("-----add address---", "------name_loc-----" + name_loc);

        phone = (EditText) findViewById(R.id.phone);
        detail_address = (EditText) findViewById(R.id.detail_address);
        isdefault = (CheckBox) findViewById(R.id.isdefault);

        city = (TextView) findViewById(R.id.city);
        // A null region text shows as empty, which the save check later rejects.
        city.setText(detail_addre);// 给控件设置初始值

        ok_bt = (RelativeLayout) findViewById(R.id.ok_bt);
        cancel_bt = (RelativeLayout) findViewById(R.id.cancel_bt);
        SharedPreferences share = getSharedPreferences(
                this.getResources().getString(R.string.address_add),
                MODE_PRIVATE);

        // Missing keys fall back to "", so a cleared or never-written draft leaves the fields
        // blank.
        name.setText(share.getString("name_loc", ""));
        phone.setText(share.getString("phone_loc", ""));
        detail_address.setText(share.getString("address_details_loc", ""));

    }

    private void loadData(String receiverName, String receiverPhone,
                          String details) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("district_id", id_area);
        params.put("address", details);
        params.put("name", receiverName);
        params.put("phone", receiverPhone);
        params.put("is_default", isdf);

        // On reply the address list is started as a new activity and this screen finishes, so the
        // list reloads through its own onCreate.
        xutilsHttp.xpostToData(AddressForAddActivity.this, "user/addAddress",
                params, "add address", new CusCallback() {
                    @Override
                    public void result(String data) {
                        LogUtils.d("-----add address---", "------add-----");
                        Intent intent = new Intent(context,
                                AddressForActivity.class);

                        startActivity(intent);

                        finish();
                    }
                });
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok_bts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String names = name.getText().toString();
                String phones = phone.getText().toString();
                String detail_addresss = detail_address.getText().toString();
                String citys = city.getText().toString();

                // Fields are checked in the order name, phone, region, detail, and only the first
                // blank one gets a toast; whitespace-only input counts as blank, but the detail
                // text is sent untrimmed.
                if ("".equals(names.trim())) {
                    Toast.makeText(context, "请输入收货人姓名", Toast.LENGTH_SHORT)
                            .show();
                } else if ("".equals(phones.trim())) {
                    Toast.makeText(context, "请输入收货人电话", Toast.LENGTH_SHORT)
                            .show();
                } else if ("".equals(citys.trim())) {
                    Toast.makeText(context, "请选择所在城市", Toast.LENGTH_SHORT)
                            .show();
                } else if ("".equals(detail_addresss.trim())) {
                    Toast.makeText(context, "请输入收货人详细地址",
                            Toast.LENGTH_SHORT).show();
                } else {
                    loadData(names, phones, detail_addresss);
                }
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        SelectProvinceForActivity.class);
                // The draft is committed before finish so the typed text survives this screen
                // being destroyed while the picker is open.
                name_loc = name.getText().toString();
                editor.putString("name_loc", name_loc);
                LogUtils.d("-----add address---", "------name_loc----commit-"
                        + name_loc);

                phone_loc = phone.getText().toString();
                editor.putString("phone_loc", phone_loc);

                address_details_loc = detail_address.getText().toString();
                editor.putString("address_details_loc", address_details_loc);

                editor.commit();

                // The picker receives "type_add", which differs from the "type" value that clears
                // the draft.
                intent.putExtra("type_add", "type_add");
                startActivity(intent);

                finish();
            }
        });

        isdefault
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        LogUtils.d("-----add address---", "------isChecked-----"
                                + isChecked);
                        if (isChecked) {
                            isdf = "1";
                        } else {
                            isdf = "0";

                        }

                    }
                });
    }
}

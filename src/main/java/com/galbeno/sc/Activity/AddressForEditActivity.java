/*
 * Edits or deletes an existing address. When opened with isedit set to "isedit", it fills the form
 * from intent extras, wipes the draft file named by R.string.address_add, and stores the address
 * id in a second file named by R.string.address_add_id. Any other launch restores the typed draft
 * instead and takes the region text from the area_name extra. Saving posts to user/editAddress,
 * and deleting posts to user/deleteAddress after a confirm dialog; both read the id from that
 * second file when they run.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressForEditActivity extends BaseActivity {
    private EditText names, phones, detail_address;
    private TextView citys;
    private Context context;
    private RelativeLayout details_address_city, del_all;
    private Button up_tb;
    private String id, name, phone, address, city, province_name, city_name, area_name;
    private SharedPreferences.Editor editor = null;
    /**
     * Writes the separate id file; it is created only in edit mode and stays null otherwise.
     */
    SharedPreferences.Editor editor_id = null;
    private SharedPreferences share = null;
    private String id_province = "";
    private String id_city = "";
    private String id_area = "";
    /**
     * Only the exact value "isedit" selects edit mode in initViews.
     */
    private String isedit = "";
    private String name_loc;
    private String phone_loc;
    private String address_details_loc;
    /**
     * Passed unchanged to the picker when the region row is tapped.
     */
    private String type_edity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_list);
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

        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        address = getIntent().getStringExtra("detail_address");
        city = getIntent().getStringExtra("city");
        // Any extra the launching intent lacks leaves its field null; saving reads the id from the
        // id file, not from this field.
        id = getIntent().getStringExtra("id");

        id_province = getIntent().getStringExtra("id_province");
        id_city = getIntent().getStringExtra("id_city");
        id_area = getIntent().getStringExtra("id_area");
        province_name = getIntent().getStringExtra("province_name");
        city_name = getIntent().getStringExtra("city_name");
        area_name = getIntent().getStringExtra("area_name");
        isedit = getIntent().getStringExtra("isedit");

        type_edity = getIntent().getStringExtra("type_edity");
    }

    private void initViews() {
        del_all = (RelativeLayout) findViewById(R.id.del_all);
        details_address_city = (RelativeLayout) findViewById(R.id.details_address_city);
        names = (EditText) findViewById(R.id.name);
        phones = (EditText) findViewById(R.id.phone);
        citys = (TextView) findViewById(R.id.city);
        detail_address = (EditText) findViewById(R.id.detail_address);
        up_tb = (Button) findViewById(R.id.up_tb);

        if ("isedit".equals(isedit)) {
            names.setText(name);
            phones.setText(phone);
            citys.setText(city);
            detail_address.setText(address);

            // Clearing here drops any draft left by an earlier add or edit, so the next restore
            // only sees text typed on this screen.
            editor.clear();
            editor.commit();// 清空已保存的输入

            editor_id = getSharedPreferences(
                    this.getResources().getString(R.string.address_add_id),
                    MODE_PRIVATE).edit();

            // The id file outlives this activity, which finishes when the region picker opens;
            // loadData reads the id back from it.
            editor_id.putString("id", id);
            editor_id.commit();// 编辑器对象中的commit()方法将我们的输入写入指定的文件中
        } else {
            share = getSharedPreferences(
                    this.getResources().getString(R.string.address_add),
                    MODE_PRIVATE);

            names.setText(share.getString("name_loc", ""));
            phones.setText(share.getString("phone_loc", ""));
            detail_address.setText(share.getString("address_details_loc", ""));
            // In this branch the region row shows area_name, not the city extra used in edit mode;
            // null shows as empty.
            citys.setText(area_name);
        }

    }

    private void initListener() {
        details_address_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        SelectProvinceForActivity.class);
                // type_edity is forwarded as received, null included.
                intent.putExtra("type_edity", type_edity);
                name_loc = names.getText().toString();
                editor.putString("name_loc", name_loc);
                LogUtils.d("-----add address---", "------name_loc----commit-"
                        + name_loc);

                phone_loc = phones.getText().toString();
                editor.putString("phone_loc", phone_loc);

                address_details_loc = detail_address.getText().toString();
                editor.putString("address_details_loc", address_details_loc);

                // The draft is committed before finish so that a later launch without "isedit" can
                // restore it.
                editor.commit();

                startActivity(intent);
                finish();
            }
        });

        up_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read and sent as typed; no blank check is made before posting.
                String receiverName = names.getText().toString();
                String receiverPhone = phones.getText().toString();
                String receiverDetailAddress = citys.getText().toString();
                String details = detail_address.getText().toString();

                loadData(receiverName, receiverPhone, details);
            }
        });

        del_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has no listener, so cancelling only dismisses the dialog.
                new AlertDialog.Builder(AddressForEditActivity.this.context).setTitle("删除")
                        .setMessage("确定要删除吗?").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion uses the id stored when editing began, so it is still
                                // there after the picker recreated this screen.
                                loadDataForDel(getSharedPreferences(getResources().getString(
                                        R.string.address_add_id), MODE_PRIVATE).getString("id", id));
                            }
                        }).create().show();
            }
        });
    }

    /**
     * On reply it shows a toast, starts a new AddressForActivity, which reloads in its onCreate,
     * and finishes this screen.
     */
    private void loadDataForDel(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("address_id", id);
        xutilsHttp.xpostToData(context, "user/deleteAddress", params, "address----del", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, AddressForActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void loadData(String receiverName, String receiverPhone,
                          String details) {
        SharedPreferences share_id = getSharedPreferences(this
                        .getResources().getString(R.string.address_add_id),
                MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        // An id file without the key yields "", which is then sent as address_id. is_default is
        // always sent empty, unlike the add screen's "0" or "1".
        params.put("address_id", share_id.getString("id", ""));
        params.put("district_id", id_area);
        params.put("address", details);
        params.put("name", receiverName);
        params.put("phone", receiverPhone);
        params.put("is_default", "");
        LogUtils.d("-----edit address---", "------edit-----"
                + "id:" + share_id.getString("id", ""));
        // On reply this screen just finishes; unlike add and delete, it does not start a new
        // address list.
        xutilsHttp.xpostToData(this, "user/editAddress", params, "edit address", new CusCallback() {
            @Override
            public void result(String data) {
                finish();
            }
        });

    }

    @Override
    public void finishA() {
        super.finishA();
    }
}

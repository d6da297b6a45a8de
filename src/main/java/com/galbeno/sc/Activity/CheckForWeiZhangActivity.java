/*
 * Collects the inputs for a traffic violation lookup and opens CheckListForWeiZhangActivity with
 * them. On start it fetches the province and city list from Illegal/getCitys into appList, and the
 * province, city and area labels each open a list dialog built from that data. Choosing a province
 * fills the city names, the city codes and a one-item area list that the other two dialogs reuse,
 * so a province must be picked first. The search button checks the selection and a six-character
 * plate entry, then passes on the city code, the area prefix joined to the plate, and the frame
 * and engine entries.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.CheckJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆违章的搜索
 */
public class CheckForWeiZhangActivity extends BaseActivity{

    private Context context;
    private TextView province,city,area;
    private EditText area_eidt,chejia_eidt,fadongji_eidt;
    private Button start_but;
    /**
     * Province names, rebuilt from appList each time a dialog opens.
     */
    private String[] items1;
    /**
     * City names of the chosen province, index-aligned with items2city, so one tap index in the
     * city dialog selects both a name and its code.
     */
    private String[] items2;
    private String[] items2city;
    /**
     * One-element list holding the abbreviation of the chosen province's first city; it prefixes
     * the plate number.
     */
    private String[] items3;
    int unusedCount;
    private String chepai_code,chejia_code;
    private String selectedProvince = "";// 选择到的省份的名字
    private String selectedCity = "";// 选择到的市的名字
    private String selectedArea = "";// 选择到的区的名字
    /**
     * city_code is passed to the result screen under the key pro_code.
     */
    private String city_code,pro_code;
    int selectedProvinceIndex ;
    private ArrayList<String> arraylist_pro = new ArrayList<String>();
    private ArrayList<String> arraylist_city = new ArrayList<String>();
    /**
     * Null until the Illegal/getCitys response arrives; the dialogs do nothing until then.
     */
    List<CheckJB> appList;
    Map<String, List<String>> mMap = new HashMap<String, List<String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_for_wei_zhang_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
        loadData();
    }

    private void initValues(){
        context = this;
    }
    private void initViews(){
        province = (TextView) findViewById(R.id.province);
        city = (TextView) findViewById(R.id.city);
        area = (TextView) findViewById(R.id.area);
        area_eidt = (EditText) findViewById(R.id.area_eidt);
        chejia_eidt = (EditText) findViewById(R.id.chejia_eidt);
        fadongji_eidt = (EditText) findViewById(R.id.fadongji_eidt);
        start_but = (Button) findViewById(R.id.start_but);
    }
    private void initListener(){
        province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadServiceDialog("1");
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadServiceDialog("2");
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadServiceDialog("3");
            }
        });
        start_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pro = city.getText().toString().trim();
                String area = area_eidt.getText().toString().trim();
                String chejia = chejia_eidt.getText().toString().trim();
                String fadongji = fadongji_eidt.getText().toString().trim();
                // pro holds the city label, so this check passes once a province pick has filled
                // in the city.
                if ("".equals(pro)){
                    Toast.makeText(context,"请选择省份",Toast.LENGTH_SHORT).show();
                }else if(6!=(area.length())){
                    Toast.makeText(context,"请检测车牌号",Toast.LENGTH_SHORT).show();
                }else{
                    loadDataCheck("",area,chejia,fadongji);
                }
            }
        });
    }
    // 加载省市区的dialog
    private void loadServiceDialog(final String type) {
        // Taps made before the city list loads return without showing a dialog.
        if (appList == null) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("");
        items1 = new String[appList.size()];
        for (int i=0; i<appList.size();i++){
            items1[i] = appList.get(i).getProvince();
        }
        if ("1".equals(type)){
            b.setItems(items1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedProvinceIndex = which;
                    // Arrays are sized from the chosen province's cities. The loop rewrites
                    // items3[0] with the first city's abbreviation on each pass, so the area
                    // always comes from city 0. A province with no cities leaves items2 empty, and
                    // items2[0] then throws.
                    items2 = new String[appList.get(which).getCitys().size()];
                    items2city = new String[appList.get(which).getCitys().size()];
                    items3 = new String[1];
                    for (int i = 0 ;i<appList.get(which).getCitys().size();i++){
                        items2[i] = appList.get(which).getCitys().get(i).getCity_name();
                        items2city[i] = appList.get(which).getCitys().get(i).getCity_code();
                        items3[0] = appList.get(which).getCitys().get(0).getAbbr();
                    }

                    // A province pick preselects its first city, so city_code is set even if the
                    // city dialog is never opened.
                    city.setText(items2[0]);
                    area.setText(items3[0]);
                    selectedProvince = items1[which];
                    province.setText(selectedProvince);
                    pro_code = appList.get(selectedProvinceIndex).getProvince_code();
                    city_code = items2city[0];
                    LogUtils.d("--pro--","---city_code:"+city_code);
                }
            });
        }

        if ("2".equals(type)){
            b.setItems(items2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedCity = items2[which];
                    city.setText(selectedCity);
                    // items2city shares the index of items2, so the tapped name and its code stay
                    // paired.
                    city_code =items2city[which];
                    LogUtils.d("--city--","---city_code:"+city_code);
                }
            });
        }
        if ("3".equals(type)){
            b.setItems(items3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedArea = items3[which];
                    area.setText(selectedArea);
                }
            });
        }
        Dialog dialog = b.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is pinned to the top centre, and lp.y then moves it 200 pixels down from
        // there.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.y = 200;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    private void loadData(){
        xutilsHttp.xpostToData(this, "Illegal/getCitys",null,"---check----list",new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson = new Gson();
               // Parses the JSON array into CheckJB entries, each carrying a province, its code
               // and its cities.
               appList = (List<CheckJB>) gson.fromJson(data,new TypeToken<List<CheckJB>>(){}.getType());
            }
        });
    }
    //点击查看查询到的结果
    private void loadDataCheck(String type_,String chepai_,String chejia_,String fadongji_){
        Intent intent = new Intent(context,CheckListForWeiZhangActivity.class);
        intent.putExtra("pro_code",city_code);
        // Example: with items3[0] "X" and the plate entry "A12345", the extra becomes "XA12345".
        intent.putExtra("chepai_",items3[0]+chepai_);
        intent.putExtra("chejia_",chejia_);
        intent.putExtra("fadongji_",fadongji_);
        System.out.println("---city_code:"+city_code+"------chepai:"+items3[0]+chepai_);
        startActivity(intent);
    }

}

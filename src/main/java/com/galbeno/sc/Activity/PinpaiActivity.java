/*
 * Loads a brand list from mall/getRecommendBrand with is_recommend "0" and shows it in a grid.
 * Tapping a cell opens PinpaiGoods with that brand's id as the "id" extra.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.PinpaiAp;
import com.galbeno.sc.Bean.PinpaiBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pinpai)
public class PinpaiActivity extends BaseActivity {


    @ViewInject(R.id.gv)
        GridView gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string is sent as the search parameter.
        initView("");
    }
    /**
     * search goes unchanged into the "search" request field.
     */
    private void initView(String search){

        Map<String, String> m = new HashMap<>();
        m.put("is_recommend","0");
        m.put("search",search);
        xutilsHttp. xpostToData(PinpaiActivity.this, "mall/getRecommendBrand", m, "品牌", new CusCallback() {

            @Override
            public void result(String data) {
                Gson gson=new Gson();
               // Parsed as a JSON array of PinpaiBean. It is final so the click listener below can
               // index into it.
               final List<PinpaiBean> appList=gson.fromJson(data,new TypeToken<List<PinpaiBean>>() {
               }.getType());
                PinpaiAp ap=new PinpaiAp(PinpaiActivity.this,appList,false);
                // The adapter is created inside the callback, so the grid stays empty until the
                // response arrives.
                gv.setAdapter(ap);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent =new Intent(PinpaiActivity.this,PinpaiGoods.class);
                        // position indexes appList directly, because the adapter was built from
                        // that same list.
                        intent.putExtra("id",appList.get(position).getBrand_id());
                        startActivity(intent);
                    }
                });

            }
        });
    }

}

/*
 * Lists the user's member cards so one can be used to pay the store whose id arrives as the "id"
 * extra. loadData posts to user/getCarGodCard and reads the first MyCarsJB in the reply. Its wash,
 * upkeep and all card lists go into three list views, each with its own adapter that also receives
 * the store id. A section's container is made visible only when its list has at least one card.
 * Nothing here hides a section, so an empty one keeps the layout's initial visibility.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.PayYHDetailsForBYKAdapter;
import com.galbeno.sc.Adapter.PayYHDetailsForXCKAdapter;
import com.galbeno.sc.Adapter.PayYHDetailsForYKTAdapter;
import com.galbeno.sc.Bean.MyCarsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PayYHForDetailsActivity extends BaseActivity {
    private Context context;
    private customListview listview_xiche,listview_baoyang,listview_yikatong;
    private PayYHDetailsForXCKAdapter adapter_xiche;
    private PayYHDetailsForBYKAdapter adapter_baoyang;
    private PayYHDetailsForYKTAdapter adapter_yikatong;
    private String id = "";
    private RelativeLayout xiche_car, baoyang_car, yikatong_car;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_yh_details_list);
        init();
    }

    private void init(){
        initValues();
        initViews();
        loadData();
    }

    private void initValues(){
        context = this;
        id = getIntent().getStringExtra("id");
    }

    private void initViews(){
        xiche_car = (RelativeLayout) findViewById(R.id.xiche_car);
        baoyang_car = (RelativeLayout) findViewById(R.id.baoyang_car);
        yikatong_car = (RelativeLayout) findViewById(R.id.yikatong_car);
        listview_xiche = (customListview) findViewById(R.id.listview_xiche);
        listview_baoyang = (customListview) findViewById(R.id.listview_baoyang);
        listview_yikatong = (customListview) findViewById(R.id.listview_yikatong);
    }

    private void loadData(){
        xutilsHttp.xpostToData(this, "user/getCarGodCard", null,"车神会员卡", new CusCallback() {
            @Override
            public void result(String data) {
                List<MyCarsJB.WashCardBean> list_xiche = new ArrayList<MyCarsJB.WashCardBean>();
                Gson gson = new Gson();
                List<MyCarsJB> appList = gson.fromJson(data, new TypeToken<List<MyCarsJB>>() {
                }.getType());
                // Only the first element of the reply is read; an empty reply list would throw
                // IndexOutOfBoundsException here.
                List<MyCarsJB.WashCardBean> list_1 = appList.get(0).getWash_card();
                List<MyCarsJB.UpkeepCardBean> list_2 = appList.get(0).getUpkeep_card();
                List<MyCarsJB.AllCardBean> list_3 = appList.get(0).getAll_card();
                // The ArrayList created above is replaced by the parsed list, so the adapter
                // receives the deserialized list itself.
                list_xiche = list_1;
                LogUtils.d("----","-----xiche---size:"+list_xiche.size());
                // For example, one wash card is enough to show xiche_car, while zero leaves it as
                // the layout defines it.
                if (list_xiche.size() >= 1){
                    xiche_car.setVisibility(View.VISIBLE);
                }

                List<MyCarsJB.UpkeepCardBean> list_baoyang = list_2;
                LogUtils.d("----","-----list_baoyang---size:"+list_baoyang.size());
                if (list_baoyang.size() >= 1){
                    baoyang_car.setVisibility(View.VISIBLE);
                }

                List<MyCarsJB.AllCardBean> list_yikatong = list_3;
                LogUtils.d("----","-----list_yikatong---size:"+list_yikatong.size());
                if (list_yikatong.size() >= 1){
                    yikatong_car.setVisibility(View.VISIBLE);
                }


                // All three adapters get the same store id as the screen received, alongside their
                // own card list.
                adapter_xiche = new PayYHDetailsForXCKAdapter(context,list_xiche,id);
                adapter_baoyang = new PayYHDetailsForBYKAdapter(context,list_baoyang,id);
                adapter_yikatong = new PayYHDetailsForYKTAdapter(context,list_yikatong,id);

                listview_xiche.setAdapter(adapter_xiche);
                listview_baoyang.setAdapter(adapter_baoyang);
                listview_yikatong.setAdapter(adapter_yikatong);
                adapter_xiche.notifyDataSetChanged();
                adapter_baoyang.notifyDataSetChanged();
                adapter_yikatong.notifyDataSetChanged();
            }
        });
    }
}

/*
 * Lists platform coupons and claims one when it is tapped. initView posts to "index/getCoupons",
 * shows the parsed coupons through GetYhqAp and sets a click listener. A tap passes that coupon's
 * id to getYhq, which posts it to "mall/getCoupon".
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.GetYhqAp;
import com.galbeno.sc.Bean.UsableYHQ;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_get_youhq)
public class GetYouhqActivity extends BaseActivity {


    /**
     * Bound by xUtils injection, which must have run before initView sets the adapter.
     */
    @ViewInject(R.id.lv)
    ListView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // The coupon request is sent with an empty parameter map.
        Map<String,String> m = new HashMap<>();
        xutilsHttp.xpostToData(GetYouhqActivity.this, "index/getCoupons", m, "平台优惠券", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // Declared final so the click listener reads the same list the adapter shows,
                // which keeps row positions and list indexes aligned.
                final List<UsableYHQ> shopingBeans = gson.fromJson(data, new TypeToken<List<UsableYHQ>>() {
                }.getType());
                GetYhqAp usableYHQAp = new GetYhqAp(getApplicationContext(), shopingBeans);
                lv.setAdapter(usableYHQAp);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The row position indexes straight into the parsed list, so the coupon
                        // claimed is the one in the tapped row.
                        getYhq(shopingBeans.get(position).getId());

                    }
                });
            }
        });
    }

    private void getYhq(String id){

        Map<String,String> m = new HashMap<>();
        m.put("coupon_id",id);
        xutilsHttp.xpostToData(GetYouhqActivity.this, "mall/getCoupon", m, "领取优惠券", new CusCallback() {
            @Override
            public void result(String data) {
                // The success toast appears whenever this callback fires; the reply data is not
                // read.
                Toast.makeText(GetYouhqActivity.this, "领取成功", Toast.LENGTH_SHORT).show();

            }
        });
    }

}

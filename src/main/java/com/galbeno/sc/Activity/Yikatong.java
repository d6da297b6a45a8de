/*
 * Shows one card category, picked by the "activity" extra, as a grid of cards with a banner image
 * above it. onCreate sends three independent POST requests: the card list for the grid, the banner
 * picture, and the first page of nearby stores. Their callbacks can arrive in any order, and each
 * one fills shared fields. The banner callback sets key_type and key_id, and the store callback
 * sets list. onClick reads those fields to choose where a banner tap goes. Some destinations
 * require a login, checked through isLogin, which onResume reloads from shared preferences.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.YikatAdapter;
import com.galbeno.sc.Bean.HuiyuankaBean;
import com.galbeno.sc.Bean.ImageBean;
import com.galbeno.sc.Bean.StoreJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.Custom.customGridView;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_yikatong)
public class Yikatong extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title)
    TitleLayout title;
    @ViewInject(R.id.gridView)
    customGridView gridView;
    @ViewInject(R.id.frame)
    ImageView frame;
    /**
     * The extra must be present, because a switch on a null String throws. The same value is sent
     * as the "type" parameter of both the card request and the picture request.
     */
    String activity;//1.洗车卡 2.保养卡 3.一卡通;
    /**
     * Stores from page 1 of the store list, filled by the faxianView callback. It stays null if
     * that request fails or its parse throws, and only element 0 is ever read, by banner code
     * "11".
     */
    private List<StoreJB.ListBean> list;
    /**
     * Reloaded on every onResume, so a login completed in LoginForActivity takes effect when the
     * user returns to this screen.
     */
    private Boolean isLogin = false;
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    /**
     * Copied from the first banner entry. Both stay null until the picture request returns a
     * non-empty list, and onClick uses that null to ignore early taps.
     */
    private String key_type;
    private String key_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls only start asynchronous requests, so nothing here may assume that list,
        // key_type or the grid adapter are set once onCreate returns.
        initView();
        faxianView();
    }

    private void initView() {
        activity = getIntent().getStringExtra("activity");
        // There is no default branch, so any other value leaves the layout's title unchanged but
        // is still sent as the request type.
        switch (activity) {
            case "1":
                title.setText("洗车卡");
                break;
            case "2":
                title.setText("保养卡");
                break;
            case "3":
                title.setText("一卡通");
                break;
        }
        InitGridView();
        http_post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 0 is MODE_PRIVATE. The "islogin" key defaults to false when it has never been
        // written.
        SharedPreferences sp= getSharedPreferences(getResources().getString(R.string.login_share),0);
        isLogin= sp.getBoolean("islogin",false);
    }

    private void InitGridView() {
        Map<String, String> m = new HashMap<>();
        m.put("type", activity);
        xutilsHttp.xpostToData(Yikatong.this, "store/getCard", m, "会员卡", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // appList is final so the click listener below can capture it. The listener is
                // attached only inside this callback, so grid taps do nothing until the card data
                // arrives.
                final List<HuiyuankaBean> appList = gson.fromJson(data, new TypeToken<List<HuiyuankaBean>>() {
                }.getType());
                YikatAdapter adapter = new YikatAdapter(Yikatong.this, appList);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(Yikatong.this, KaBuyActivity.class);
                        // position indexes appList directly because this grid adds no header rows.
                        // Every card field is forwarded to KaBuyActivity as its own extra.
                        intent.putExtra("id", appList.get(position).getId());
                        intent.putExtra("name", appList.get(position).getName());
                        intent.putExtra("img", appList.get(position).getImg_url());
                        intent.putExtra("pay_amount", appList.get(position).getPay_amount());
                        intent.putExtra("notes", appList.get(position).getNotes());
                        intent.putExtra("sold_count", appList.get(position).getSold_count());
                        intent.putExtra("content", appList.get(position).getContent());
                        intent.putExtra("detail_url", appList.get(position).getDetail_url());
                        startActivity(intent);
                    }
                });
            }
        });

    }

    private void http_post() {
        Map<String, String> m = new HashMap<>();
        m.put("type", activity);
        xutilsHttp.xpostToData(Yikatong.this, "index/getPicture", m, "图片", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<ImageBean> appList = gson.fromJson(data, new TypeToken<List<ImageBean>>() {
                }.getType());
                // A null result (empty or unparsable JSON) or an empty array leaves key_type null,
                // so the banner stays blank and taps on it are ignored.
                if (appList == null || appList.isEmpty()) {
                    return;
                }
                // Only the first picture is used. Its image fills the frame through the
                // center-crop options, and its routing keys drive onClick.
                x.image().bind(frame, appList.get(0).getImg_url(), imageOptions);
                key_type=appList.get(0).getKey_type();
                key_id=appList.get(0).getKey_id();
            }
        });
        // The listener is attached right away, before the picture response. This is why onClick
        // must tolerate a null key_type.
        frame.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame:
                // banner data not loaded yet
                if (key_type == null) {
                    break;
                }
                // key_type selects the destination, and key_id is passed on where that screen
                // needs it. For example, "2" with key_id "15" opens DianpuActivity with
                // merchant_id "15". Codes with no case, such as "9", fall through and do nothing.
                switch (key_type){
                    case "1":
                        //.领券中心
                        Intent intent = new Intent(Yikatong.this, GetYouhqActivity.class);
                        startActivity(intent);
                        break;
                    case "2":
                        //.门店
                        Intent intent1 = new Intent(Yikatong.this, DianpuActivity.class);
                        intent1.putExtra("merchant_id", key_id);
                        startActivity(intent1);
                        break;
                    case "3":
                        //.普通商品
                        Intent intent2 = new Intent(Yikatong.this, ShopingDetailActivity.class);
                        intent2.putExtra("goodsId", key_id);
                        startActivity(intent2);
                        break;
                    case "4":
                        //.报考驾校
                        Intent intent3 = new Intent(Yikatong.this, BaoKaoJiaXiaoForDetailsActivity.class);
                        intent3.putExtra("id", key_id);
                        startActivity(intent3);
                        break;
                    case "5":
                        //.会员卡
                        Intent intent4 = new Intent(Yikatong.this, KaBuyActivity.class);
                        intent4.putExtra("id", key_id);
                        startActivity(intent4);
                        break;
                    case "6":
                        //.车险
                        Intent intent5 = new Intent(Yikatong.this, ChexianActivity.class);
                        startActivity(intent5);
                        break;
                    // Codes "7" and "8" both open ChoiceDetailActivity with the same "id" extra.
                    case "7":
                        Intent intent6 = new Intent(Yikatong.this, ChoiceDetailActivity.class);
                        intent6.putExtra("id", key_id);
                        startActivity(intent6);
                        break;
                    case "8":
                        Intent intent7 = new Intent(Yikatong.this, ChoiceDetailActivity.class);
                        intent7.putExtra("id", key_id);
                        startActivity(intent7);
                        break;
                    // For codes "10" to "12", a logged-out user is sent to LoginForActivity with
                    // act "other" instead of the target screen.
                    case "10":
                        //.充值优惠
                        if (isLogin){
                            //.跳转充值优惠页
                            Intent intent8 = new Intent(Yikatong.this, GoRechargeActivity.class);
                            startActivity(intent8);
                        }else {
                            Intent intent60 = new Intent(Yikatong.this,LoginForActivity.class);
                            intent60.putExtra("act","other");
                            startActivity(intent60);
                        }

                        break;
                    case "11":
                        //.门店详情
                        if (isLogin){
                            // The store request may not have finished or may have failed. In that
                            // case the tap is dropped even for a logged-in user.
                            if (list == null || list.isEmpty()) {
                                break;
                            }
                            Intent intent9 = new Intent(Yikatong.this, StoreDetailsForActivity.class);
                            intent9.putExtra("id", list.get(0).getId());
                            intent9.putExtra("name", list.get(0).getName());
                            intent9.putExtra("address", list.get(0).getAddress());
                            intent9.putExtra("phone", list.get(0).getPhone());
                            intent9.putExtra("distance", list.get(0).getDistance());
                            intent9.putExtra("good_rate", list.get(0).getGood_rate());
                            // Builds the opening hours from start and end, so "08:00" and "18:00"
                            // become "08:00~18:00".
                            String a = list.get(0).getStart_hours() + "~" + list.get(0).getEnd_hours();
                            intent9.putExtra("time", a);
                            // Content must have been parsed as a String, or be null, for this cast
                            // to succeed.
                            String s = (String) list.get(0).getContent();
                            intent9.putExtra("desc", s);
                            startActivity(intent9);
                        }else {
                            Intent intent80 = new Intent(Yikatong.this,LoginForActivity.class);
                            intent80.putExtra("act","other");
                            startActivity(intent80);
                        }

                        break;
                    case "12":
                        if (isLogin){
                            Intent intentjkx = new Intent(Yikatong.this, NewJYKchongzActivity.class);
                            startActivity(intentjkx);
                        }else{
                            Intent intent10 = new Intent(Yikatong.this,LoginForActivity.class);
                            intent10.putExtra("act","other");
                            startActivity(intent10);
                        }

                        break;
                }

                break;
        }
    }


    private void faxianView(){
        // Requests page 1 with sort "2". Latitude and longitude come from the "city" preferences
        // and are sent as empty strings when they were never stored.
        final Map<String, String> m1 = new HashMap<>();
        m1.put("page", "1");
        SharedPreferences sp = getSharedPreferences("city", 0);
        String lat = sp.getString("Latitude", "");
        String lng = sp.getString("Longitude", "");
        m1.put("lat", lat);
        m1.put("lng", lng);
        m1.put("sort", "2");
        xutilsHttp.xpostToData(Yikatong.this, "store/getStoreList", m1, "门店", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreJB> appList = gson.fromJson(data, new TypeToken<List<StoreJB>>() {
                }.getType());
                // A null result, an empty array or any other exception is swallowed, which leaves
                // list at its previous value, null on first load.
                try {
                    list = appList.get(0).getList();
                } catch (Exception e) {
                }
            }
        });

    }
}

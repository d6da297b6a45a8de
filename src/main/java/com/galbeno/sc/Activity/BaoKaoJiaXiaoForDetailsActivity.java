/*
 * Shows the details of one driving school whose id arrives in the launching Intent. It posts that
 * id to "dschool/schoolDetail" and uses the reply to fill an image carousel, an HTML introduction
 * and a phone line, then reverse-geocodes the returned coordinates with the Baidu GeoCoder so that
 * the result callback can drop a marker and centre the map. init fixes the order of the work:
 * Intent extras, view lookups, the asynchronous request, map and geocoder setup, then click
 * handlers. The handlers open the booking screen with the school id, the order screen or the login
 * screen depending on a stored login flag, and a confirmation dialog before calling the school.
 * The MapView is kept in step with the activity lifecycle.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.JiaXiaoDetailsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Location.LocationService;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ImageCycleView;
import com.galbeno.sc.Utils.LogUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包考驾校详情页
 */

public class BaoKaoJiaXiaoForDetailsActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    private Context context;
    private LinearLayout car_bt;
    private RelativeLayout bt_appointment,bt_down_order;
    /**
     * Read once from Intent extras in initValues; id keys the detail request and both outgoing
     * Intents, while id, price, image_url and name are forwarded unchanged to the order screen.
     */
    private  String id,image_url,name;
    private String price;
    private ImageCycleView cycle_image;
    /**
     * Carousel URLs, one per element of the detail reply; the callback appends to this list
     * without clearing it first.
     */
    private ArrayList<String> uriList_image = new ArrayList<String>();
    private TextView desc,phone_desc;
    /**
     * Null until the detail reply arrives, so the call dialog passes null if confirmed before
     * then.
     */
    private String phone;
    private LocationService locationService;
    /**
     * Created in loadMap and set to null in onDestroy; initLatLng checks for null so a reply that
     * lands outside that window does nothing.
     */
    GeoCoder mSearch = null;
    BaiduMap mBaiduMap = null;
    UiSettings settings=null;
    MapView mMapView =null;
    /**
     * Boxed coordinates, null until the detail callback fills them; initLatLng is only called
     * after both are set.
     */
    private Double lat=null,lon=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bao_kao_jia_xiao_for_details);
        init();
    }

    /**
     * initValues must precede loadData because the request sends id, and initViews must precede it
     * because the callback writes into views. loadData only starts an asynchronous request, so
     * loadMap normally creates mSearch before the reply reaches initLatLng.
     */
    private void init() {
        initValues();
        initViews();
        loadData();
        loadMap();
        initListener();
    }

    private void initListener() {

        car_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaoKaoJiaXiaoForYuYueActivity.class);
                intent.putExtra("id_school",id);
                startActivity(intent);
            }
        });
        bt_down_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login flag is read at click time from the preferences file named by
                // R.string.login_share, so a login made after this screen opened counts on the
                // next tap; a missing key counts as logged out.
                SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
                boolean isLogin = sp.getBoolean("islogin", false);
                if (isLogin) {
                    Intent intent = new Intent(context, BaoKaoJiaXiaoForLJXDActivity.class);
                    intent.putExtra("orderid",id);
                    intent.putExtra("price",price);
                    intent.putExtra("image_url",image_url);
                    intent.putExtra("name",name);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, LoginForActivity.class);
                    intent.putExtra("act", "other");
                    startActivity(intent);
                }
            }
        });

        phone_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has a null listener and only dismisses; confirm passes whatever phone
                // holds at that moment.
                new AlertDialog.Builder(context)
                        .setTitle("呼叫")
                        .setMessage("确定要呼叫吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The call is started at once if CALL_PHONE is already granted.
                                // Otherwise the permission is requested and the call is placed
                                // once granted.
                                call(phone);
                            }
                        } ).create().show();



            }
        });
    }

    private void initViews() {
        cycle_image = (ImageCycleView) findViewById(R.id.cycle_image);
        desc= (TextView) findViewById(R.id.desc);
        phone_desc= (TextView) findViewById(R.id.phone_desc);
        bt_appointment= (RelativeLayout) findViewById(R.id.bt_appointment);
        bt_down_order= (RelativeLayout) findViewById(R.id.bt_down_order);
        car_bt= (LinearLayout)findViewById(R.id.car_bt);
    }

    private void initValues() {
        context=this;
        id=getIntent().getStringExtra("id");
        price=getIntent().getStringExtra("price");
        name=getIntent().getStringExtra("name");
        image_url=getIntent().getStringExtra("image_url");
    }

    private void loadData() {
        Map<String,String> params=new HashMap<>();
        params.put("drive_school_id",id);
        // The reply is parsed as a JSON array of JiaXiaoDetailsJB. Every element adds one carousel
        // image, but introduction, phone and coordinates come from the first element only, and
        // get(0) throws on an empty array.
        xutilsHttp.xpostToData(context, "dschool/schoolDetail", params, "----驾校详情----", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson=new Gson();
                List<JiaXiaoDetailsJB> appList=gson.fromJson(data,new TypeToken<List<JiaXiaoDetailsJB>>(){}.getType());
                for (JiaXiaoDetailsJB it:appList) {
                    uriList_image.add(it.getImg_url());
                }
                cycle_image.setImageResources(uriList_image, mAdCycleViewListener);
                desc.setText(Html.fromHtml(appList.get(0).getIntroduction()));
                phone=appList.get(0).getPhone();
                phone_desc.setText("驾校电话:"+phone);
                // Both coordinates must be stored before initLatLng, which reads the lat and lon
                // fields rather than taking arguments.
                lat = Double.valueOf(appList.get(0).getLat());
                lon = Double.valueOf(appList.get(0).getLng());
                initLatLng();

            }
        });
    }

    /**
     * Carousel callbacks: clicks are ignored, and each URL is loaded into its ImageView by Picasso
     * using the activity as context.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {


        @Override
        public void onImageClick(int position, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Picasso.with(context)
                    .load(imageURL)
                    .into(imageView);
        }
    };

    /**
     * Tilt gestures are turned off, and the GeoCoder is registered with this activity as its
     * listener, so both geocode callbacks below run here.
     */
    private void loadMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        settings=mBaiduMap.getUiSettings();
        settings.setOverlookingGesturesEnabled(false);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setMyLocationEnabled(true);
    }

    //根据指定的经纬度获取地址
    public void initLatLng() {
        // Null if loadMap has not run yet or onDestroy has already released the geocoder.
        if (mSearch == null) {
            return;
        }
        // LatLng takes latitude first; the log line below prints them in the reverse order,
        // longitude then latitude.
        LatLng ptCenter = new LatLng(lat, lon);
        // The reverse search answers in onGetReverseGeoCodeResult, which places the marker.
        LogUtils.d("配套  ----维度 经度------",lon + "----"+ lat);
        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    @Override
    public void onPause() {
        // The Baidu MapView is told about each lifecycle change before the superclass handles it.
        mMapView.onPause();
        super.onPause();
    }
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }



    @Override
    public void onDestroy() {
        // The geocoder is released and nulled before the map view is destroyed, so a detail reply
        // arriving later returns early in initLatLng.
        mSearch.destroy();
        mSearch = null;
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Missing or failed results are ignored. Otherwise all overlays are cleared so only one
        // marker remains, then the map is centred on the found location and the coordinates are
        // printed to standard output.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        System.out.println("-------经纬度strInfo:"+strInfo);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Same handling for reverse searches: the location carried in the reverse result gets the
        // single marker and becomes the map centre.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

}

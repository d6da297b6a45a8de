/*
 * Builds one store's detail screen from the store id passed in the intent. A details request, sent
 * with the user's saved coordinates, fills the name, distance, address, hours, star rating and an
 * embedded web page, and only then are the buttons and tabs wired up. The photo count, first photo
 * and product list are requested at the same time, and each tab click requests its own data again
 * (products, web details or reviews). Every request goes through xutilsHttp.xpostToData and parses
 * a JSON array with Gson. The id field is the store key that every request uses and every child
 * screen receives. islogin is refreshed in onResume and gates the pay and bottom-dialog actions.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.StoreCarConProForAdapter;
import com.galbeno.sc.Adapter.StoreDetailsForPJForAdapter;
import com.galbeno.sc.Bean.CarConPro_JB;
import com.galbeno.sc.Bean.StoreDetailsForCollectJB;
import com.galbeno.sc.Bean.StoreDetailsJB;
import com.galbeno.sc.Bean.StoreDetailsPJJB;
import com.galbeno.sc.Bean.StorePicForProJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.BottomDialogOnclickListener;
import com.galbeno.sc.Custom.PayPopWin;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.DialogUtil;
import com.galbeno.sc.Utils.ImageCycleView;
import com.galbeno.sc.Utils.LogUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDetailsForActivity extends BaseActivity {
    /**
     * id is the store key read from the "id" extra; distance is the raw string from the details
     * response, which initViews parses as a number of metres.
     */
    private String id, distance;
    private TextView names, times, addresss, store_details, store_pj, more_pj, more_pro;
    private TextView num_image;
    private TextView goods;
    private TextView distances;
    private Button bt_navigation;
    private Button phone_bt;
    private Button pay_bt_top;
    /**
     * Receives every image URL from loadCycleImage and is never cleared, so each further run of
     * that request appends to it.
     */
    private ArrayList<String> uriList_image = new ArrayList<>();
    private ImageView cycle_image;
    private ListView listview;
    /**
     * All of these are set in the details callback before initView and initViews read them;
     * good_rate must be an integer string for the star switch.
     */
    private String name, address, phone, time, desc, detail_link, good_rate;
    private Context context;
    private WebView webView;
    private ImageView star_a, star_b, star_c, star_d, star_e;
    /**
     * Holds the "type_collect" extra; both branches in initValues do the same thing, so its value
     * does not change behaviour here.
     */
    private String type_collect = "";
    /**
     * User coordinates from the "city" preferences, defaulting to "" when never saved; they are
     * sent with both details requests.
     */
    private String lat = "";
    private String lon = "";
    /**
     * The store's own coordinates from the details response; only the navigation button uses them.
     */
    private String md_lat = "";
    private String md_lon = "";
    /**
     * Read in onResume, so coming back from the login screen refreshes it before the next click on
     * a pay or dialog button.
     */
    private boolean islogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init and the callbacks look up views in it.
        setContentView(R.layout.store_details_list);
        init();
    }

    private void init() {
        // id must be set before the first request, because every request map uses it as store_id.
        id = getIntent().getStringExtra("id");
        SharedPreferences share_city = getSharedPreferences("city", Context.MODE_PRIVATE);
        lat = share_city.getString("Latitude", "");//纬度
        lon = share_city.getString("Longitude", "");//经度
        // loadData runs here and again inside initValues, so two details requests go out; each
        // callback reruns initView and initViews, which finds the same views and replaces the
        // listeners.
        loadData();
        initValues();
        // the photo count, the first photo and the products may come back before the details do
        num_image = (TextView) findViewById(R.id.num_image);
        cycle_image = (ImageView) findViewById(R.id.cycle_image);
        listview_pro = (customListview) findViewById(R.id.listview_pro);
        more_pro = (TextView) findViewById(R.id.more_pro);
        // These three requests go out without waiting for the details; their callbacks only use
        // the views found just above.
        loadNumImage();
        loadCycleImage();
        loadDataForPro();
    }
    ImageView img_shop;
    TextView shop_num;

    @Override
    protected void onResume() {

        super.onResume();
        // islogin is re-read each time the screen returns to the foreground, not once at creation.
        SharedPreferences sharef = getSharedPreferences(getResources().getString(R.string.login_share), MODE_PRIVATE);
        islogin = sharef.getBoolean("islogin", false);
    }

    /**
     * Called only from the details callback; it relies on cycle_image having been found in init
     * and on good_rate already being set.
     */
    private void initView() {
        shop_num = (TextView) findViewById(R.id.shop_num);
        img_shop = (ImageView) findViewById(R.id.img_shop);
        listview = (ListView) findViewById(R.id.listview);
        goods = (TextView) findViewById(R.id.goods);
        store_details = (TextView) findViewById(R.id.store_details);
        store_pj = (TextView) findViewById(R.id.store_pj);
        bt_navigation = (Button) findViewById(R.id.bt_navigation);
        star_a = (ImageView) findViewById(R.id.star_a);
        star_b = (ImageView) findViewById(R.id.star_b);
        star_c = (ImageView) findViewById(R.id.star_c);
        star_d = (ImageView) findViewById(R.id.star_d);
        star_e = (ImageView) findViewById(R.id.star_e);
        cycle_image.setFocusable(true);
        cycle_image.setFocusableInTouchMode(true);
        cycle_image.requestFocus();
        /*pro view*/
        pro_all = (RelativeLayout) findViewById(R.id.pro_all);
        pj_all = (RelativeLayout) findViewById(R.id.pj_all);
        listview_pj = (customListview) findViewById(R.id.listview_pj);
        more_pj = (TextView) findViewById(R.id.more_pj);
        pay_bt_top = (Button) findViewById(R.id.pay_bt_top);
        // Turns as many stars as the rating on, e.g. "3" lights star_a to star_c; 0 or values
        // above 5 leave all stars as in the layout; a non-integer such as "4.5" makes
        // Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf(good_rate)) {
            case 1:
                star_a.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                break;
            case 2:
                star_a.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_b.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                break;
            case 3:
                star_a.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_b.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_c.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                break;
            case 4:
                star_a.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_b.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_c.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_d.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                break;
            case 5:
                star_a.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_b.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_c.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_d.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                star_e.setImageDrawable(getResources().getDrawable(R.mipmap.star_pre));
                break;
            default:
                break;
        }

    }

    private void initValues() {
        // context is used later for dialogs, adapters, Picasso and intents inside the callbacks
        // and listeners.
        context = this;
        type_collect = getIntent().getStringExtra("type_collect");
        if ("type_collect".equals(type_collect)) {
            id = getIntent().getStringExtra("id");
            loadData();
        } else {
            id = getIntent().getStringExtra("id");
            loadData();
        }
    }


    /*
     *详情
    * */
    private void loadData() {
        // Keys are store_id, lat and lng; lat and lng may be "" when no location was saved.
        Map<String, String> m = new HashMap<>();
        m.put("store_id", id);
        m.put("lat", lat);
        m.put("lng", lon);
        System.out.println("zoule ============= 商店详情界面loadData(){");
        xutilsHttp.xpostToData(StoreDetailsForActivity.this, "store/getStoreDetail", m, "store--list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The response must be a non-empty array: every field comes from element 0, and an
                // empty array makes get(0) throw.
                List<StoreDetailsForCollectJB> appList = gson.fromJson(data, new TypeToken<List<StoreDetailsForCollectJB>>() {
                }.getType());
                System.out.println("zoule =============data " + data);
                name = appList.get(0).getName();//商店名称
                address = appList.get(0).getAddress();//地址
                phone = appList.get(0).getPhone();//电话
                distance = appList.get(0).getDistance();//距离
                // Joins the opening and closing hours with "~", e.g. "09:00" and "21:00" give
                // "09:00~21:00".
                time = appList.get(0).getStart_hours() + "~" + appList.get(0).getEnd_hours();//营业时间
                desc = appList.get(0).getContent();//商店简介
                detail_link = appList.get(0).getDetail_link();//商店详情
                good_rate = appList.get(0).getGood_rate();//好评率
                md_lat = appList.get(0).getLat();
                md_lon = appList.get(0).getLng();
                // initView must come first, because initListener, reached through initViews, sets
                // listeners on views that only initView looks up, such as goods, store_pj, more_pj
                // and pay_bt_top.
                initView();
                initViews();

            }
        });

    }

    private void initViews() {
        System.out.println("zoule =============data +initViews()");
        phone_bt = (Button) findViewById(R.id.phone_bt);
        names = (TextView) findViewById(R.id.names);
        names.setText(name);
        System.out.println("zoule =============data +initViews()1111111111");
        distances = (TextView) findViewById(R.id.distances);
        LogUtils.d("----distance---", "----distance--" + distance);
        // Uses km from 1000 upward: "2500" shows "2.5km" and "1000" shows "1.0km", while "350"
        // shows the original string as "350m". A non-numeric string makes parseDouble throw.
        Double d = Double.parseDouble(distance);
        if (d >= 1000) {
            distances.setText(d / 1000 + "km");
        } else {
            distances.setText(distance + "m");
        }
        addresss = (TextView) findViewById(R.id.addresss);
        addresss.setText(address);
        times = (TextView) findViewById(R.id.times);
        times.setText("营业时间:" + time);
        webView = (WebView) findViewById(R.id.webView);
        // The link is loaded first and the settings are applied right after on the same WebView.
        webView.loadUrl(detail_link);
        System.out.println("另一个URL=======" + detail_link);
        settingW(webView);
        navigation_bt = (RelativeLayout) findViewById(R.id.navigation_bt);
        pay_bt = (RelativeLayout) findViewById(R.id.pay_bt);
        // Runs last because it needs phone_bt, navigation_bt, pay_bt and webView, which are found
        // above.
        initListener();
    }

    private RelativeLayout navigation_bt, pay_bt;
    private customListview listview_pro, listview_pj;
    private RelativeLayout pro_all, pj_all;
    private StoreCarConProForAdapter adapter_car_con_pro;
    private StoreDetailsForPJForAdapter adapter_store_pj;


    /**
     * Each run sets a new listener on every view, replacing any earlier one, so running it twice
     * does not stack click handlers.
     */
    private void initListener() {
        bt_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {//android app
                    // The parsed Intent is not kept; the only effect of this line is that a
                    // URISyntaxException from a malformed string jumps to the web branch below.
                    Intent.getIntent("intent://map/marker?location=" + md_lat + "," + md_lon + "&title=" + name + "&content=" + address + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    Intent i1 = new Intent();
                    i1.setData(Uri.parse("baidumap://map/navi?location=" + md_lat + "," + md_lon + "&title=" + name + "&content=" + address + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
                    // If no installed app handles the baidumap scheme, startActivity throws
                    // ActivityNotFoundException and the catch opens the web geocoder page instead.
                    startActivity(i1);
                } catch (Exception e) {//web
                    // The fallback builds an http geocoder URL from the same coordinates, name and
                    // address and hands it to any browser through ACTION_VIEW.
                    String url = "http://api.map.baidu.com/geocoder?location=" + md_lat + "," + md_lon + "&title=" + name + "&content=" + address + "&output=html";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        phone_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog comes first; the negative button has no listener, so "取消"
                // just closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("呼叫")
                        .setMessage("确定要呼叫" + phone + "吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {

                                // Without CALL_PHONE, call requests it and calls once granted.
                                call(phone); //正常跳转到拨号页面
                            }
                        }).create().show();

            }
        });
        // Each of the three tab handlers makes its own tab orange, shows its own panel, hides the
        // other two and requests its data again.
        goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setTextColor(getResources().getColor(R.color.font_orange));
                pro_all.setVisibility(View.VISIBLE);
                loadDataForPro();
                store_details.setTextColor(getResources().getColor(R.color.font_a));
                webView.setVisibility(View.GONE);
                store_pj.setTextColor(getResources().getColor(R.color.font_a));
                pj_all.setVisibility(View.GONE);

            }
        });
        store_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setTextColor(getResources().getColor(R.color.font_a));
                pro_all.setVisibility(View.GONE);
                store_details.setTextColor(getResources().getColor(R.color.font_orange));
                webView.setVisibility(View.VISIBLE);
                // This tab requests the details again so the web page is reloaded from the latest
                // detail_link.
                loadDataForDetails();
                store_pj.setTextColor(getResources().getColor(R.color.font_a));
                pj_all.setVisibility(View.GONE);
            }
        });
        store_pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setTextColor(getResources().getColor(R.color.font_a));
                pro_all.setVisibility(View.GONE);
                store_details.setTextColor(getResources().getColor(R.color.font_a));
                webView.setVisibility(View.GONE);
                store_pj.setTextColor(getResources().getColor(R.color.font_orange));
                pj_all.setVisibility(View.VISIBLE);
                loadDataForStorePJ();
            }
        });
        /*更多评价*/
        more_pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" extra goes with the store id to the full review list screen.
                Intent intent = new Intent(context, StoreDetailsForPJActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("more", "more");
                startActivity(intent);
            }
        });
        /*
        * 优惠买单*/
        pay_bt_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike pay_bt below, this button opens the pay screen without checking islogin.
                Intent intent = new Intent(context, PayForYHActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the payment screen with the store id; others go to login
                // with act "other".
                if (islogin) {
                    Intent intent = new Intent(context, PayYHForDetailsActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    Intent intent_other = new Intent(StoreDetailsForActivity.this, LoginForActivity.class);
                    intent_other.putExtra("act", "other");
                    StoreDetailsForActivity.this.startActivity(intent_other);
                }
            }
        });
        navigation_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (islogin) {//true 登录  false 未登录
                    // Shows a bottom dialog for this store id; its positive button only dismisses
                    // the popup.
                    DialogUtil.showBottomDialog(StoreDetailsForActivity.this, R.id.v_1, new BottomDialogOnclickListener() {
                        @Override
                        public void onPositiveClick(String contentStr, PayPopWin payPopWinView) {
                            payPopWinView.dismiss();
                        }
                    }, id);
                } else {
                    Intent intent_other = new Intent(StoreDetailsForActivity.this, LoginForActivity.class);
                    intent_other.putExtra("act", "other");
                    StoreDetailsForActivity.this.startActivity(intent_other);
                }
            }
        });
        cycle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the first photo opens the store's photo screen for the same store id.
                Intent intent = new Intent(context, StorePicForProActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    //门店评价
    private void loadDataForStorePJ() {
        // Asks only for page 1 of the reviews; the count field decides whether the "more" link is
        // shown.
        Map<String, String> m = new HashMap<>();
        m.put("page", "1");
        m.put("store_id", id);
        xutilsHttp.xpostToData(StoreDetailsForActivity.this, "store/getCommentList", m, "门店 pj", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreDetailsPJJB> appList = gson.fromJson(data, new TypeToken<List<StoreDetailsPJJB>>() {
                }.getType());
                List<StoreDetailsPJJB.ListBean> list = appList.get(0).getList();
                int num = Integer.valueOf(appList.get(0).getCount());
                // With count 9 the link is shown and 6 rows are passed on; with 5 the link is
                // shown and 5 are passed; with 3 the link keeps its layout visibility and 3 are
                // passed. Nothing here hides it again.
                if (num >= 5) {
                    more_pj.setVisibility(View.VISIBLE);
                }
                int num_;
                if (num <= 6) {
                    num_ = num;
                } else {
                    num_ = 6;
                }
                // A new adapter is made on every tab click, so the list is rebuilt rather than
                // appended.
                adapter_store_pj = new StoreDetailsForPJForAdapter(context, list, num_, "");
                listview_pj.setAdapter(adapter_store_pj);
                adapter_store_pj.notifyDataSetChanged();
            }
        });
    }


    /*商品*/
    private void loadDataForPro() {
        // Page 1 of the product list; the count from the response goes to the adapter and more_pro
        // is always hidden.
        Map<String, String> m = new HashMap<>();
        m.put("page", "1");
        m.put("store_id", id);
        xutilsHttp.xpostToData(StoreDetailsForActivity.this, "store/productList", m, "-----Pro--list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<CarConPro_JB> appList_con_pro = gson.fromJson(data, new TypeToken<List<CarConPro_JB>>() {
                }.getType());
                // Uses element 0 of the array, so an empty response makes get(0) throw.
                int num = appList_con_pro.get(0).getCount();
                more_pro.setVisibility(View.GONE);
                // Final so the item-click listener below can read the same list the adapter shows.
                final List<CarConPro_JB.ListBean> list_con_pro = appList_con_pro.get(0).getList();
                adapter_car_con_pro = new StoreCarConProForAdapter(context, list_con_pro, num, "");
                listview_pro.setAdapter(adapter_car_con_pro);
                adapter_car_con_pro.notifyDataSetChanged();

                listview_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转
                        Intent intent = new Intent(context, StoreDetailsProForActivity.class);
                        // Inside this listener, id is the row-id parameter, which hides the store
                        // id field; the product id comes from the clicked list entry instead.
                        intent.putExtra("id_pro", list_con_pro.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void loadNumImage() {
        Map<String, String> m = new HashMap<>();
        m.put("store_id", id);
        // type is sent empty; only the size of the returned array is used.
        m.put("type", "");
        xutilsHttp.xpostToData(StoreDetailsForActivity.this, "store/getStoreImgs", m, "store-pic-list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StorePicForProJB> appList = gson.fromJson(data, new TypeToken<List<StorePicForProJB>>() {
                }.getType());
                // Shows the number of elements returned, e.g. 0 for an empty array.
                num_image.setText("共" + appList.size() + "张");
            }
        });
    }

    /**
     * 商店详情
     */
    private void loadDataForDetails() {
        // Calls the same endpoint as loadData but only updates desc and detail_link, then reloads
        // the web view.
        Map<String, String> m = new HashMap<>();
        m.put("store_id", id);
        m.put("lat", lat);
        m.put("lng", lon);
        xutilsHttp.xpostToData(StoreDetailsForActivity.this, "store/getStoreDetail", m, "store--list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreDetailsForCollectJB> appList = gson.fromJson(data, new TypeToken<List<StoreDetailsForCollectJB>>() {
                }.getType());
                desc = appList.get(0).getContent();//商店简介
                detail_link = appList.get(0).getDetail_link();//商店详情
                webView.loadUrl(detail_link);
                System.out.println("详情页urldetail_link====================" + detail_link);
                settingW(webView);

            }
        });

    }

    private void loadCycleImage() {
        Map<String, String> m = new HashMap<>();
        m.put("store_id", id);
        xutilsHttp.xpostToData(StoreDetailsForActivity.this, "store/getImgs", m, "门店 详情 轮播图", new CusCallback() {
            @Override
            public void result(String data) {
                List<String> uriList = new ArrayList<>();
                Gson gson = new Gson();
                List<StoreDetailsJB> appList = gson.fromJson(data, new TypeToken<List<StoreDetailsJB>>() {
                }.getType());
                // Copies every image URL into the field list, while only the first URL is shown
                // below.
                for (StoreDetailsJB b : appList) {
                    uriList_image.add(b.getImg_url());
                }
                // Needs at least one image: an empty array makes get(0) throw before Picasso runs.
                String url = appList.get(0).getImg_url();
                Picasso.with(context).load(url).into(cycle_image);
            }
        });
    }


    /**
     * Picasso loads each URL straight into the given ImageView; a click on an image does nothing.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Picasso.with(context).load(imageURL).into(imageView);
        }
    };






    /*webView*/
    public void settingW(WebView view) {
        // Applies the WebView settings after each load of the details page;
        // setJavaScriptEnabled(true) is set more than once and the later calls change nothing.
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setAllowFileAccess(true); // 允许访问文件
        // Built-in zoom and zoom support are on while the on-screen zoom buttons are hidden, so
        // pages can be pinch-zoomed without buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLoadWithOverviewMode(true);
        //获取屏幕分辨率密度

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        Log.d("maomao", "densityDpi = " + mDensity);
        // Picks a default zoom from the density: 240, 320 and 213 (TV) dpi get FAR, 160 and any
        // unlisted density get MEDIUM, 120 gets CLOSE.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Initial scale is a percentage: one model gets 200, API 19 gets 100, everything else gets
        // 160.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        String sPhone = Build.MODEL;
        LogUtils.d("sPhone", sPhone);
        // device-specific initial scale
        if ("SM-N9200".equals(sPhone)) {
            // These calls use the webView field, not the view parameter; in both shown calls they
            // are the same object.
            webView.setInitialScale(200);
        } else if (currentapiVersion == 19) {
            webView.setInitialScale(100);
        } else {
            webView.setInitialScale(160);
        }
        // Checked after the chain, so this model gets 160 even on API 19, where the chain above
        // had set 100.
        if ("MI3".equals(sPhone)) {
            webView.setInitialScale(160);
        }

    }
}

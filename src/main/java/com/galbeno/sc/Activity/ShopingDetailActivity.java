/*
 * Shows one product's detail page, lets the user pick up to four specification groups and a
 * quantity, and passes the result on to the cart, purchase, favourites or sharing. onCreate reads
 * the intent extras and sends three independent requests. The details reply fills the name,
 * prices, stock and HTML description, the image reply fills the banner, and the specification
 * reply fills four parallel label/flag lists behind the grids. After the specifications arrive,
 * initListenter either enables grid clicks or, for a flash-sale product, fixes the preselected
 * options; both paths build a sorted, underscore-joined id key and ask the server for that
 * combination's price and stock. The key, quantity and chosen titles stay in fields that the buy
 * and add-to-cart handlers read at click time, and login state is re-read from shared preferences
 * before each action that needs it.
 */
package com.galbeno.sc.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.SpecAdapter;
import com.galbeno.sc.Bean.ProductModels;
import com.galbeno.sc.Bean.ShopBaner;
import com.galbeno.sc.Bean.ShopDetail;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.HeightGridView;
import com.galbeno.sc.Custom.RollHeaderView;
import com.galbeno.sc.Custom.SharePopWin;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shoping_detail)
public class ShopingDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Visible while the description loads; WebChrome hides it and progressTv when progress reaches
     * 100.
     */
    @ViewInject(R.id.d_progress)
    private ProgressBar progress;//进度条
    @ViewInject(R.id.d_progresstv)
    private TextView progressTv;
    @ViewInject(R.id.d_back)
    private ImageView back;//返回
    @ViewInject(R.id.d_share)
    private ImageView shareShop;//分享
    @ViewInject(R.id.d_add)
    private ImageView shopAdd;//+
    @ViewInject(R.id.d_count)
    private TextView shopCount;//数量
    @ViewInject(R.id.d_reduce)
    private ImageView shopReduce;//-
    @ViewInject(R.id.d_sname)
    private TextView sName;//产品名称
    @ViewInject(R.id.d_price)
    private TextView priceTv;
    @ViewInject(R.id.original_price)
    private TextView oriPriceTv;//原价
    @ViewInject(R.id.d_addtocar)
    private TextView addTocar;
    @ViewInject(R.id.d_buy)
    private TextView buy;
    /**
     * Holds the banner: baner appends a RollHeaderView here when the image request succeeds.
     */
    @ViewInject(R.id.d_siv)
    FrameLayout frame;
    /**
     * Shows the HTML description from the details reply; bindData loads it and sets its zoom and
     * layout.
     */
    @ViewInject(R.id.d_webview)
    private WebView webView;
    /**
     * Spec rows start as laid out and are made visible in initSpecData, one per group the server
     * returns, in order.
     */
    @ViewInject(R.id.layout1)
    private RelativeLayout layout1;
    @ViewInject(R.id.layout2)
    private RelativeLayout layout2;
    @ViewInject(R.id.layout3)
    private RelativeLayout layout3;
    @ViewInject(R.id.layout4)
    private RelativeLayout layout4;
    @ViewInject(R.id.shoucang_iv)
    private ImageView shoucangIv;//收藏
    @ViewInject(R.id.spec1)
    private TextView spec1;//规格1的名字
    @ViewInject(R.id.spec2)
    private TextView spec2;//规格2的名字
    @ViewInject(R.id.spec3)
    private TextView spec3;//规格3的名字
    @ViewInject(R.id.spec4)
    private TextView spec4;//规格4的名字
    /**
     * Each grid shows one spec group's options; gridN pairs with layoutN, specN, the Nth
     * label/flag lists and itemN.
     */
    @ViewInject(R.id.grid1)
    private HeightGridView gridView1;
    @ViewInject(R.id.grid2)
    private HeightGridView gridView2;
    @ViewInject(R.id.grid3)
    private HeightGridView gridView3;
    @ViewInject(R.id.grid4)
    private HeightGridView gridView4;
    @ViewInject(R.id.free_layout)
    private RelativeLayout freeLayout;//包邮
    @ViewInject(R.id.nofree_layout)
    private RelativeLayout nofreeLayout;//不包邮
    @ViewInject(R.id.detail_freight)
    private TextView deatilFreight;//快递价格
    @ViewInject(R.id.kucun_tv)
    private TextView kucunTv;//库存
    @ViewInject(R.id.sold)
    private TextView soldTv;//已售出
    /**
     * Product id from the intent, sent with every request this screen makes.
     */
    private String goodsId;//商品参数ID
    /**
     * Picks the mode: null, empty or a value that parses to 0 or less means a normal product with
     * selectable specs. A positive value fixes specs to the server's preselection and keeps the
     * details price on screen. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String seckill_product_id;    // 商品详情界面的商品的id

    private String seckill_product_id1;    // 商品详情接口返回的seckill_product_id
    private String old_price;
    private String home_price;
    private String none_postage;//是否包邮
    private String freight;//运费
    private String sold_count;//已售出
    /**
     * Stock as text, first from the details reply and then replaced by the per-combination stock
     * in post_PriceWithModel; the buy handler refuses only the exact string "0".
     */
    private String goods_number;//库存
    /**
     * Option labels per group, index-aligned with onelistIs..fourlistIs and with item1..item4, so
     * grid position n means the same option in all three.
     */
    private List<String> onelist = new ArrayList<>();
    private List<String> twolist = new ArrayList<>();
    private List<String> threelist = new ArrayList<>();
    private List<String> fourlist = new ArrayList<>();
    /**
     * Initial selection flags from the server, where 1 marks a preselected option; passed to the
     * adapters with the labels.
     */
    private List<Integer> onelistIs = new ArrayList<>();
    private List<Integer> twolistIs = new ArrayList<>();
    private List<Integer> threelistIs = new ArrayList<>();
    private List<Integer> fourlistIs = new ArrayList<>();
    private boolean islogin;
    private String content;
    private String original_price;
    private String price;
    private String img_url;
    private String merchant_id;
    private String name;
    private Context context;
    /**
     * Purchase quantity: starts at 1, and the +/- buttons keep it between 1 and goodsNum.
     */
    private int num = 1;
    /**
     * Spec combination key such as "5_12", made of the chosen item ids sorted ascending and joined
     * with underscores; stays "" until an option is chosen or preselected.
     */
    private String newkey = "";
    /**
     * An empty string means no option chosen in that group; both the key builder and the buy check
     * test for exactly "".
     */
    private String itemId1 = "";
    private String itemId2 = "";
    private String itemId3 = "";
    private String itemId4 = "";
    private String itemTitle = "";
    /**
     * Chosen option labels, joined with the group names into itemTitle for the purchase screen.
     */
    private String title1 = "";
    private String title2 = "";
    private String title3 = "";
    private String title4 = "";
    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    private String name4 = "";


    private Intent intent;
    /**
     * Server flag from the details reply; it picks the favourite icon and the branch taken on a
     * favourite click.
     */
    private boolean is_collection;
    /**
     * Upper bound for the + button, parsed once in bindData from the details stock. It is 0 until
     * that reply arrives, so + does nothing before then. Later per-combination stock updates only
     * goods_number, not this.
     */
    private int goodsNum;

    /**
     * Text values from the details reply; status decides which purchase screen the buy button
     * opens.
     */
    String is_card, member_card_id, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initValues has to run first because it sets context and goodsId, which the banner and
        // spec requests read; the three replies may then arrive in any order.
        super.onCreate(savedInstanceState);
        initValues();
        post_banner();
        initData();
    }

    /**
     * Expects a JSON array whose first object has a "list" field holding an array of banner
     * entries; their image URLs go to baner in the same order. An empty outer array or a missing
     * field raises JSONException, which is caught and printed, and the frame stays empty.
     */
    private void post_banner() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", goodsId);
        xutilsHttp.xpostToData(context, "mall/getGoodsImg", map, "详情轮播", new CusCallback() {
            @Override
            public void result(String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String s_list = jsonObject.getString("list");

                    Gson gson1 = new Gson();
                    List<ShopBaner> appList = gson1.fromJson(s_list, new TypeToken<List<ShopBaner>>() {
                    }.getType());
                    List<String> l = new ArrayList<>();

                    for (int i = 0; i < appList.size(); i++) {
                        l.add(appList.get(i).getImg_url());
                    }

                    baner(l);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the intent extras and login flag, then requests the product details. It also runs
     * again after a favourite click, which re-reads the extras and reloads the details so
     * is_collection and the icon follow the server.
     */
    private void initValues() {
        ShareSDK.initSDK(this);
        context = this;
        goodsId = getIntent().getStringExtra("goodsId");
        seckill_product_id = getIntent().getStringExtra("seckill_product_id");
        System.out.println("商品详情页界面的seckill_product_id======================"+seckill_product_id);
        old_price = getIntent().getStringExtra("old_price");
        home_price = getIntent().getStringExtra("price");
        // Snapshot of the login flag; click handlers re-read it before each action because the
        // user may log in through another screen.
        islogin = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).getBoolean("islogin", false);

        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("seckill_product_id", seckill_product_id);
        xutilsHttp.xpostToData(context, "mall/getGoodsDetails", map, "商品详情", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // Only the first element of the reply array is used; an empty array makes get(0)
                // throw IndexOutOfBoundsException inside the callback.
                List<ShopDetail> shopDetails = gson.fromJson(data, new TypeToken<List<ShopDetail>>() {
                }.getType());
                System.out.println("商品详情=="+data);
                name = shopDetails.get(0).getName();
                img_url = shopDetails.get(0).getImg_url();
                goods_number = shopDetails.get(0).getGoods_number();
                sold_count = shopDetails.get(0).getSold_count();
                none_postage = shopDetails.get(0).getNone_postage();
                price = shopDetails.get(0).getPrice();
                original_price = shopDetails.get(0).getOriginal_price();
                merchant_id = shopDetails.get(0).getMerchant_id();
                content = shopDetails.get(0).getContent();
                freight = shopDetails.get(0).getFreight();
                is_collection = shopDetails.get(0).isIs_collection();
                is_card = shopDetails.get(0).getIs_card();
                status = shopDetails.get(0).getStatus();
                member_card_id = shopDetails.get(0).getMember_card_id();
                seckill_product_id1 = shopDetails.get(0).getSeckill_product_id();

                // The favourite click sets the other icon of this pair straight away and this
                // callback sets it again after the reload, so the two mappings have to change
                // together.
                if (is_collection) {
                    shoucangIv.setImageResource(R.mipmap.shoucang_unselected);
                } else {
                    shoucangIv.setImageResource(R.mipmap.shoucang_selected);
                }

                //判断是包邮
                if (none_postage.equals("0")) {
                    nofreeLayout.setVisibility(View.VISIBLE);
                    freeLayout.setVisibility(View.GONE);
                    deatilFreight.setText(freight);
                } else if (none_postage.equals("1")) {
                    freeLayout.setVisibility(View.VISIBLE);
                    nofreeLayout.setVisibility(View.GONE);
                }
                System.out.println("mall/getGoodsDetails中的prices=============="+price);
                // bindData also parses goods_number into goodsNum, so a non-numeric stock string
                // throws NumberFormatException there.
                bindData(name, img_url, goods_number, sold_count, price, original_price);
            }
        });
    }

    /**
     * 轮播图
     */
    private void baner(final List<String> imgUrlList) {

        RollHeaderView rollHeaderView = new RollHeaderView(this);

        rollHeaderView.setImgUrlData(imgUrlList);
        rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int position) {


            }
        });

        frame.addView(rollHeaderView);
    }

    /**
     * 设置详情中的数据
     *
     * @param name          名字
     * @param imageUrl      图片
     * @param goods_number  库存
     * @param sold_count    已销售
     * @param price         价格
     * @param originalPrice 原价
     */
    private void bindData(String name, String imageUrl, String goods_number, String sold_count, String price, String originalPrice) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        sName.setText(name);
        kucunTv.setText(goods_number);
        // Sets the upper bound that the + button checks.
        goodsNum = Integer.parseInt(goods_number);
        soldTv.setText(sold_count);
        priceTv.setText("¥" + price);
        oriPriceTv.setText("¥" + originalPrice);
        // Strikes through the original price; setFlags replaces any paint flags that were set
        // before, so anti-aliasing is added back here.
        oriPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //设置webview数据
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new WebClient());
        // With a null base URL, relative references inside content resolve against about:blank, so
        // links and images in the description need absolute addresses.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.setWebChromeClient(new WebChrome());
        DisplayMetrics metrics = new DisplayMetrics();

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        //允许javascript
        settings.setJavaScriptEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        DisplayMetrics metrics1 = new DisplayMetrics();
        // Only metrics is filled; densityDpi then chooses the default zoom, where 120, 160 and 240
        // are the standard low, medium and high densities.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        Log.d("maomao", "densityDpi = " + mDensity);

        // High, extra-high and TV densities zoom out (FAR), low zooms in (CLOSE), and medium or
        // any other density uses MEDIUM. For example, a 480 dpi screen matches no case and gets
        // MEDIUM.
        if (mDensity == 240) {

            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (mDensity == 160) {

            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        } else if (mDensity == 120) {

            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {

            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (mDensity == DisplayMetrics.DENSITY_TV) {

            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else {

            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        // This replaces the SINGLE_COLUMN setting made above, so NARROW_COLUMNS is the layout in
        // effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String sPhone = android.os.Build.MODEL;

        LogUtils.d("sPhone", sPhone);
        // Initial scale in percent: one named device model gets 215, API 19 devices 100 and the
        // rest 160. The check after this then forces 160 on a second model whatever this branch
        // chose.
        if ("SM-N9200".equals(sPhone)) {
            webView.setInitialScale(215);
        } else {
            if (currentapiVersion == 19) {
                webView.setInitialScale(100);
            } else {
                webView.setInitialScale(160);
            }
        }
        if ("MI 3".equals(sPhone)) {
            webView.setInitialScale(160);
        }


    }

    /**
     * Adapters are created over the field lists while they are still empty; initSpecData later
     * appends to those same list objects, so no new adapters are needed.
     */
    private void initData() {

        onespecAdapter = new SpecAdapter(getApplicationContext(), onelist, onelistIs);
        twospecAdapter = new SpecAdapter(getApplicationContext(), twolist, twolistIs);
        threespecAdapter = new SpecAdapter(getApplicationContext(), threelist, threelistIs);
        fourspecAdapter = new SpecAdapter(getApplicationContext(), fourlist, fourlistIs);
        // These prints run before the spec reply, so at this point they show the lists still
        // empty.
        System.out.println("商品详情页threelistIs========" + threelistIs.toString());
        System.out.println("商品详情页threelist========" + threelist.toString());
        gridView1.setAdapter(onespecAdapter);
        gridView2.setAdapter(twospecAdapter);
        gridView3.setAdapter(threespecAdapter);
        gridView4.setAdapter(fourspecAdapter);


        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("seckill_product_id",seckill_product_id);

        // The reply is a JSON array of spec groups, each with a name and an items list, parsed
        // into productModelses for initSpecData and the flash-sale branch.
        xutilsHttp.xpostToData(context, "mall/getGoodsSpecification", map, "", new CusCallback() {
            @Override
            public void result(String data) {
                System.out.println("商品属性数据===" + data);
                Gson gson = new Gson();
                productModelses = gson.fromJson(data, new TypeToken<List<ProductModels>>() {
                }.getType());

                initSpecData(productModelses);
            }
        });

    }

    List<ProductModels> productModelses;
    List<ProductModels.ItemsBean> item1, item2, item3, item4;

    /**
     * Fills the first N groups for N from 1 to 4: shows layouts 1..N, labels each as "name:",
     * keeps the group's items in itemN and appends every label and is_selected flag. Zero groups
     * or more than four fill nothing, yet initListenter still runs. Entries are appended, so a
     * second call would duplicate them.
     */
    private void initSpecData(List<ProductModels> productModelses) {

        if (productModelses.size() == 1) {
            layout1.setVisibility(View.VISIBLE);
            name1 = productModelses.get(0).getName();
            spec1.setText(name1 + ":");
            item1 = productModelses.get(0).getItems();

            for (ProductModels.ItemsBean item : item1) {
                onelist.add(item.getItem());
                onelistIs.add(item.getIs_selected());
            }
        } else if (productModelses.size() == 2) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            name1 = productModelses.get(0).getName();
            spec1.setText(name1 + ":");
            item1 = productModelses.get(0).getItems();

            for (ProductModels.ItemsBean item : item1) {
                onelist.add(item.getItem());
                onelistIs.add(item.getIs_selected());
            }
            name2 = productModelses.get(1).getName();
            spec2.setText(name2 + ":");
            item2 = productModelses.get(1).getItems();

            for (ProductModels.ItemsBean itemsBean : item2) {
                twolist.add(itemsBean.getItem());
                twolistIs.add(itemsBean.getIs_selected());
            }
        } else if (productModelses.size() == 3) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            name1 = productModelses.get(0).getName();
            spec1.setText(name1 + ":");
            item1 = productModelses.get(0).getItems();

            for (ProductModels.ItemsBean item : item1) {
                onelist.add(item.getItem());
                onelistIs.add(item.getIs_selected());
            }
            name2 = productModelses.get(1).getName();
            spec2.setText(name2 + ":");
            item2 = productModelses.get(1).getItems();

            for (ProductModels.ItemsBean itemsBean : item2) {
                twolist.add(itemsBean.getItem());
                twolistIs.add(itemsBean.getIs_selected());
            }
            name3 = productModelses.get(2).getName();
            spec3.setText(name3 + ":");
            item3 = productModelses.get(2).getItems();
            for (ProductModels.ItemsBean itemsBean : item3) {
                threelist.add(itemsBean.getItem());
                threelistIs.add(itemsBean.getIs_selected());
            }
        } else if (productModelses.size() == 4) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);
            name1 = productModelses.get(0).getName();
            spec1.setText(name1 + ":");
            item1 = productModelses.get(0).getItems();

            for (ProductModels.ItemsBean item : item1) {
                onelist.add(item.getItem());
                onelistIs.add(item.getIs_selected());
            }
            name2 = productModelses.get(1).getName();
            spec2.setText(name2 + ":");
            item2 = productModelses.get(1).getItems();

            for (ProductModels.ItemsBean itemsBean : item2) {
                twolist.add(itemsBean.getItem());
                twolistIs.add(itemsBean.getIs_selected());
            }
            name3 = productModelses.get(2).getName();
            spec3.setText(name3 + ":");
            item3 = productModelses.get(2).getItems();

            for (ProductModels.ItemsBean itemsBean : item3) {
                threelist.add(itemsBean.getItem());
                threelistIs.add(itemsBean.getIs_selected());
            }
            name4 = productModelses.get(3).getName();
            spec4.setText(name4 + ":");
            item4 = productModelses.get(3).getItems();

            for (ProductModels.ItemsBean itemsBean : item4) {
                fourlist.add(itemsBean.getItem());
                fourlistIs.add(itemsBean.getIs_selected());
            }
        }

        // Listener setup waits until here because the flash-sale branch reads item1..item4 and the
        // filled label lists.
        initListenter();

    }

    /**
     * Normal products get this activity as click listener on all four grids, hidden ones included.
     * Flash-sale products leave the grids unclickable and take each group's option flagged 1 as
     * the choice; if several are flagged the last one wins, and a group with none keeps its id as
     * "". The title and key are then built as in onItemClick and the price request is sent.
     */
    private void initListenter() {
        if("".equals(seckill_product_id)||seckill_product_id==null){
            gridView1.setOnItemClickListener(this);
            gridView2.setOnItemClickListener(this);
            gridView3.setOnItemClickListener(this);
            gridView4.setOnItemClickListener(this);
        }else {
            if(Integer.parseInt(seckill_product_id)<=0){
                gridView1.setOnItemClickListener(this);
                gridView2.setOnItemClickListener(this);
                gridView3.setOnItemClickListener(this);
                gridView4.setOnItemClickListener(this);
            }else {
                // 秒杀商品：规格不可选，使用默认选中的规格
                if (productModelses.size() == 1) {
                    int n;
                    for(n=0;n<item1.size();n++){
                        if(item1.get(n).getIs_selected()==1){
                            itemId1=item1.get(n).getId();
                            title1=onelist.get(n);
                        }
                    }
                } else if (productModelses.size() == 2) {
                    int n;
                    for(n=0;n<item1.size();n++){
                        if(item1.get(n).getIs_selected()==1){
                            itemId1=item1.get(n).getId();
                            title1=onelist.get(n);
                        }
                    }
                    for(n=0;n<item2.size();n++){
                        if(item2.get(n).getIs_selected()==1){
                            itemId2=item2.get(n).getId();
                            title2=twolist.get(n);
                        }
                    }
                }else if(productModelses.size() == 3){
                    int n;
                    for(n=0;n<item1.size();n++){
                        if(item1.get(n).getIs_selected()==1){
                            itemId1=item1.get(n).getId();
                            title1=onelist.get(n);
                        }
                    }
                    for(n=0;n<item2.size();n++){
                        if(item2.get(n).getIs_selected()==1){
                            itemId2=item2.get(n).getId();
                            title2=twolist.get(n);
                        }
                    }
                    for(n=0;n<item3.size();n++){
                        if(item3.get(n).getIs_selected()==1){
                            itemId3=item3.get(n).getId();
                            title3=threelist.get(n);
                        }
                    }
                }else if(productModelses.size() == 4){
                    int n;
                    for(n=0;n<item1.size();n++){
                        if(item1.get(n).getIs_selected()==1){
                            itemId1=item1.get(n).getId();
                            title1=onelist.get(n);
                        }
                    }
                    for(n=0;n<item2.size();n++){
                        if(item2.get(n).getIs_selected()==1){
                            itemId2=item2.get(n).getId();
                            title2=twolist.get(n);
                        }
                    }
                    for(n=0;n<item3.size();n++){
                        if(item3.get(n).getIs_selected()==1){
                            itemId3=item3.get(n).getId();
                            title3=threelist.get(n);
                        }
                    }
                    for(n=0;n<item4.size();n++){
                        if(item4.get(n).getIs_selected()==1){
                            itemId4=item4.get(n).getId();
                            title4=fourlist.get(n);
                        }
                    }
                }
                // Example: name1 "Color", title1 "Red" and the rest empty give "ColorRed   ", with
                // the three separating spaces kept.
                itemTitle = name1 + title1 + " " + name2 + title2 + " " + name3 + title3 + " " + name4 + title4;
                List<Integer> list = new ArrayList<>();
                if(!itemId1.equals("")) {
                    list.add(Integer.parseInt(itemId1));
                }
                if(!itemId2.equals("")) {
                    list.add(Integer.parseInt(itemId2));
                }
                if(!itemId3.equals("")) {
                    list.add(Integer.parseInt(itemId3));
                }
                if(!itemId4.equals("")) {
                    list.add(Integer.parseInt(itemId4));
                }

                // A numeric sort makes the key independent of group order: ids "12" and "5" give
                // [5, 12], the loop builds "_5_12", and replaceFirst removes only the leading
                // underscore to give "5_12". With no ids the key stays "".
                Collections.sort(list);
                String key="";
                for(int i=0;i<list.size();i++){
                    key += "_"+String.valueOf(list.get(i));
                }

                newkey=key.replaceFirst("_","");
                System.out.println("购买详情页newkyy==="+newkey);
                post_PriceWithModel(newkey);

            }
        }
    }

    // 点击事件绑定的控件id
    @Event({2131690207, 2131690208, 2131689743, 2131690198, 2131690199, 2131690200, 2131690204, 2131690170, 2131690171,
            2131690202, 2131689806, 2131689804})
    private void onClick(View view) {
        // Handles the views whose ids are listed in @Event, matched here by R.id, so a new
        // clickable view needs its id in that list and a case below. A fresh Intent on each click
        // keeps extras from an earlier click out of this one.
        intent = new Intent();

        switch (view.getId()) {
            case R.id.d_back:
                finish();
                break;
            case R.id.d_reduce:
                // The quantity starts at 1 and cannot go below 1; the buy and add-to-cart paths
                // send it as is.
                if (num > 1) {
                    num--;
                    shopCount.setText(String.valueOf(num));
                }
                break;
            // The bound is goodsNum from the details reply; before that reply arrives goodsNum is
            // 0 and the count cannot rise.
            case R.id.d_add:
                if (num < goodsNum) {
                    num++;
                    shopCount.setText(String.valueOf(num));
                }
                break;
            case R.id.d_share:
                islogin = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).getBoolean("islogin", false);
                // Sharing needs login; otherwise the login screen opens with act "other", as in
                // the other guarded actions.
                if (islogin) {
                    // A new popup is built on every click with itemClick as its listener, which
                    // dismisses it and starts the share for the tapped platform.
                    sharePopWin = new SharePopWin(getApplicationContext(), itemClick);
                    if (sharePopWin.isShowing()) {
                        sharePopWin.dismiss();
                    }
                    sharePopWin.showAtLocation(shareShop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    intent.setClass(context, LoginForActivity.class);
                    intent.putExtra("act", "other");
                    startActivity(intent);
                }

                break;
            case R.id.d_gouwu:
                islogin = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).getBoolean("islogin", false);
                // Opens the cart when logged in and login otherwise; both cases share the single
                // startActivity below.
                if (islogin) {
                    intent.setClass(this, ShopCartActivity.class);
                } else {
                    intent.setClass(this, LoginForActivity.class);
                    intent.putExtra("act", "other");
                }
                startActivity(intent);
                break;
            case R.id.evaluate_btn:
                intent.setClass(context, PingJiaActivity.class);
                // The Intent created here replaces the one set up on the line above and carries
                // only goods_id to the review screen.
                intent = new Intent(this, PingJiaActivity.class);
                intent.putExtra("goods_id", goodsId);
                startActivity(intent);


                break;
            case R.id.shops_btn:
                // merchant_id comes from the details reply and is null until it arrives.
                intent.setClass(context, DianpuActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                startActivity(intent);
                break;
            case R.id.ll_kefu:
                // Builds a chat URI from the number stored under contact_us_qq in the "init"
                // preferences, empty if absent. ACTION_VIEW throws ActivityNotFoundException when
                // no installed app handles the scheme.
                String qq_num = getSharedPreferences("init", MODE_PRIVATE).getString("contact_us_qq", "");
                String url11 = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq_num;// uin是发送过去的qq号码
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url11)));
                break;
            case R.id.ll_shoucang:     //收藏点击
                islogin = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).getBoolean("islogin", false);
                // Both branches send the same request and then reload the details through
                // initValues. The icon is switched first so the change shows before the reload,
                // and only the add branch shows a toast.
                if (islogin) {
                    if (is_collection) {
                        shoucangIv.setImageResource(R.mipmap.shoucang_selected);
                        post_collect();
                        initValues();
                    } else {
                        shoucangIv.setImageResource(R.mipmap.shoucang_unselected);
                        post_collect();
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        initValues();
                    }

                } else {
                    intent.setClass(ShopingDetailActivity.this, LoginForActivity.class);
                    intent.putExtra("act", "other");
                    startActivity(intent);
                }

                break;
            case R.id.d_addtocar:
                islogin = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).getBoolean("islogin", false);
                if (islogin) {
                    // newkey can still be "" here, because the add path checks no spec group.
                    post_addtocar(newkey);
                } else {
                    intent.setClass(ShopingDetailActivity.this, LoginForActivity.class);
                    intent.putExtra("act", "other");
                    startActivity(intent);
                }

                break;
            case R.id.d_buy:
                islogin = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).getBoolean("islogin", false);
                if (islogin) {
                    // Every non-empty group must have a chosen id; the first group without one
                    // shows the prompt. With all groups chosen, stock "0" makes the click do
                    // nothing.
                    if (onelist.size() != 0 && "".equals(itemId1)) {
                        Toast.makeText(ShopingDetailActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                    }else if (twolist.size() != 0 && "".equals(itemId2)) {
                        Toast.makeText(ShopingDetailActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                    }else if (threelist.size() != 0 && "".equals(itemId3)) {
                        Toast.makeText(ShopingDetailActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                    }else if (fourlist.size() != 0 && "".equals(itemId4)) {
                        Toast.makeText(ShopingDetailActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                    }else if(!"0".equals(goods_number)){
                        LogUtils.d("is_type", status);
                        // Status "0" opens DecisionBuyActivity, the only path that passes
                        // seckill_product_id; any other status opens LiuliangBuyActivity with the
                        // same extras except that one. A null status throws on equals.
                        if (status.equals("0")) {
                            intent.setClass(ShopingDetailActivity.this, DecisionBuyActivity.class);
                            intent.putExtra("activity", "detail");
                            intent.putExtra("name", name);
                            intent.putExtra("goodsid", goodsId);
                            intent.putExtra("imageurl", img_url);
                            intent.putExtra("keyid", newkey);
                            intent.putExtra("price", price);
                            // num goes as an int extra, every other extra as a string.
                            intent.putExtra("num", num);
                            intent.putExtra("postage", none_postage);
                            intent.putExtra("freight", freight);
                            intent.putExtra("merchant_id", merchant_id);
                            intent.putExtra("itemtitle", itemTitle);
                            intent.putExtra("seckill_product_id",seckill_product_id);
                            startActivity(intent);
                        } else {
                            intent.setClass(ShopingDetailActivity.this, LiuliangBuyActivity.class);
                            intent.putExtra("activity", "detail");
                            intent.putExtra("name", name);
                            intent.putExtra("goodsid", goodsId);
                            intent.putExtra("imageurl", img_url);
                            intent.putExtra("keyid", newkey);
                            intent.putExtra("price", price);
                            intent.putExtra("num", num);
                            intent.putExtra("postage", none_postage);
                            intent.putExtra("freight", freight);
                            intent.putExtra("merchant_id", merchant_id);
                            intent.putExtra("itemtitle", itemTitle);
                            startActivity(intent);
                        }
                    }
                } else {
                    intent.setClass(ShopingDetailActivity.this, LoginForActivity.class);
                    intent.putExtra("act", "other");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Adds the current quantity and spec key to the cart. Unlike the buy path, it does not check
     * whether every group has a choice, so keyid can be "". Success is recognised only by the
     * exact msg text; any other msg is shown as returned, and transport errors show a failure
     * message.
     */
    private void post_addtocar(String keyid) {
        RequestParams params = new RequestParams(getResources().getString(R.string.url) + "mall/addToCart");
        params.addBodyParameter("goods_id", goodsId);
        params.addBodyParameter("number", num + "");
        params.addBodyParameter("spec", keyid);
        // The flash-sale id is sent as read from the intent, independent of the value in the
        // details reply.
        params.addBodyParameter("seckill_product_id",seckill_product_id);
        LogUtils.d("key",keyid);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String msg = result.getString("msg");
                    if ("操作成功".equals(msg)) {
                        Toast.makeText(ShopingDetailActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ShopingDetailActivity.this, "加入失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 收藏
     */
    private void post_collect() {
        RequestParams params = new RequestParams(getResources().getString(R.string.url) + "user/addCollection");
        // Type "2" with key_id goodsId names the product. The reply is only logged and errors are
        // ignored, so the icon the caller already set does not depend on the outcome.
        params.addBodyParameter("type", "2");
        params.addBodyParameter("key_id", goodsId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("---result", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clicks from all four grids arrive here, and parent.getId picks the group. The adapter
        // highlights the position and the chosen id and label are saved; the title and key are
        // then rebuilt from all four groups, so choices in other groups are kept.
        switch (parent.getId()) {
            case R.id.grid1:
                onespecAdapter.setSeclection(position);
                onespecAdapter.notifyDataSetChanged();
                // position indexes item1 and onelist alike because initSpecData filled both in the
                // same order.
                itemId1 = item1.get(position).getId();
                title1 = onelist.get(position);
                break;
            case R.id.grid2:
                twospecAdapter.setSeclection(position);
                twospecAdapter.notifyDataSetChanged();
                itemId2 = item2.get(position).getId();
                title2 = twolist.get(position);
                break;
            case R.id.grid3:
                threespecAdapter.setSeclection(position);
                threespecAdapter.notifyDataSetChanged();
                itemId3 = item3.get(position).getId();
                title3 = threelist.get(position);
                break;
            case R.id.grid4:
                fourspecAdapter.setSeclection(position);
                fourspecAdapter.notifyDataSetChanged();
                itemId4 = item4.get(position).getId();
                title4 = fourlist.get(position);
                break;
        }
        // Same title and key construction as the flash-sale branch of initListenter, so the two
        // must change together. Example: group 1 picks id "7" while group 2 holds "3", giving key
        // "3_7".
        itemTitle = name1 + title1 + " " + name2 + title2 + " " + name3 + title3 + " " + name4 + title4;
        List<Integer> list = new ArrayList<>();
        if(!itemId1.equals("")) {
            list.add(Integer.parseInt(itemId1));
        }
        if(!itemId2.equals("")) {
            list.add(Integer.parseInt(itemId2));
        }
        if(!itemId3.equals("")) {
            list.add(Integer.parseInt(itemId3));
        }
        if(!itemId4.equals("")) {
            list.add(Integer.parseInt(itemId4));
        }

        Collections.sort(list);
        String key="";
        for(int i=0;i<list.size();i++){
            key += "_"+String.valueOf(list.get(i));
        }
        newkey=key.replaceFirst("_","");

        // Each click sends its own request; replies may return in any order, and each one
        // overwrites the price and stock shown.
        post_PriceWithModel(newkey);

    }

    /**
     * Asks for the price and stock of one spec combination. The reply's "data" holds JSON array
     * text whose first object has "price" and "goods_number". Stock and the buy button's look
     * always update; the shown price and the price field change only for normal products, so a
     * flash-sale product keeps the details price.
     */
    private void post_PriceWithModel(String keynew) {
        RequestParams params = new RequestParams(getResources().getString(R.string.url) + "mall/getPriceWithModel");
        params.addBodyParameter("goods_id", goodsId);
        params.addBodyParameter("key", keynew);
        LogUtils.d("newkey",keynew);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            // Context.getDrawable(int) exists from API 21 on, which is what this annotation marks.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtils.d("price",result.toString());
                    String data = result.getString("data");

                    JSONArray jsonArray = new JSONArray(data);
                    JSONObject object = jsonArray.getJSONObject(0);

                    String price1 = object.getString("price");
                    goods_number = object.getString("goods_number");
                    if("".equals(seckill_product_id)||seckill_product_id==null){
                        priceTv.setText("¥" + price1);
                        price=price1;
                        System.out.println("第一层if判断中的mall/getPriceWithModel接口中的prices=========="+price);
                    }else {
                        if(Integer.parseInt(seckill_product_id)>=1){
                            System.out.println("if判断中的mall/getPriceWithModel接口中的prices=========="+price);
                        }else {
                            priceTv.setText("¥" + price1);
                            price=price1;
                            System.out.println("if判断中的mall/getPriceWithModel接口中的prices=========="+price);
                        }
                    }
                    System.out.println("mall/getPriceWithModel接口中的prices=========="+price);
                    kucunTv.setText(goods_number);
                    // Stock "0" greys the buy button and any other value restores its drawable;
                    // the button stays clickable, and the buy handler checks stock on its own.
                    if("0".equals(goods_number)){
                        buy.setBackgroundColor(Color.parseColor("#999999"));
                    }else {
                        buy.setBackground(ShopingDetailActivity.this.getDrawable(R.drawable.buybtn_bg));
                    }
                } catch (Exception e) {
                    // Any failure, including a missing key or an empty array, is caught and
                    // printed, and the previous price and stock stay on screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shares the product name and image and the app download link from the "init" preferences,
     * empty if absent, through ShareSDK's one-key share. platformToShare picks the target
     * directly. With showContentEdit false the share is silent and skips the edit screen; every
     * call in this class passes false.
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        String downloadurl=  getSharedPreferences("init", MODE_PRIVATE).getString("android_download_url","");

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        // Turns off single sign-on for the platform's authorisation step.
        oks.disableSSOWhenAuthorize();

        oks.setTitle(name);
        oks.setTitleUrl(downloadurl);
        oks.setText("");
        oks.setImageUrl(img_url);

        oks.setUrl(downloadurl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(downloadurl);

        oks.setVenueName(getString(R.string.app_name));
        oks.setVenueDescription("This is a beautiful place!");

        oks.show(context);
    }

    SharePopWin sharePopWin;

    /**
     * Listener given to each SharePopWin; each of the four icons dismisses the popup and shares to
     * its platform. sharePopWin is set by the share click before the popup can show, so it is
     * non-null here.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wx_image:
                    sharePopWin.dismiss();


                    showShare(ShopingDetailActivity.this, Wechat.NAME, false);
                    break;
                case R.id.wx_f_image:
                    sharePopWin.dismiss();
                    showShare(ShopingDetailActivity.this, WechatMoments.NAME, false);
                    break;
                case R.id.qq_image:
                    sharePopWin.dismiss();
                    showShare(ShopingDetailActivity.this, QQ.NAME, false);
                    break;

                case R.id.qzone_image:
                    sharePopWin.dismiss();
                    showShare(ShopingDetailActivity.this, QZone.NAME, false);
                    break;
            }


        }
    };
    /**
     * Created in initData over the field lists; each one tracks the highlighted position of its
     * grid through setSeclection.
     */
    SpecAdapter onespecAdapter;
    SpecAdapter twospecAdapter;
    SpecAdapter threespecAdapter;
    SpecAdapter fourspecAdapter;

    /**
     * Hides the loading bar and its text once the description reports 100 percent; if loading
     * never finishes they stay visible.
     */
    class WebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps navigation inside this WebView: every link is loaded here, and returning true tells
     * the WebView not to handle the URL itself.
     */
    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }
}

/*
 * Shows one store product: two image carousels, title, prices, sales count, validity dates, rules,
 * tips and an item list, plus a buy button. The product id arrives as "id_pro". loadCycleImage and
 * loadData each post it to their own endpoint and fill views from the parsed responses. loadData
 * also keeps the name, price and type in fields. When the stored login flag is set, the buy button
 * forwards these to BuyDetailsForActivity; otherwise it opens the login screen. Both requests are
 * issued before initViews, so their callbacks rely on the views being assigned by the time a
 * response is handled.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.galbeno.sc.Adapter.RollviewAdapter;
import com.galbeno.sc.Adapter.StoreDetailsProForAdapter;
import com.galbeno.sc.Bean.DetailsProJB;
import com.galbeno.sc.Bean.DetailsProTopImageForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ImageCycleView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*--------------------
Class name: 门店商品详情
---------------------*/
public class StoreDetailsProForActivity extends BaseActivity {
    private Context context;
    private ListView listview;
    private StoreDetailsProForAdapter adapter;

    private String id;
    /**
     * Name and price are kept from the product response for the purchase screen. They stay null
     * until that response has been handled, and a tap before then forwards null.
     */
    private String name_,price_;
    /**
     * Product type from the same response, forwarded as "proType".
     */
    private String proType;

    private RollPagerView detail_pager;
    private ImageCycleView cycle_image;
    private ImageView d_back;
    private TextView name, price_desc,price, price_store,num
            , name_pro_type,time, rule, help;
    private Button price_bt;

    /**
     * Regular image URLs for cycle_image, appended once per carousel response; the big-image URLs
     * go to detail_pager instead.
     */
    private ArrayList<String> uriList_image = new ArrayList<>();
    /**
     * Supplies image loading for cycle_image: each URL it is handed is loaded into the given
     * ImageView with Picasso, using this activity as context.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_details_pro_list);
        init();
    }

    /**
     * initValues must set id before the two requests read it, and initViews must run before
     * initListener binds price_bt and d_back.
     */
    private void init() {
        initValues();
        loadCycleImage();
        loadData();
        initViews();
        initListener();
    }

    private void initValues() {
        context = this;
        // The key differs from the "id" used by the list screens, because
        // StoreDetailsForProActivity puts the product id under "id_pro".
        id = getIntent().getStringExtra("id_pro");
    }

    private void initViews() {
        listview = (ListView) findViewById(R.id.listview);
        cycle_image = (ImageCycleView) findViewById(R.id.cycle_image);
        d_back = (ImageView) findViewById(R.id.d_back);
        name = (TextView) findViewById(R.id.name);
        price_desc = (TextView) findViewById(R.id.price_desc);
        price = (TextView) findViewById(R.id.price);
        price_store = (TextView) findViewById(R.id.price_store);
        num = (TextView) findViewById(R.id.num);
        price_bt = (Button) findViewById(R.id.price_bt);
        name_pro_type = (TextView) findViewById(R.id.name_pro_type);
        time = (TextView) findViewById(R.id.time);
        rule = (TextView) findViewById(R.id.rule);
        help = (TextView) findViewById(R.id.help);
        detail_pager = (RollPagerView) findViewById(R.id.detail_pager);
    }

    /*--------------------
    Method name:加载数据
    ---------------------*/
    private void loadData(){
        Map<String,String> m = new HashMap<>();
        m.put("store_product_id",id);
        xutilsHttp.xpostToData(this, "store/getProduct", m, "--Product-list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<DetailsProJB> appList = gson.fromJson(data, new TypeToken<List<DetailsProJB>>() {
                }.getType());
                // The response is a JSON array whose first element is the product; its info_item
                // rows fill the ListView through a new adapter.
                List<DetailsProJB.InfoItemBean> list = appList.get(0).getInfo_item();
                adapter = new StoreDetailsProForAdapter(context, list);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                name_ = appList.get(0).getName();
                name.setText(name_);//标题
                price_desc.setText(appList.get(0).getSub_name());//副标题
                price_ = appList.get(0).getPrice();
                // Shown with a ￥ prefix; the raw price string is also kept in price_ for the
                // purchase screen.
                price.setText("￥"+appList.get(0).getPrice());//到手价
                price_store.setText("门市价:￥"+appList.get(0).getStore_price());
                num.setText("已售:"+appList.get(0).getSold_number());//已售

                name_pro_type.setText(appList.get(0).getType_name());//商品名称
                time.setText(appList.get(0).getStart_date()+"~"+appList.get(0).getEnd_date());//时间
                rule.setText(appList.get(0).getRule_info());//规则限制
                help.setText(appList.get(0).getTips_info());//帮助
                proType = appList.get(0).getType();
            }
        });
    }

    private void loadCycleImage(){
        Map<String,String> m1 = new HashMap<>();
        m1.put("store_product_id",id);
        xutilsHttp.xpostToData(this, "store/getStoreProductImg", m1, "--商品 详情 轮播图-list", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson1 = new Gson();
                List<DetailsProTopImageForJB> appList1 = gson1.fromJson(data, new TypeToken<List<DetailsProTopImageForJB>>() {
                }.getType());
                List<String>imgs = new ArrayList<>();
                // Each entry yields two URLs: the regular one for cycle_image and the big one for
                // detail_pager, so both carousels get their images in the same order.
                for (DetailsProTopImageForJB b : appList1) {
                    uriList_image.add(b.getImg_url());
                    imgs.add(b.getImg_big_url());
                }
                detail_pager.setAdapter(new RollviewAdapter(StoreDetailsProForActivity.this,imgs));
                detail_pager.setHintView(new ColorPointHintView(StoreDetailsProForActivity.this, Color.BLACK,Color.RED));
                cycle_image.setImageResources(uriList_image,mAdCycleViewListener);

            }
        });


    }

    private void initListener() {
        price_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from the preferences file named by the login_share string.
                // "islogin" defaults to false when it was never stored, so that case goes to the
                // login screen.
                SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.login_share),0);
                boolean islogin = sp.getBoolean("islogin",false);
                if(islogin == true) {
                    Intent intent = new Intent(context, BuyDetailsForActivity.class);
                    intent.putExtra("name_",name_);
                    intent.putExtra("price_",price_);
                    intent.putExtra("id_pro",id);
                    intent.putExtra("type","pro");
                    intent.putExtra("proType",proType);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(context, LoginForActivity.class);
                    i.putExtra("act","other");
                    startActivity(i);
                }
            }
        });

        d_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}

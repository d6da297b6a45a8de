/*
 * Searches a goods catalogue over HTTP and shows the results in a pull-to-refresh list that the
 * user can narrow by brand, by price order or by sales order from a drop-down popup. On start it
 * builds the fixed price and sales menus, requests the brand list and loads page 1 with an empty
 * search. A header tap records which menu is open in type, and the shared popup item listener
 * reads type to turn the picked position into a brand id or an order code. Each search or pick
 * clears the rows and the filters, then reloads page 1. Pull-down and pull-up reuse the filters
 * left in the fields.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.IndexSearchForGoodsAdapter;
import com.galbeno.sc.Bean.IndexSearchForGoodsJB;
import com.galbeno.sc.Bean.PingPaiBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.PopWinForStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 综合搜索商品列表
 */
public class IndexSearchForGoodsActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    /**
     * Page number of the latest request. It is reset to 1 by startOver and by a pull-down, and
     * raised by one on each pull-up.
     */
    private int i_page = 1;//分页

    private LinearLayout brand_all, price_all, sales_all;//品牌,价格,销量
    /**
     * Accumulates rows across pages. The adapter is built over this same list, so clear and addAll
     * only show once notifyDataSetChanged runs.
     */
    List<IndexSearchForGoodsJB.ListBean> list_all = new ArrayList<IndexSearchForGoodsJB.ListBean>();
    private ImageView brand_image, price_image, sales_image;
    private TextView brand_top, price_top, sales_top;
    private PullToRefreshListView listview;
    private Context context;
    /**
     * Latest popup shown. The item listener dismisses it after a pick.
     */
    private PopWinForStore ps = null;
    private IndexSearchForGoodsAdapter adapter;
    private ImageView back;
    private TextView search_bt;
    private EditText et_seaarch;
    /**
     * Which menu is open: "0" brand, "11" price, "22" sales. A header tap sets it and
     * onClickListener reads it to know what the clicked position indexes.
     */
    private String type = "0";
    /**
     * Filled in step with al_brand_name from the same response, so index i in both lists, and in
     * list_brand, refers to one brand.
     */
    private ArrayList<String> al_brand_id = new ArrayList<String>();//品牌id
    private ArrayList<String> al_brand_name = new ArrayList<>();//品牌名称
    private ArrayList<String> al_price_name = new ArrayList<>();//价格名称
    private ArrayList<String> al_sales_name = new ArrayList<>();//销量名称
    /**
     * Popup menu rows, each a map with the single key "name".
     */
    private List<HashMap<String, Object>> list_brand = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> list_price = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> list_sales = new ArrayList<HashMap<String, Object>>();
    /**
     * After a popup pick at most one of these three is non-empty, because startOver clears all of
     * them before the new value is set.
     */
    private String id_brand = "";//品牌id
    private String sales_id = "";//销量id
    private String price_id = "";//价格id
    /**
     * Three entries, each starting at -1, passed unchanged to every popup.
     */
    List<Integer> pos_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_search_goods_list);
        init();
    }

    /**
     * Views must be found before loadData, because its callback uses listview. The brand list
     * arrives asynchronously, so list_brand stays empty until the Mall/brand response is handled.
     */
    private void init() {
        initValues();
        initViews();
        loadDataAll();
        loadBrand();
        loadData("1", "", "", "");
        initListener();
    }

    private void initValues() {
        context = this;
        pos_list.add(-1);
        pos_list.add(-1);
        pos_list.add(-1);

    }

    private void initViews() {
        brand_all = (LinearLayout) findViewById(R.id.brand_all);
        price_all = (LinearLayout) findViewById(R.id.price_all);
        sales_all = (LinearLayout) findViewById(R.id.sales_all);
        brand_image = (ImageView) findViewById(R.id.brand_image);
        price_image = (ImageView) findViewById(R.id.price_image);
        sales_image = (ImageView) findViewById(R.id.sales_image);
        brand_top = (TextView) findViewById(R.id.brand_top);
        price_top = (TextView) findViewById(R.id.price_top);
        sales_top = (TextView) findViewById(R.id.sales_top);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        search_bt = (TextView) findViewById(R.id.search_bt);
        et_seaarch = (EditText) findViewById(R.id.et_seaarch);
        back = (ImageView) findViewById(R.id.back);
    }

    /**
     * Index 0 is high to low and index 1 is low to high in both menus. onClickListener maps these
     * positions to price codes "1"/"2" and sales codes "3"/"4".
     */
    private void loadDataAll() {

        al_price_name.add("价格从高到低");
        al_price_name.add("价格从低到高");
        for (int i = 0; i < al_price_name.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", al_price_name.get(i));
            list_price.add(map);
        }

        al_sales_name.add("销量从高到低");
        al_sales_name.add("销量从低到高");
        for (int i = 0; i < al_sales_name.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", al_sales_name.get(i));
            list_sales.add(map);
        }
    }

    private void initListener() {
        // Each header marks its arrow pressed, sets type and opens a new popup just below itself
        // at offset (17, 1). onDismiss restores the arrows.
        brand_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brand_image.setImageResource(R.mipmap.triangle_pressed_bg);
                type = "0";
                ps = new PopWinForStore(context, onClickListener, list_brand, type, pos_list);
                ps.showAsDropDown(findViewById(R.id.brand_all), 17, 1);
                ps.setOnDismissListener(IndexSearchForGoodsActivity.this);
            }
        });

        price_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price_image.setImageResource(R.mipmap.triangle_pressed_bg);
                type = "11";
                ps = new PopWinForStore(context, onClickListener, list_price, type, pos_list);
                ps.showAsDropDown(findViewById(R.id.price_all), 17, 1);
                ps.setOnDismissListener(IndexSearchForGoodsActivity.this);
            }
        });
        sales_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sales_image.setImageResource(R.mipmap.triangle_pressed_bg);
                type = "22";
                ps = new PopWinForStore(context, onClickListener, list_sales, type, pos_list);
                ps.showAsDropDown(findViewById(R.id.sales_all), 17, 1);
                ps.setOnDismissListener(IndexSearchForGoodsActivity.this);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Blank or whitespace-only input only shows a toast. Otherwise all filters are cleared and
        // page 1 is requested. The text is sent untrimmed.
        search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = et_seaarch.getText().toString();
                if ("".equals(search.trim())) {
                    Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.d("----search---", "-----search:" + search);
                    startOver();
                    loadData("1", search, "", "");
                }
            }
        });
    }

    private void loadBrand() {
        Map<String, String> m = new HashMap<>();
        // Posts no parameters and expects a JSON array of brands. Results are appended without
        // clearing, and init calls this once.
        xutilsHttp.xpostToData(this, "Mall/brand", m, "---pinpai----", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<PingPaiBean> appList = gson.fromJson(data, new TypeToken<List<PingPaiBean>>() {
                }.getType());
                for (PingPaiBean b : appList) {
                    al_brand_id.add(b.getId());
                    al_brand_name.add(b.getName());
                }
                for (int i = 0; i < al_brand_name.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", al_brand_name.get(i));
                    list_brand.add(map);
                }
            }
        });
    }

    /**
     * Drops the shown rows and the page count, brand, sales and price picks before a new page 1.
     */
    private void startOver() {
        list_all.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        i_page = 1;
        id_brand = "";
        sales_id = "";
        price_id = "";
    }

    /**
     * Sends page, search, brand and order as form fields. page_ is compared as a string, so only
     * "1" rebuilds the adapter, and any other page only notifies the existing one.
     */
    private void loadData(final String page_, String _search, String brand, String order) {
        Map<String, String> m = new HashMap<>();
        m.put("page", page_);
        m.put("search", _search);
        m.put("brand", brand);
        m.put("order", order);
        xutilsHttp.xpostToData(this, "mall/ShopList", m, "----serach----", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<IndexSearchForGoodsJB> list = gson.fromJson(data, new TypeToken<List<IndexSearchForGoodsJB>>() {
                }.getType());
                // Rows are taken only from the first element of the response array and appended to
                // what is already shown.
                List<IndexSearchForGoodsJB.ListBean> list1 = list.get(0).getList();
                list_all.addAll(list1);

                // Turns on both pull-down and pull-up once a response has arrived.
                listview.setMode(PullToRefreshBase.Mode.BOTH);//刷新的模式


                if ("1".equals(page_)) {
                    adapter = new IndexSearchForGoodsAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Both refresh listeners are set again on every response. Refresh and paging
                // send the brand and order last picked.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                  @Override
                                                  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                      i_page = 1;
                                                      list_all.clear();
                                                      if (adapter != null) {
                                                          adapter.notifyDataSetChanged();
                                                      }
                                                      String search = et_seaarch.getText().toString();
                                                      // Sales order wins over price order when set. For
                                                      // example, after picking "价格从低到高" price_id is "2"
                                                      // and sales_id is "", so the order sent is "2".
                                                      // After a brand pick both are empty and the order is
                                                      // "".
                                                      loadData("1", search, id_brand, "".equals(sales_id) ? price_id : sales_id);
                                                  }

                                                  @Override
                                                  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                      // The page is raised before the request, so the
                                                      // first pull-up after page 1 asks for "2". It is not
                                                      // lowered if the response adds no rows.
                                                      i_page = i_page + 1;
                                                      String search = et_seaarch.getText().toString();
                                                      loadData(i_page + "", search, id_brand, "".equals(sales_id) ? price_id : sales_id);
                                                  }
                                              }
                );
                // Ends the refresh indicator started by either pull gesture.
                listview.onRefreshComplete();

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position counts the header row that PullToRefreshListView puts in
                        // its wrapped ListView, so list_all row 0 arrives as position 1.
                        String goodsId = list_all.get(position - 1).getId();
                        Intent intent = new Intent(context, ShopingDetailActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Handles picks in whichever popup is open. startOver runs first, so each pick replaces the
     * previous brand, price or sales filter rather than combining with it.
     */
    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            startOver();
            String search = et_seaarch.getText().toString();

            if (type.equals("22")) {
                if (position == 0) {
                    LogUtils.d("----0--", "------postion---" + position);
                    sales_id = "3";
                    // Price and sales picks send an empty brand, so a brand chosen earlier no
                    // longer applies.
                    loadData("1", search, "", sales_id);
                }
                if (1 == position) {
                    LogUtils.d("----1--", "------postion---" + position);
                    sales_id = "4";
                    loadData("1", search, "", sales_id);
                }
            }

            if (type.equals("11")) {
                if (position == 0) {
                    price_id = "1";
                    loadData("1", search, "", price_id);
                }
                if (1 == position) {
                    price_id = "2";
                    loadData("1", search, "", price_id);
                }
            }

            if (type.equals("0")) {
                // The position indexes al_brand_id directly, because list_brand was built in the
                // same order.
                id_brand = al_brand_id.get(position);
                String s1 = al_brand_name.get(position);
                loadData("1", search, id_brand, "");
            }
            // Dismissing fires onDismiss, which resets the header arrows.
            ps.dismiss();
        }
    };

    /**
     * Resets all three arrows whichever popup closed, since only one is pressed at a time.
     */
    @Override
    public void onDismiss() {
        brand_image.setImageResource(R.mipmap.triangle_normal_bg);
        price_image.setImageResource(R.mipmap.triangle_normal_bg);
        sales_image.setImageResource(R.mipmap.triangle_normal_bg);
    }
}

/*
 * Shows a pull-to-refresh product grid whose query is built from brand, category and sort choices
 * kept in the "category" SharedPreferences. When the activity is created it fetches the category
 * tree and brand list with xUtils, then requests the first page of products. Each page reply
 * builds a new ShoppingAdapter, clears it for page 1, keeps the grid's current column count and
 * adds that page's items. Header taps open a drop-down PopupWindow listing brands, price sorts,
 * sales sorts or categories. Picking a row saves the choice to preferences, resets page to 1 and
 * reloads. The fields idx, page, list and second and the preference keys tie these steps together,
 * and the category popup can only open after post_classify has filled list.
 */
package com.galbeno.sc.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galbeno.sc.Activity.ShopingDetailActivity;
import com.galbeno.sc.Adapter.ClassfyAdapter;
import com.galbeno.sc.Adapter.PopWindowAdapter;
import com.galbeno.sc.Adapter.PriceAdapter;
import com.galbeno.sc.Adapter.SalesAdapter;
import com.galbeno.sc.Adapter.ShoppingAdapter;
import com.galbeno.sc.Adapter.SubAdapter;
import com.galbeno.sc.Bean.PingPaiBean;
import com.galbeno.sc.Bean.ShopClass;
import com.galbeno.sc.Bean.ShopingBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customGridView;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 */
public class ShoppingFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {


    private LinearLayout ll_layout;
    private RelativeLayout sfTitle;
    private LinearLayout ll_pinpai;
    private LinearLayout ll_guige;
    private LinearLayout ll_jiage;
    private customGridView shopGrid;
    private PullToRefreshScrollView scrollview;
    private TextView pinpai;
    private TextView jiage;
    private TextView guige;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    /**
     * Which header opened the latest popup: 1 brand, 2 price, 3 the guige header (sales options),
     * 4 category. setHeadText reads it to choose which header label to change.
     */
    private int idx;
    /**
     * Brands parsed by post_pinpai. It stays null until that reply arrives, and it is handed to
     * PopWindowAdapter when the brand popup opens.
     */
    private List<PingPaiBean> appList;
    private List<ShopingBean.ListBean> listBean;
    private PopWindowAdapter adapter;
    private ShoppingAdapter listAdapter;
    private PriceAdapter priceAdapter;
    private SalesAdapter salesAdapter;
    private ClassfyAdapter classfyAdapter;
    private customListview lv1;
    private customListview lv2;
    private LinearLayout lv1_layout;
    private ImageView qiehuan;
    private ImageView classfiy;
    /**
     * Top-level categories from post_classify. The category icon ignores taps while this is null
     * or empty, because the popup reads list.get(0).
     */
    private List<ShopClass> list;
    /**
     * Sub-categories of the category row currently shown in lv2. The lv2 click listeners index it
     * by the clicked position to get the category id.
     */
    private List<ShopClass.SecondBean> second;
    /**
     * Top-level category names, appended in reply order so row i of the popup matches list.get(i).
     */
    private List<String> fengLeilist = new ArrayList<>();
    /**
     * Names shown in lv2, appended from second each time a category row is displayed.
     */
    private List<String> fengleilist2 = new ArrayList<>();
    private SubAdapter subAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * Page number sent to mall/ShopList. Pull-down and every filter choice reset it to 1, and
     * pull-up increments it.
     */
    private int page = 1;

    public ShoppingFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // These preferences hold brand, name, orderId and categoryId, so loadContent can rebuild
        // the current query from them at any time.
        sharedPreferences = getActivity().getSharedPreferences("category", Context.MODE_PRIVATE);
        ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        sfTitle = (RelativeLayout) view.findViewById(R.id.sf_title2);
        ll_pinpai = (LinearLayout) view.findViewById(R.id.ll_pinpai);
        ll_jiage = (LinearLayout) view.findViewById(R.id.ll_jiage);
        ll_guige = (LinearLayout) view.findViewById(R.id.ll_guige);
        shopGrid = (customGridView) view.findViewById(R.id.sf_gridView);
        scrollview = (PullToRefreshScrollView) view.findViewById(R.id.sf_pull);
        pinpai = (TextView) view.findViewById(R.id.sf_pinpai);
        jiage = (TextView) view.findViewById(R.id.sf_jiage);
        guige = (TextView) view.findViewById(R.id.sf_guige);
        icon1 = (ImageView) view.findViewById(R.id.sf_icon1);
        icon2 = (ImageView) view.findViewById(R.id.sf_icon2);
        icon3 = (ImageView) view.findViewById(R.id.sf_icon3);
        qiehuan = (ImageView) view.findViewById(R.id.sf_qiehuan);
        classfiy = (ImageView) view.findViewById(R.id.sf_classify);
        initListener();
    }

    private void initListener() {
        qiehuan.setOnClickListener(this);
        ll_pinpai.setOnClickListener(this);
        ll_jiage.setOnClickListener(this);
        ll_guige.setOnClickListener(this);
        classfiy.setOnClickListener(this);
        //商城gridview的监听
        shopGrid.setOnItemClickListener(this);
        //刷新监听
        scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page=1;
                if (listAdapter!=null)
                {
                    // Empties the grid before the reload so old rows are not left above the new
                    // page 1.
                    listAdapter.clear();
                }
                loadContent(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                loadContent(page);
                // Pull-up closes the refresh indicator after 1000 ms whether or not a reply has
                // arrived. post_content also closes it when its callback runs.
                shopGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // The three requests are asynchronous, so their replies can arrive in any order. A popup
        // opened before the brand or category reply sees a null appList or an empty list.
        post_classify();//分类数据
        post_pinpai();//品牌数据
        loadContent(page);//商城的具体内容
    }

    private void loadContent(int page) {
        String brand = sharedPreferences.getString("brand", "");
        String orderId = sharedPreferences.getString("orderId", "");
        String category_id = sharedPreferences.getString("categoryId", "");
        // A saved category wins over a saved brand. For example, categoryId "12" and brand "5"
        // send category_id "12" and brand "". The brand is only sent when no category is stored.
        if (category_id.equals("")) {
            post_content(page, "", brand, orderId);
        } else {
            post_content(page, category_id, "", orderId);
        }
    }


    /**
     * Posts page, category_id, brand and order as form fields to mall/ShopList through xutilsHttp.
     * The reply is parsed as a JSON array of ShopingBean, and only the first element's list is
     * used.
     */
    private void post_content(final int page, String category_id, String brand, String order) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("category_id", category_id);
        map.put("brand", brand);
        map.put("order", order);
        LogUtils.d("cccccc","页数+"+page+"分类id"+category_id+"品牌"+brand+"排序"+order);
        xutilsHttp.xpostToData(getActivity(), "mall/ShopList", map, "商城", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<ShopingBean> shopingBeans = gson.fromJson(data, new TypeToken<List<ShopingBean>>() {
                }.getType());

                // An empty list shows a toast and detaches the adapter. Execution then continues,
                // so the code below still builds and sets an adapter with no items.
                if (shopingBeans.get(0).getList().size() == 0) {
                    Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_SHORT).show();
                    shopGrid.setAdapter(null);
                }
                listBean = shopingBeans.get(0).getList();

                // Each reply wraps shoplist in a new adapter. shoplist is also the list that
                // onItemClick reads by grid position.
                listAdapter = new ShoppingAdapter(getActivity(),shoplist);
                // On page 1 the adapter is cleared, so this reply replaces the items instead of
                // extending them.
                if (page == 1)
                {
                    listAdapter.clear();
                }
                // The grid's current column count decides the adapter type and toggle icon, so a
                // layout chosen with the toggle survives reloads. Two columns give type 2 and
                // qiehuan2; any other count gives type 1 and qiehuan.
                if (shopGrid.getNumColumns() == 2) {
                    listAdapter.setType(2);
                    shopGrid.setNumColumns(2);
                    qiehuan.setImageResource(R.mipmap.qiehuan2);
                } else {
                    listAdapter.setType(1);
                    shopGrid.setNumColumns(1);
                    qiehuan.setImageResource(R.mipmap.qiehuan);
                }
                listAdapter.addAll(listBean);
                shopGrid.setAdapter(listAdapter);
                // Closes the pull indicator for pull-down, pull-up and filter reloads alike.
                scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sf_qiehuan://切换网格列数
                // The layout toggle does nothing until the first page reply has created an
                // adapter.
                if (listAdapter == null) {
                    break;
                }
                // Flips type 2 to 1 and type 1 to 2. Setting the adapter again makes the grid
                // rebuild its item views with the new type.
                if (listAdapter.getType() == 2) {
                    shopGrid.setNumColumns(1);
                    listAdapter.setType(1);
                    qiehuan.setImageResource(R.mipmap.qiehuan);
                } else if (listAdapter.getType() == 1) {
                    shopGrid.setNumColumns(2);
                    listAdapter.setType(2);
                    qiehuan.setImageResource(R.mipmap.qiehuan2);
                } else {
                    break;
                }
                shopGrid.setAdapter(listAdapter);
                break;
            case R.id.ll_pinpai://点击品牌的布局
                // The triangle shows as pressed while the popup is open; onDismiss puts all three
                // triangles back to normal.
                idx = 1;//设置icon1的标识
                icon1.setImageResource(R.mipmap.triangle_pressed_bg);
                showPopupWindow(ll_layout, 1);
                break;
            case R.id.ll_jiage://点击价格的布局
                idx = 2;//设置icon2的标识
                icon2.setImageResource(R.mipmap.triangle_pressed_bg);
                showPopupWindow(ll_layout, 2);

                break;
            case R.id.sf_classify://点击分类icon
                // Requires the category reply, because case 4 of showPopupWindow reads
                // list.get(0).
                if (list == null || list.isEmpty()) {
                    break;
                }
                idx = 4;//设置分类的标识
                showPopupWindow(sfTitle, 4);
                break;
            case R.id.ll_guige://点击销量布局
                idx = 3;//设置icon3的标识
                icon3.setImageResource(R.mipmap.triangle_pressed_bg);
                showPopupWindow(ll_layout, 3);
                break;
        }
    }

    /**
     * Creates a new PopupWindow on every tap and shows it below the anchor. Focus, outside touch
     * and a non-null background let a touch outside the window dismiss it. The flag then chooses
     * which adapter fills lv1.
     */
    public void showPopupWindow(View anchor, int flag) {
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.windows_popupwindow ,
                null);
        //设置相应事件
        popupWindow.setOnDismissListener(this);//消失时回调
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        //将布局放在该控件的下面显示
        popupWindow.showAsDropDown(anchor);
        lv1 = (customListview) contentView.findViewById(R.id.lv1);
        lv2 = (customListview) contentView.findViewById(R.id.lv2);
        lv1_layout = (LinearLayout) contentView.findViewById(R.id.lv_layout);
        switch (flag) {
            case 1://点击品牌时的情况
                adapter = new PopWindowAdapter(getActivity(), appList);
                // The brand, price and sales popups make lv1 full width. The category case sets
                // its width to 0 while lv2 shows the sub-categories.
                lv1_layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                lv1.setAdapter(adapter);
                break;
            case 2://点击价格时
                priceAdapter = new PriceAdapter(getActivity(), initArrayData(R.array.price));
                lv1_layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                lv1.setAdapter(priceAdapter);
                break;
            case 3://点击规格时
                salesAdapter = new SalesAdapter(getActivity(), initArrayData(R.array.sales));
                lv1_layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                lv1.setAdapter(salesAdapter);
                break;
            case 4://点击分类时
                classfyAdapter = new ClassfyAdapter(getActivity(), fengLeilist);
                lv1_layout.getLayoutParams().width = 0;
                lv1.setAdapter(classfyAdapter);
                // The first category starts selected and its sub-categories fill lv2, so the popup
                // opens already showing row 0's children.
                classfyAdapter.setSelectItem(0);
                //设置第二个listview
                lv2.setVisibility(View.VISIBLE);
                if (subAdapter != null) {
                    subAdapter.clear();
                }
                second = list.get(0).getSecond();
                for (ShopClass.SecondBean secondBean : second) {
                    fengleilist2.add(secondBean.getName());
                }
                 subAdapter = new SubAdapter(getActivity(), fengleilist2);
                lv2.setAdapter(subAdapter);
                subAdapter.notifyDataSetChanged();
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Choosing a sub-category saves its id as categoryId, resets page, requests
                    // with an empty brand and the saved orderId, then closes the popup.
                    String categoryId = "";

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //保存选中后的category的id相关信息
                        if (listAdapter!=null)
                        {
                            listAdapter.clear();
                        }
                        categoryId = second.get(position).getId();
                        LogUtils.d("categoryId", categoryId);
                        sharedPreferences.edit().putString("categoryId", categoryId).commit();
                        page = 1;
                        LogUtils.d("page",page+categoryId);
                        post_content(page,categoryId,"",sharedPreferences.getString("orderId", ""));
                        popupWindow.dismiss();
                    }
                });
                break;
        }
        // A single lv1 listener serves every popup kind, so it branches on the adapter's class to
        // tell which list was tapped.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String brand;
            private String orderId;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter() instanceof PopWindowAdapter) {
                    lv2.setVisibility(View.VISIBLE);//点击品牌中的其中一个品牌时，显示另一个lv
                    // A brand choice saves the brand id and name and removes categoryId. Without
                    // that removal, a later loadContent would still prefer the old category.
                    PingPaiBean bean = (PingPaiBean) parent.getAdapter().getItem(position);
                    brand = bean.getId();
                    String name = bean.getName();
                    setHeadText(idx, name);
                    //保存品牌相关信息
                    sharedPreferences.edit().putString("brand", brand).commit();
                    sharedPreferences.edit().putString("name", name).commit();
                    sharedPreferences.edit().remove("categoryId").commit();
                    if (listAdapter!=null)
                    {
                        listAdapter.clear();
                    }
                    page = 1;
                    post_content(page,"",brand,sharedPreferences.getString("orderId", ""));
                    popupWindow.dismiss();
                }
                if (parent.getAdapter() instanceof PriceAdapter) {
                    lv2.setVisibility(View.VISIBLE);//点击价格中的其中一个选项时，显示另一个lv
                    // Price row 0 stores "1" and row 1 stores "2". Any other row leaves orderId at
                    // this listener's previous value.
                    if (position == 0) {
                        orderId = "1";
                    } else if (position == 1) {
                        orderId = "2";
                    }
                    String name = (String) parent.getAdapter().getItem(position);
                    setHeadText(idx, name);
                    String brand = sharedPreferences.getString("brand", "");
                    sharedPreferences.edit().putString("orderId", orderId).commit();
                    if (listAdapter!=null)
                    {
                        listAdapter.clear();
                    }
                    page = 1;
                    // The price reload goes through loadContent, so the saved category or brand
                    // still applies. The sales reload below instead sends the saved brand with an
                    // empty category.
                    loadContent(page);
                    popupWindow.dismiss();

                }
                if (parent.getAdapter() instanceof SalesAdapter) {//点击销量中的其中一个选项
                    lv2.setVisibility(View.VISIBLE);//显示另一个lv
                    // Sales row 0 stores "3" and row 1 stores "4", following the same rule as the
                    // price rows.
                    if (position == 0) {
                        orderId = "3";
                    } else if (position == 1) {
                        orderId = "4";
                    }
                    String brand = sharedPreferences.getString("brand", "");
                    String name = (String) parent.getAdapter().getItem(position);
                    setHeadText(idx, name);
                    sharedPreferences.edit().putString("orderId", orderId).commit();
                    if (listAdapter!=null)
                    {
                        listAdapter.clear();
                    }
                    page = 1;
                    post_content(page,"",brand,orderId);
                    popupWindow.dismiss();
                }
                if (parent.getAdapter() instanceof ClassfyAdapter) {//点击其中一个分类时
                    lv2.setVisibility(View.VISIBLE);//显示另一个lv
                    // Selecting a category highlights it, rebuilds lv2 from that category's
                    // children and installs a listener that saves the chosen sub-category.
                    classfyAdapter.setSelectItem(position);
                    classfyAdapter.notifyDataSetChanged();
                    if (subAdapter != null) {
                        subAdapter.clear();
                    }
                    second = list.get(position).getSecond();
                    for (ShopClass.SecondBean secondBean : second) {
                        fengleilist2.add(secondBean.getName());
                    }
                    subAdapter = new SubAdapter(getActivity(), fengleilist2);
                    lv2.setAdapter(subAdapter);
                    subAdapter.notifyDataSetChanged();
                    lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        private String categoryId;

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Nothing is cleared here before the reload; post_content clears the
                            // adapter itself because page is 1.
                            categoryId = second.get(position).getId();
                            //保存选中后的category的id相关信息
                            sharedPreferences.edit().putString("categoryId", categoryId).commit();
                            page = 1;
                            post_content(page,categoryId,"",sharedPreferences.getString("orderId", ""));
                            popupWindow.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Only idx 1, 2 and 3 change a header label. For idx 4, the category popup, no text changes.
     */
    private void setHeadText(int idx, String text) {
        switch (idx) {
            case 1:
                pinpai.setText(text);
                break;
            case 2:
                jiage.setText(text);
                break;
            case 3:
                guige.setText(text);
                break;
        }
    }

    //读取数组中的数据
    private List<String> initArrayData(int id) {
        // Copies a string-array resource into a List in resource order, so each adapter position
        // matches its array index. The orderId mapping depends on that match.
        List<String> list = new ArrayList<>();
        String[] array = getResources().getStringArray(id);
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * Resets all three triangles whichever popup was closed, covering taps outside the window as
     * well as item picks.
     */
    @Override
    public void onDismiss() {
        icon1.setImageResource(R.mipmap.triangle_normal_bg);
        icon2.setImageResource(R.mipmap.triangle_normal_bg);
        icon3.setImageResource(R.mipmap.triangle_normal_bg);
    }

    /**
     * The list given to every ShoppingAdapter. The grid click handler looks up products in it by
     * position.
     */
    private List<ShopingBean.ListBean> shoplist = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped product's id is passed to ShopingDetailActivity as the "goodsId" extra.
        String goodsId = shoplist.get(position).getId();
        Intent intent = new Intent(getActivity(), ShopingDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        startActivity(intent);
    }



    /**
     * Posts to the base URL from R.string.url plus "Mall/ShopClass". The reply's "data" string is
     * parsed as a ShopClass list, and each name is appended to fengLeilist. Errors and
     * cancellation are ignored, which leaves list null.
     */
    private void post_classify() {
        RequestParams params = new RequestParams(getActivity().getString(R.string.url) + "Mall/ShopClass");
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                try {
                    String data = result.getString("data");
                    Gson gson = new Gson();
                    list = gson.fromJson(data, new TypeToken<List<ShopClass>>() {
                    }.getType());
                    for (ShopClass shopBean : list) {
                        fengLeilist.add(shopBean.getName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts to the base URL plus "Mall/brand" and parses the "data" string into appList. Any
     * exception is caught and printed, leaving appList unchanged, and failed or cancelled requests
     * are ignored.
     */
    private void post_pinpai() {
        RequestParams params = new RequestParams(getActivity().getString(R.string.url) + "Mall/brand");
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String data = result.getString("data");
                    Gson gson = new Gson();
                    appList = gson.fromJson(data, new TypeToken<List<PingPaiBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

/*
 * Lists stores in a pull-to-refresh list filtered by keyword, district, store type and sort order,
 * and opens a detail screen for a tapped store. onCreate reads the saved city id and coordinates,
 * then requests the district and store-type lists that fill the popup menus. loadData sends every
 * store request: the search button, popup picks and pull gestures call it. Its callback appends
 * the page to list_all, rebinds the adapter on page 1 and re-registers the pull and item
 * listeners. The type field tells the shared popup click handler which filter it is updating.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.StoreForAdapter;
import com.galbeno.sc.Bean.CityBean;
import com.galbeno.sc.Bean.StoreJB;
import com.galbeno.sc.Bean.StoreTypeJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.PopWinForStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSearchActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    private EditText et_seaarch;
    private PopWinForStore ps = null;
    private LinearLayout address_all, type_all, sort_all;
    private ImageView address_image, store_image, sort_image, back, store_search;
    private PullToRefreshListView listview;
    /**
     * Rows for the three popups, one map per row holding only a "name" key; list_address and
     * list_store are filled from the server responses, in the same order as the matching id and
     * name lists.
     */
    private List<HashMap<String, Object>> list_address = new ArrayList<>();
    private List<HashMap<String, Object>> list_store = new ArrayList<>();
    private List<HashMap<String, Object>> list_sort = new ArrayList<>();
    /**
     * Which popup is open: "0" district, "1" store type, "2" sort. The popup click handler
     * switches on it, so it must be set before the popup is shown.
     */
    private String type = "0";
    private StoreForAdapter adapter;
    private TextView area_top, store_top, default_top, name_citys, tv_search;
    /**
     * id_city, lat and lon come from the "city" preferences in onCreate; id_area and id_type are
     * the current district and type filters sent with each store request; search is the last
     * keyword read from the edit box.
     */
    private String id_city = "", id_area = "", name_city = "", lat = "", lon = "", id_type = "", search;
    /**
     * Page requested next by loadData; reset to 1 whenever the filters or keyword change and
     * increased by one on each pull-up.
     */
    private int i_page = 1;
    /**
     * Items of the most recent page only, while list_all holds every page loaded since the last
     * reset.
     */
    private List<StoreJB.ListBean> list;
    /**
     * Parallel lists: index i of an id list and of its name list describe the same entry, and a
     * popup position is used directly as that index.
     */
    private ArrayList<String> al_store_type_id = new ArrayList<>();
    private ArrayList<String> al_store_type_name = new ArrayList<>();
    private ArrayList<String> al_store_address_id = new ArrayList<>();
    private ArrayList<String> al_store_address_name = new ArrayList<>();
    private RelativeLayout loc_all;
    private View view;
    List<StoreJB.ListBean> list_all = new ArrayList<>();//刷新list
    /**
     * One selected position per popup, index 0 district, 1 type, 2 sort; handed to PopWinForStore
     * each time a popup is built.
     */
    List<Integer> pos_list = new ArrayList<>();//选择list
    /**
     * Sort value chosen in the sort popup, "1" or "2", reused when a district or type is picked
     * afterwards; empty until a sort is chosen.
     */
    private String sort_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        // Fills the three slots with -1 before any popup can read them, so each starts with no
        // chosen position.
        pos_list.add(-1);
        pos_list.add(-1);
        pos_list.add(-1);
        // Reads the city id, name and coordinates from the "city" preferences, with empty strings
        // when a key is absent.
        SharedPreferences share_city = getSharedPreferences("city", MODE_PRIVATE);
        id_city = share_city.getString("cityId", "");
        name_city = share_city.getString("cityName", "");
        lat = share_city.getString("Latitude", "");
        lon = share_city.getString("Longitude", "");
        LogUtils.d("----name---", "-------id_city:" + id_city + "-----locNmae:" + name_city + "---lat:" + lat + "----lon:" + lon);
        // Empties the popup row lists before the load requests append to them.
        clear();
        init();
    }

    /**
     * 初始化数据
     */
    private void clear() {
        list_address.clear();
        list_store.clear();
        list_sort.clear();
    }

    /**
     * 初始化
     */
    private void init() {
        // Only the district and type lists are requested here; the store list is first requested
        // from the search button or a popup pick.
        loadCityAddress();
        loadTypeForStore();
        initViews();
        initLinstener();
        initValues();
        // Runs after initValues, so the value from getSid replaces the id_type read from the
        // intent extra.
        MainActivity mainActivity = new MainActivity();
        id_type = mainActivity.getSid();
    }

    /**
     * 初始化
     */
    private void initValues() {
        // Reads the "id_type" extra, which is null when the starting intent has none.
        id_type = getIntent().getStringExtra("id_type");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        area_top = (TextView) findViewById(R.id.area_top);
        store_top = (TextView) findViewById(R.id.store_top);
        default_top = (TextView) findViewById(R.id.default_top);
        back = (ImageView) findViewById(R.id.back);
        address_all = (LinearLayout) findViewById(R.id.address_all);
        type_all = (LinearLayout) findViewById(R.id.type_all);
        sort_all = (LinearLayout) findViewById(R.id.sort_all);
        address_image = (ImageView) findViewById(R.id.address_image);
        store_image = (ImageView) findViewById(R.id.store_image);
        sort_image = (ImageView) findViewById(R.id.sort_image);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        et_seaarch = (EditText) findViewById(R.id.et_seaarch);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    /**
     * 区域列表
     */
    private void loadCityAddress() {
        // Sends the city id under the district_id key, so the response lists the districts of the
        // saved city.
        Map<String, String> m = new HashMap<String, String>();
        m.put("district_id", id_city);
        LogUtils.d("-------id_city--", "-区域--id_city:" + id_city);
        xutilsHttp.xpostToData(this, "index/getDistrictList", m, "区域列表", new CusCallback() {
            @Override
            public void result(String data) {
                ArrayList<CityBean> appList = new ArrayList<>();
                Gson gson = new Gson();
                appList = gson.fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                // Both loops append, so the id, name and row lists stay index-aligned: the
                // district in popup row 2 has its id at al_store_address_id index 2.
                for (CityBean b : appList) {
                    al_store_address_id.add(b.getId());
                    al_store_address_name.add(b.getName());
                }
                for (int i = 0; i < al_store_address_name.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", al_store_address_name.get(i));
                    list_address.add(map);
                }

            }
        });
    }

    /**
     * 门店 类型
     */
    private void loadTypeForStore() {
        xutilsHttp.xpostToData(this, "store/getTypes", null, "门店 type id", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreTypeJB> appList = gson.fromJson(data, new TypeToken<List<StoreTypeJB>>() {
                }.getType());
                // Same alignment as the district lists: popup row i maps to al_store_type_id index
                // i.
                for (StoreTypeJB b : appList) {
                    al_store_type_id.add(b.getId());
                    al_store_type_name.add(b.getName());
                }
                for (int i = 0; i < al_store_type_name.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", al_store_type_name.get(i));
                    list_store.add(map);
                }
            }
        });
    }

    /**
     * 门店 列表
     */
    private void loadData(final String page_, String lon_, String lat_, String id_erea_, String type_id_, final String sort_, final String search) {
        // All filters are sent as strings; an empty string leaves that filter blank in the
        // request, as with support_type.
        Map<String, String> m = new HashMap<String, String>();
        m.put("page", page_);
        m.put("lng", lon_);
        m.put("lat", lat_);
        m.put("district_id", id_erea_);
        LogUtils.d("----erea---", "----id_erea_:" + id_erea_);
        m.put("type_id", type_id_);
        m.put("sort", sort_);
        m.put("support_type", "");
        m.put("search", search);
        xutilsHttp.xpostToData(this, "store/getStoreList", m, "门店 默认", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreJB> appList = gson.fromJson(data, new TypeToken<List<StoreJB>>() {
                }.getType());
                // Only the first element of the response array is read; its inner list is this
                // page of stores.
                list = appList.get(0).getList();
                // Appends, so on page 1 the caller must have cleared list_all first, or earlier
                // results remain above the new ones.
                list_all.addAll(list);
                // On page 1 a new adapter is built over the same list_all and set on the list;
                // later pages keep the adapter and only notify it, so appended rows appear below
                // the old ones.
                if (adapter == null || "1".equals(page_)) {
                    adapter = new StoreForAdapter(StoreSearchActivity.this, list_all);
                }
                // Enables both pull directions once a response has arrived; pull-down reloads page
                // 1 and pull-up requests the next page.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page_)) {
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The listeners are re-registered on every response. search and sort_ are this
                // call's final arguments, so pulls repeat the keyword, and a pull-up the sort, of
                // the request that produced the current page.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        // Clears the last page and the accumulated list, then notifies so the old
                        // rows vanish before the page 1 response arrives.
                        list.clear();
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        // Only the header labels are reset. id_area and id_type keep their values,
                        // and a pull-down sends an empty sort.
                        area_top.setText("门店地区");
                        store_top.setText("门店类型");
                        default_top.setText("默认排序");
                        loadData(i_page + "", lon, lat, id_area, id_type, "", search);
                        System.out.println("下拉刷新里面的search========="+search);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Example: with page 1 loaded, a pull-up sets i_page to 2 and the response
                        // appends to list_all without replacing the adapter.
                        i_page++;
                        loadData(i_page + "", lon, lat, id_area, id_type, sort_, search);
                        System.out.println("刷新里面的search========="+search);

                    }
                });
                // Ends the pull indicator after every response, whichever gesture or button
                // started the request.
                listview.onRefreshComplete();


                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LogUtils.d("heheh", "ccc");
                        // List positions are one ahead of list_all indices: tapping position 1
                        // opens list_all.get(0).
                        int p = position - 1;
                        Intent intent = new Intent(StoreSearchActivity.this, StoreDetailsForActivity.class);
                        intent.putExtra("id", list_all.get(p).getId());
                        intent.putExtra("name", list_all.get(p).getName());
                        intent.putExtra("address", list_all.get(p).getAddress());
                        intent.putExtra("phone", list_all.get(p).getPhone());
                        intent.putExtra("distance", list_all.get(p).getDistance());
                        intent.putExtra("good_rate", list_all.get(p).getGood_rate());
                        LogUtils.d("-------m---", "---------m:" + list_all.get(p).getDistance());
                        // Opening hours are sent as one string, start and end joined by a tilde.
                        intent.putExtra("time", list_all.get(p).getStart_hours() + "~" + list_all.get(p).getEnd_hours());
                        String s = list_all.get(p).getContent();
                        intent.putExtra("desc", s);
                        LogUtils.d(" -------webwiew--", "---wv:" + s);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 监听
     */
    private void initLinstener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed keyword; an empty result shows a toast and sends no request.
                search = et_seaarch.getText().toString().trim();
                if ("".equals(search))
                    Toast.makeText(StoreSearchActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
                else {
                    LogUtils.d("----search---", "-----search:" + search);
                    // Clears the old results and resets to page 1 so the search response replaces
                    // them; the sort is sent empty.
                    list_all.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    i_page = 1;
                    loadData("" + 1, lon, lat, id_area, id_type, "", search);
                    System.out.println("点击搜索里面的search========="+search);
                }

            }
        });
        address_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header turns its arrow up and highlights its label while its popup is open;
                // onDismiss reverts all three.
                address_image.setImageResource(R.mipmap.arrows_top);
                area_top.setTextColor(getResources().getColor(R.color.search));
                type = "0";
                // A new popup is built on every click, from the district rows and the shared
                // position list.
                ps = new PopWinForStore(StoreSearchActivity.this, onClickListener, list_address, type, pos_list);
                // All three popups drop down from the address_all view.
                ps.showAsDropDown(findViewById(R.id.address_all), Gravity.CENTER, 1);
                ps.setOnDismissListener(StoreSearchActivity.this);
            }
        });
        type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                store_image.setImageResource(R.mipmap.arrows_top);
                store_top.setTextColor(getResources().getColor(R.color.search));
                type = "1";
                ps = new PopWinForStore(StoreSearchActivity.this, onClickListener, list_store, type, pos_list);
                ps.showAsDropDown(findViewById(R.id.address_all), Gravity.CENTER, 1);
                ps.setOnDismissListener(StoreSearchActivity.this);
            }
        });
        sort_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_image.setImageResource(R.mipmap.arrows_top);
                default_top.setTextColor(getResources().getColor(R.color.search));
                type = "2";
                ps = new PopWinForStore(StoreSearchActivity.this, onClickListener, list_sort, type, pos_list);
                ps.showAsDropDown(findViewById(R.id.address_all), Gravity.CENTER, 1);
                ps.setOnDismissListener(StoreSearchActivity.this);
            }
        });

    }

    /**
     * Handles a row pick in whichever popup is open, using type to decide which filter the
     * position refers to. Every pick clears the results and restarts at page 1 before the new
     * request.
     */
    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            list_all.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            i_page = 1;
            switch (type) {
                case "0":
                    // remove(int) drops the slot by index and add puts the new position back at
                    // the same index, so the list keeps three entries.
                    pos_list.remove(0);
                    pos_list.add(0, position);
                    break;
                case "1":
                    pos_list.remove(1);
                    pos_list.add(1, position);
                    break;
                case "2":
                    pos_list.remove(2);
                    pos_list.add(2, position);
                    break;
            }
            // Sort row 0 sends sort "1" and row 1 sends "2"; other rows change no filter and send
            // no request. The keyword is sent empty on every popup pick.
            if (type.equals("2")) {
                LogUtils.d("-----", "----1111111111----position:" + position);
                if (position == 0) {
                    default_top.setText("销量从低到高");
                    LogUtils.d("----0--", "------postion---" + position);
                    sort_id = "1";
                    loadData("1", lon, lat, id_area, id_type, "1", "");
                }
                if (1 == position) {
                    default_top.setText("销量从高到低");
                    LogUtils.d("----1--", "------postion---" + position);
                    sort_id = "2";
                    loadData("1", lon, lat, id_area, id_type, "2", "");
                }

            }
            if (type.equals("1")) {
                // The position indexes the type lists built by loadTypeForStore, and the last
                // chosen sort is kept.
                id_type = al_store_type_id.get(position);
                String store_name = al_store_type_name.get(position);
                store_top.setText(store_name);
                loadData("" + 1, lon, lat, id_area, id_type, sort_id, "");
            }
            if (type.equals("0")) {
                // The position indexes the district lists built by loadCityAddress; type and sort
                // filters stay as set.
                id_area = al_store_address_id.get(position);
                String area_name = al_store_address_name.get(position);
                area_top.setText(area_name);
                loadData("" + 1, lon, lat, id_area, id_type, sort_id, "");
            }
            // ps is the popup most recently opened, the one whose row was picked; dismissing it
            // triggers onDismiss.
            ps.dismiss();
        }
    };

    /**
     * Called when any popup closes; resets every header arrow and label colour, whether or not a
     * row was picked.
     */
    @Override
    public void onDismiss() {
        address_image.setImageResource(R.mipmap.arrows_bottom);
        store_image.setImageResource(R.mipmap.arrows_bottom);
        sort_image.setImageResource(R.mipmap.arrows_bottom);
        area_top.setTextColor(getResources().getColor(R.color.search_no));
        store_top.setTextColor(getResources().getColor(R.color.search_no));
        default_top.setTextColor(getResources().getColor(R.color.search_no));
    }

}

/*
 * Shows a pageable, filterable list of stores below a banner carousel, with the data coming from
 * POST requests made through xutilsHttp. When the view is created, the fragment reads the saved
 * city and coordinates, starts requests for the city's districts, the store types and the banners,
 * binds the views and listeners, then loads page 1 of the store list. Three drop-down filters
 * (area, type and sort) share one PopWinForStore field. The type code says which filter is open,
 * and each pos_list slot records one filter's last pick. A filter pick, a search or a pull-down
 * clears the accumulated list before asking for page 1 again, while a pull-up appends the next
 * page.
 */
package com.galbeno.sc.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Activity.MapActivity;
import com.galbeno.sc.Activity.StoreDetailsForActivity;
import com.galbeno.sc.Adapter.StoreForAdapter;
import com.galbeno.sc.Bean.BanerBean;
import com.galbeno.sc.Bean.CityBean;
import com.galbeno.sc.Bean.StoreJB;
import com.galbeno.sc.Bean.StoreTypeJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.RollHeaderView;
import com.galbeno.sc.R;
import com.galbeno.sc.SoftListview.CityActivity;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.PopWinForStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnDismissListener so that each popup, when it closes, can reset the filter headers to
 * their idle arrow and colour.
 */
public class StoreFragment extends Fragment implements PopupWindow.OnDismissListener {
    /*当前widow*/
    private PopWinForStore ps = null;

    private LinearLayout address_all, type_all, sort_all;

    private TextView area_top, store_top, default_top, name_citys;

    private ImageView store_search, img_search, address_image, store_image, sort_image;

    private View view;

    private PullToRefreshListView listview;

    private StoreForAdapter adapter;

    private EditText et_seaarch;

    private RelativeLayout loc_all;

    /**
     * Popup rows for the area and type filters, each a map with a "name" entry, in the same order
     * as the matching al_store_* name list, so a row position also indexes the id list; list_sort
     * is handed to the sort popup as is.
     */
    private List<HashMap<String, Object>> list_address = new ArrayList<HashMap<String, Object>>();

    private List<HashMap<String, Object>> list_store = new ArrayList<HashMap<String, Object>>();

    private List<HashMap<String, Object>> list_sort = new ArrayList<HashMap<String, Object>>();

    /**
     * type is "0", "1" or "2" for the area, type or sort popup last opened and is read by the
     * shared item listener; id_area and id_type hold the current filter ids, and lat and lon come
     * from the saved city.
     */
    private String type = "0", id_city = "", id_area = "", name_city = "", lat = "", lon = "", id_type = "";

    /**
     * Page number of the last store-list request; reset to 1 by each reload that starts over and
     * raised by pull-up.
     */
    private int i_page = 1;

    /**
     * Holds only the items of the most recent response, while list_all accumulates every page the
     * adapter shows.
     */
    private List<StoreJB.ListBean> list;

    /**
     * Ids and names of the store types, index-aligned, so position i in the type popup picks id i.
     */
    private ArrayList<String> al_store_type_id = new ArrayList<String>();
    private ArrayList<String> al_store_type_name = new ArrayList<String>();

    private ArrayList<String> al_store_address_id = new ArrayList<String>();
    private ArrayList<String> al_store_address_name = new ArrayList<String>();

    List<StoreJB.ListBean> list_all = new ArrayList<>();
    /**
     * Three slots for area, type and sort, each holding the position last picked in that popup;
     * every slot starts at -1 until a pick is made.
     */
    List<Integer> pos_list = new ArrayList<Integer>();

    FrameLayout  convenientBanner;
    /**
     * The last chosen sort, "1" or "2", or empty; it is sent with later filter and search reloads
     * so the sort carries over to them.
     */
    private String sort_id = "";

    private SharedPreferences sp;
    /**
     * Login state and token, read from the login preferences in init.
     */
    private Boolean isLogin = false;
    private String token;

    public StoreFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds pos_list to exactly three -1 slots each time the view is created, because the popup
     * listener replaces slots 0 to 2 by remove-then-add and needs that size; the city id, name and
     * coordinates come from the "city" preferences, or "" when absent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        pos_list.clear();
        pos_list.add(-1);
        pos_list.add(-1);
        pos_list.add(-1);

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_store, container, false);
        SharedPreferences share_city = getActivity().getSharedPreferences("city", Activity.MODE_PRIVATE);
        id_city = share_city.getString("cityId", "");
        name_city = share_city.getString("cityName", "");
        lat = share_city.getString("Latitude", "");
        lon = share_city.getString("Longitude", "");

        // Empties the popup row lists before init requests them again, since the load callbacks
        // only append.
        clear();
        init();
        return view;
    }

    private void clear() {
        list_address.clear();
        list_store.clear();
        list_sort.clear();
    }

    /**
     * Order matters: initViews must run before loadData, which reads the search box, and before a
     * banner response can arrive, since baner adds to convenientBanner. The district and type
     * requests only start here, so the popup row lists stay empty until their callbacks run.
     */
    private void init() {
        loadCityAddress();
        loadTypeForStore();
        initViews();
        initLinstener();
        initValues();
        post_baner();


        // Replaces the value initValues read from the intent, so the first store load filters by
        // MainActivity's getSid(); the cast requires the host activity to be a MainActivity.
        id_type = ((MainActivity)getActivity()).getSid();
        // First load: page 1 with id_area still empty and no sort.
        loadData("1", lon, lat, id_area, id_type, "");
        sp= getActivity().getSharedPreferences(getResources().getString(R.string.login_share),Activity.MODE_PRIVATE);
        //已经登陆的状态
        isLogin=sp.getBoolean("islogin",false);
        //token
        token=sp.getString( "token","");

    }

    private void initValues() {

        id_type = getActivity().getIntent().getStringExtra("id_type");

    }

    private void initViews() {
        area_top = (TextView) view.findViewById(R.id.area_top);
        store_top = (TextView) view.findViewById(R.id.store_top);
        default_top = (TextView) view.findViewById(R.id.default_top);
        name_citys = (TextView) view.findViewById(R.id.name_city);
        name_citys.setText(name_city);
        address_all = (LinearLayout) view.findViewById(R.id.address_all);
        type_all = (LinearLayout) view.findViewById(R.id.type_all);
        sort_all = (LinearLayout) view.findViewById(R.id.sort_all);

        address_image = (ImageView) view.findViewById(R.id.address_image);
        store_image = (ImageView) view.findViewById(R.id.store_image);
        sort_image = (ImageView) view.findViewById(R.id.sort_image);

        listview = (PullToRefreshListView) view.findViewById(R.id.listview);

        loc_all = (RelativeLayout) view.findViewById(R.id.loc_all);
        //跳转地图
        store_search = (ImageView) view.findViewById(R.id.store_search);
        // 搜索
        img_search = (ImageView) view.findViewById(R.id.img_search);

        convenientBanner = (FrameLayout) view.findViewById(R.id.convenientBanner);

        et_seaarch = (EditText) view.findViewById(R.id.editText);
    }


    /*轮播图*/
    private void post_baner() {
        // Requests banners of type "1"; the callback splits each BanerBean into five parallel
        // lists with the same index, so carousel position k maps to entry k of every list.
        Map<String, String> m = new HashMap<>();
        m.put("type", "1");
        xutilsHttp.xpostToData(getActivity(), "s1/Store/banners", m, "轮播图", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<BanerBean> appList = gson.fromJson(data, new TypeToken<List<BanerBean>>() {
                }.getType());
                final List<String> l = new ArrayList<>();
                final List<String> idList = new ArrayList<>();
                final List<String> typeList = new ArrayList<>();
                final List<String> linkList = new ArrayList<>();
                final List<String> link_titleL = new ArrayList<>();
                for (int i = 0; i < appList.size(); i++) {
                    l.add(appList.get(i).getImg_url());
                    idList.add(appList.get(i).getKey_id());
                    typeList.add(appList.get(i).getKey_type());
                    linkList.add(appList.get(i).getLink());
                    link_titleL.add(appList.get(i).getLink_title());
                }
                baner(l, idList, typeList, linkList, link_titleL);
            }
        });
    }


    /**
     * Builds a carousel over the image URLs and attaches it to convenientBanner. A click reads the
     * key type at that position: "13" opens the link with an ACTION_VIEW intent, "11" opens the
     * store details with the key id as "id", and any other type does nothing.
     */
    private void baner(final List<String> imgUrlList, final List<String> idList, final List<String> typeList, final List<String> linkList, List<String> link_titleL) {
        RollHeaderView rollHeaderView = new RollHeaderView(getActivity());
        rollHeaderView.setImgUrlData(imgUrlList);
        rollHeaderView.stopRoll();
        rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int position) {
                Uri uri;
                switch (typeList.get(position)) {
                    //h5
                    case "13":
                        LogUtils.d("StoreFragment.this.list.get(position).getLink()", idList.get(position) + linkList.get(position));
                        uri = Uri.parse(linkList.get(position));
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        break;
                    //门店id
                    case "11":
                        LogUtils.d("StoreFragment.this.list.get(position).getLink()", idList.get(position) + linkList.get(position));
                        Intent intent = new Intent(getActivity(),StoreDetailsForActivity.class);
                        intent.putExtra("id",idList.get(position));
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        });
        // Each call adds a new view, so the container gets one carousel per banner response.
        convenientBanner.addView(rollHeaderView);
    }

    /*获取市区*/
    private void loadCityAddress() {
        // Requests the districts of the saved city, sending the city id as district_id. The
        // callback clears the id and name lists, then appends one row per name to list_address,
        // which clear() emptied before the request.
        Map<String, String> m = new HashMap<>();
        m.put("district_id", id_city);
        LogUtils.d("-------id_city--", "-区域--id_city:" + id_city);
        xutilsHttp.xpostToData(getActivity(), "index/getDistrictList", m, "区域列表", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<CityBean> appList = gson.fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                al_store_address_id.clear();
                al_store_address_name.clear();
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
     * Store-type counterpart of loadCityAddress, sent with no parameters; rows are appended to
     * list_store in the same order as al_store_type_id.
     */
    private void loadTypeForStore() {
        xutilsHttp.xpostToData(getActivity(), "store/getTypes", null, "门店 type id", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreTypeJB> appList = gson.fromJson(data, new TypeToken<List<StoreTypeJB>>() {
                }.getType());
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
     * Sends the page, coordinates, district, type, sort and the current search box text. For
     * example, a pull-up after page 1 sends "2", and its stores are added after page 1's in
     * list_all. Each response installs the refresh and item listeners again, so they capture that
     * request's area and sort.
     */
    private void loadData(final String page_, String lon_, String lat_, final String id_erea_, final String type_id_, final String sort_) {
        Map<String, String> m = new HashMap<>();
        m.put("page", page_);
        m.put("lng", lon_);
        m.put("lat", lat_);
        m.put("district_id", id_erea_);
        m.put("type_id", type_id_);
        m.put("sort", sort_);//1 销量从低到高，2销量逆序，不传默认排序
        m.put("support_type", "");
        m.put("search", et_seaarch.getText().toString());
        xutilsHttp.xpostToData(getActivity(), "store/getStoreList", m, "门店 默认", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreJB> appList = gson.fromJson(data, new TypeToken<List<StoreJB>>() {
                }.getType());
                // The response must hold at least one StoreJB; only the first one's list is read,
                // and list keeps just this page.
                list = appList.get(0).getList();

                // Appending is what makes paging work, so callers that start over must clear
                // list_all before calling loadData.
                list_all.addAll(list);

                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // A page-1 response, or the first response of any page, builds a new adapter over
                // list_all; later pages only notify the existing adapter.
                if ("1".equals(page_) || adapter == null) {
                    adapter = new StoreForAdapter(getActivity(), list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // Pull-down restarts at page 1 with the area of the request that installed
                    // this listener, the current type and no sort, and resets the three header
                    // titles; sort_id is left unchanged, so a later filter pick sends it again.
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list.clear();
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        area_top.setText("门店地   区");
                        store_top.setText("门店类型");
                        default_top.setText("默认排序");
                        loadData("1", lon, lat, id_erea_, id_type, "");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // i_page moves 1 -> 2 -> 3 and is sent as text, e.g. "2". The sort of
                        // the request that produced this response is sent again.
                        i_page++;
                        loadData(i_page + "", lon, lat, id_erea_, id_type, sort_);
                    }
                });

                // Ends the refresh indicator once the new data is bound.
                listview.onRefreshComplete();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int p = position - 1;//列表头部占一个位置
                        Intent intent = new Intent(getActivity(), StoreDetailsForActivity.class);
                        // Example: tapping the first store row gives position 1 and reads list_all
                        // index 0; the time extra joins the start and end hours with "~".
                        intent.putExtra("id", list_all.get(p).getId());
                        intent.putExtra("good_rate", list_all.get(p).getGood_rate());
                        intent.putExtra("name", list_all.get(p).getName());
                        intent.putExtra("address", list_all.get(p).getAddress());
                        intent.putExtra("phone", list_all.get(p).getPhone());
                        intent.putExtra("distance", list_all.get(p).getDistance());
                        LogUtils.d("-------m---", "---------m:" + list_all.get(p).getDistance());
                        intent.putExtra("time", list_all.get(p).getStart_hours() + "~" + list_all.get(p).getEnd_hours());
                        startActivity(intent);
                    }
                });


            }
        });
    }

    /**
     * Wires up the city picker, the three filter headers, the map button and the search button.
     */
    private void initLinstener() {
        loc_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                intent.putExtra("activity", "store");
                startActivity(intent);
            }
        });

        address_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address_image.setImageResource(R.mipmap.arrows_top);
                area_top.setTextColor(getResources().getColor(R.color.search));
                type = "0";
                // Each tap builds a new popup over the matching rows and pos_list, sets type so
                // the shared item listener knows which filter fired, and registers this fragment
                // for dismissal; all three popups anchor below address_all at the same offsets.
                ps = new PopWinForStore(getActivity(), onClickListener, list_address, type, pos_list);
                ps.showAsDropDown(getActivity().findViewById(R.id.address_all), 17, 1);
                ps.setOnDismissListener(StoreFragment.this);
            }
        });

        type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                store_image.setImageResource(R.mipmap.arrows_top);
                store_top.setTextColor(getResources().getColor(R.color.search));
                type = "1";
                ps = new PopWinForStore(getActivity(), onClickListener, list_store, type, pos_list);
                ps.showAsDropDown(getActivity().findViewById(R.id.address_all), 17, 1);
                ps.setOnDismissListener(StoreFragment.this);
            }
        });

        sort_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_image.setImageResource(R.mipmap.arrows_top);
                default_top.setTextColor(getResources().getColor(R.color.search));
                type = "2";
                ps = new PopWinForStore(getActivity(), onClickListener, list_sort, type, pos_list);
                ps.showAsDropDown(getActivity().findViewById(R.id.address_all), 17, 1);

                ps.setOnDismissListener(StoreFragment.this);
            }
        });


        // 地图
        store_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MapActivity.class);
                startActivity(intent);
            }
        });

        // 搜索
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before the page-1 load keeps the new results from being appended after
                // the old ones.
                list_all.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                i_page = 1;
                // Search restarts at page 1 and sends the chosen sort along with the current area
                // and type.
                loadData("1", lon, lat, id_area, id_type, sort_id);
            }
        });
    }

    /**
     * Resets all three headers, whichever popup closed.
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

    /*下拉列表 监听*/
    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        // Shared by all three popups, with type telling which one fired. It empties the list and
        // resets the page before any reload, and it stores the position in the matching pos_list
        // slot by removing and then inserting so the list keeps three entries. The popup is
        // dismissed last.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            list_all.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            i_page = 1;
            switch (type) {
                case "0":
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
            // For sort rows, position 0 sends sort "1" and position 1 sends "2", saving it in
            // sort_id; any other position triggers no reload.
            if (type.equals("2")) {
                LogUtils.d("-----", "----1111111111----position:" + position);
                if (position == 0) {
                    default_top.setText("销量从低到高");
                    LogUtils.d("----0--", "------postion---" + position);
                    sort_id = "1";
                    loadData("1", lon, lat, id_area, id_type, "1");
                }
                if (1 == position) {
                    default_top.setText("销量从高到低");
                    LogUtils.d("----1--", "------postion---" + position);
                    sort_id = "2";
                    loadData("1", lon, lat, id_area, id_type, "2");
                }
            }
            if (type.equals("1")) {
                // The position indexes the type id and name lists, which line up with the
                // list_store rows, so picking row 2 filters by the third type id; the current area
                // and sort are kept.
                id_type = al_store_type_id.get(position);
                String store_name = al_store_type_name.get(position);
                store_top.setText(store_name);
                loadData("1", lon, lat, id_area, id_type, sort_id);
            }


            if (type.equals("0")) {
                // Same lookup for areas: the position picks the district id and name, and the
                // current type and sort are kept.
                id_area = al_store_address_id.get(position);
                String area_name = al_store_address_name.get(position);
                area_top.setText(area_name);
                loadData("1", lon, lat, id_area, id_type, sort_id);
            }

            ps.dismiss();
        }
    };
}

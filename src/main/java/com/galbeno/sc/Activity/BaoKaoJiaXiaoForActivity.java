/*
 * Paged pull-to-refresh list of entries from dschool/schools, filtered by a city id and a type id,
 * with a banner carousel inflated as the list header. Both filters come from their own requests:
 * index/getDistrictList and dschool/types fill parallel id/name lists plus name maps that
 * PopWinForStore shows as drop-downs. The shared field type tells the popup click handler which
 * filter was picked, and pos_list stores the chosen row for each filter. Each page reply is
 * appended to list_all. Page "1" builds a new adapter, later pages only notify it, and tapping a
 * row opens BaoKaoJiaXiaoForDetailsActivity with that entry's id, price, name and image URL.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.JiaXiaoForAdapter;
import com.galbeno.sc.Bean.BannerJB;
import com.galbeno.sc.Bean.CityBean;
import com.galbeno.sc.Bean.JiaXiaoJB;
import com.galbeno.sc.Bean.StoreTypeJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ImageCycleView;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.PopWinForStore;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoKaoJiaXiaoForActivity extends BaseActivity {
    private PullToRefreshListView listview;
    private ImageCycleView cycle_image;
    private JiaXiaoForAdapter adapter;
    private PopWinForStore ps = null;
    /**
     * "0" means the area filter popup is open and "1" the type filter popup; the click listeners
     * set it before showing the popup, and the shared onClickListener reads it.
     */
    private String type = "0";
    private Context context;
    private LinearLayout area_all;
    private LinearLayout type_all;
    private ImageView area_image;
    private ImageView type_image;
    private List<HashMap<String,Object>> list_area = new ArrayList<>();
    private List<HashMap<String,Object>> list_type = new ArrayList<>();
    private List<JiaXiaoJB.ListBean> list;
    private ArrayList<String> al_store_address_id = new ArrayList<>();
    private ArrayList<String> al_store_address_name = new ArrayList<>();
    private ArrayList<String> al_store_type_id = new ArrayList<>();
    private ArrayList<String> al_store_type_name = new ArrayList<>();
    private String  id_area = "";
    private String  id_type = "";
    /**
     * Two slots: index 0 holds the selected area row and index 1 the selected type row, with -1
     * meaning nothing chosen yet.
     */
    List<Integer> pos_list = new ArrayList<Integer>();
    List<JiaXiaoJB.ListBean> list_all = new ArrayList<>();
    /**
     * The page number of the last page requested; pull-down and any filter change reset it to 1,
     * and pull-up increments it.
     */
    private int i_page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bao_kao_jia_xiao_list);
        init();
    }

    private void init() {
        // initValues must run first because it sets context, which the header inflation in
        // initViews and all four requests use.
        initValues();
        initViews();
        initListener();
        // All four requests are asynchronous and can finish in any order; a filter popup opened
        // before its options arrive shows an empty list.
        loadArea();
        loadType();
        loadData("1", id_area,id_type);
        loadCycleImage();
    }

    private void initViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        area_all = (LinearLayout) findViewById(R.id.area_all);
        type_all = (LinearLayout) findViewById(R.id.type_all);
        area_image = (ImageView) findViewById(R.id.area_image);
        type_image = (ImageView) findViewById(R.id.type_image);
        ListView refreshableView = listview.getRefreshableView();
        // The banner layout is inflated without a parent and added as a list header, which shifts
        // data rows down in click positions.
        View view = LayoutInflater.from(context).inflate(R.layout.bao_kao_jia_xiao_list_pro,null);
        cycle_image = (ImageCycleView) view.findViewById(R.id.cycle_image);
        refreshableView.addHeaderView(view);
    }

    private void initValues() {
        context = this;
        //获取地点城市Id
        SharedPreferences sharedPreferences = getSharedPreferences("city",MODE_PRIVATE);
        // The filter starts with the city id saved under "cityId" in the "city" preferences, or an
        // empty string if none was saved.
        id_area = sharedPreferences.getString("cityId","");
        pos_list.add(-1);//区域
        pos_list.add(-1);//类型
    }

    private void initListener() {
        area_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                area_image.setImageDrawable(getResources().getDrawable(R.mipmap.up_orange));
                type = "0";
                ps = new PopWinForStore(context, onClickListener, list_area,type,pos_list);
                // A new popup is built on each click and stored in ps so the selection handler can
                // dismiss it.
                ps.showAsDropDown(findViewById(R.id.area_all),17,1);
            }
        });
        type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type_image.setImageResource(R.mipmap.up_orange);
                type = "1";
                ps = new PopWinForStore(context, onClickListener, list_type,type,pos_list);
                ps.showAsDropDown(findViewById(R.id.type_all),17,1);
            }
        });
    }

    /**
     * Sends the page, city and type ids as strings. The reply must be a JSON array with at least
     * one element, and only the first element's list is read.
     */
    private void loadData(final String page_, String id_erea_, String type_id_) {
        Map<String,String> m = new HashMap<String,String>();
        m.put("page",page_);
        m.put("city_id",id_erea_);
        m.put("type_id",type_id_);
        LogUtils.d("canshu","页数"+page_+"city_id"+id_erea_+"type_id"+type_id_);
        xutilsHttp.xpostToData(context, "dschool/schools", m, "list------" , new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<JiaXiaoJB> appList = gson.fromJson(data, new TypeToken<List<JiaXiaoJB>>(){}.getType());
                list = appList.get(0).getList();
                // list and list2 both refer to the same page list; list2 is kept final so the
                // pull-down handler below can clear it.
                final List<JiaXiaoJB.ListBean> list2 = appList.get(0).getList();
                //刷新数据
                list_all.addAll(list2);
                // BOTH enables pull-down (reload from page 1) and pull-up (next page) once the
                // first reply has arrived.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if("1".equals(page_)){
                    adapter = new JiaXiaoForAdapter(context,list_all);
                    listview.setAdapter(adapter);
                } else {
                    // Later pages reuse the adapter built for page "1", which holds list_all, so
                    // appending and notifying is enough to show them.
                    adapter.notifyDataSetChanged();
                }
                // The refresh and item-click listeners are replaced on every reply; each one reads
                // the fields i_page, id_area, id_type and list_all, so it always uses current
                // values.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        //重新加载数据
                        i_page = 1;
                        list2.clear();
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        // Clearing list_all and notifying first empties the screen right away; the
                        // page-1 reply then fills it and builds a new adapter.
                        loadData("1", id_area,id_type);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        //加载下页数据
                        i_page++;
                        loadData( i_page + "", id_area,id_type);

                    }
                });
                // Ends the refresh spinner started by either pull gesture.
                listview.onRefreshComplete();
                //listview点击事件
                ListView actualListView = listview.getRefreshableView();
                actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //position - 2:因为listview加了一个header和headerDivide占了2个空位置
                        Intent intent = new Intent(context,BaoKaoJiaXiaoForDetailsActivity.class);
                        // The first data row arrives as position 2 and maps to list_all index 0.
                        intent.putExtra("id", list_all.get(position - 2).getId());
                        intent.putExtra("price",list_all.get(position -2).getPrice());
                        intent.putExtra("name",list_all.get(position -2).getName());
                        intent.putExtra("image_url", list_all.get(position - 2).getImg_url());
                        startActivity(intent);
                    }
                });
            }
        });
    }
    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //记录pop选中的位置
            switch (type){
                case "0":
                    // Removing then inserting at the same index replaces one slot and keeps both
                    // slots in place. For example, choosing type row 3 turns [-1, -1] into [-1,
                    // 3].
                    pos_list.remove(0);
                    pos_list.add(0,position);
                    break;
                case "1":
                    pos_list.remove(1);
                    pos_list.add(1,position);
                    break;
            }

            i_page = 1;
            if (type.equals("1")){
                // Popup rows follow the order of the name lists, which is also the order of the id
                // lists, so the same position selects the matching id.
                id_type = al_store_type_id.get(position);
                String s1 = al_store_type_name.get(position);
                type_image.setImageDrawable(getResources().getDrawable(R.mipmap.down_gray));
                if(list_all.size() != 0){
                    // list_all is replaced rather than cleared, so the current adapter keeps
                    // showing the old rows until the page-1 reply builds a new adapter around the
                    // new list.
                    list_all = new ArrayList<JiaXiaoJB.ListBean>();
                }
                // The other filter's id is kept, so area and type filters combine in one request.
                loadData("1", id_area, id_type);
            }
            if (type.equals("0")){
                id_area = al_store_address_id.get(position);
                String s1 = al_store_address_name.get(position);
                area_image.setImageDrawable(getResources().getDrawable(R.mipmap.down_gray));
                if(list_all.size() != 0){
                    list_all = new ArrayList<JiaXiaoJB.ListBean>();
                }
                loadData("1", id_area, id_type);
            }
            // Exactly one of the two branches above runs, because type is only ever set to "0" or
            // "1".
            ps.dismiss();
        }
    };

    /**
     * Entries are only appended, never cleared; the lists are filled once, because this method is
     * only called from init.
     */
    private void loadArea() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("district_id", "-1");
        xutilsHttp.xpostToData(context, "index/getDistrictList", m, "区域列表", new CusCallback() {
            @Override
            public void result(String data) {
                ArrayList<String> al;
                al = new ArrayList<>();
                Gson gson = new Gson();
                List<CityBean> appList = gson.fromJson(data, new TypeToken<List<CityBean>>() {
                }.getType());
                for (CityBean b : appList) {
                    al_store_address_id.add(b.getId());
                    al_store_address_name.add(b.getName());
                }
                for (int i = 0; i < al_store_address_name.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Each map carries the display text under "name" for the popup rows.
                    map.put("name",al_store_address_name.get(i));
                    list_area.add(map);
                }
            }
        });
    }

    private void loadType() {
        // No parameters are sent with this request.
        xutilsHttp.xpostToData(context, "dschool/types", null, " type id" , new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreTypeJB> appList = gson.fromJson(data, new TypeToken<List<StoreTypeJB>>(){}.getType());
                for (StoreTypeJB b : appList) {
                    al_store_type_id.add(b.getId());
                    al_store_type_name.add(b.getName());
                }
                // Builds the type popup rows in the same order as al_store_type_id, which the
                // selection handler relies on.
                for (int i = 0; i < al_store_type_name.size(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name",al_store_type_name.get(i));
                    list_type.add(map);
                }
            }
        });
    }


    //轮播图
    private ArrayList<String> uriList_image = new ArrayList<String>();
    /**
     * The carousel calls displayImage for each URL it shows, and Picasso loads that URL into the
     * given view.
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
    private void loadCycleImage() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("type", "3");
        // Requests the banner list with type "3"; each banner's image URL is appended in reply
        // order and handed to the header carousel.
        xutilsHttp.xpostToData(BaoKaoJiaXiaoForActivity.this, "index/getBannerList", m, "-baokaojiaxiao------轮播图", new CusCallback() {
            @Override
            public void result(String data) {
                ArrayList<String> al;
                al = new ArrayList<>();
                Gson gson = new Gson();
                List<BannerJB> appList = gson.fromJson(data, new TypeToken<List<BannerJB>>() {
                }.getType());
                for (BannerJB b : appList) {
                    uriList_image.add(b.getImg_url());
                }
                cycle_image.setImageResources(uriList_image, mAdCycleViewListener);
            }
        });
    }
}

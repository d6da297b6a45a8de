/*
 * Shows a pull-to-refresh list of items fetched page by page from "dschool/trailer" near the
 * coordinates saved under the "city" preferences, with a header view that holds an image carousel
 * and a text line above the list. init runs its steps in a fixed order: initValues sets context,
 * lat and lng before initViews inflates the header with that context and before loadData sends the
 * coordinates. Every list response appends to list_all, which the adapter shows. Pulling down
 * clears everything and reloads page "1", and pulling up asks for the next page number kept in
 * i_page.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.JiuYuanTuoCheForAdapter;
import com.galbeno.sc.Bean.BannerJB;
import com.galbeno.sc.Bean.JiuYuanTuoCheForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ImageCycleView;
import com.galbeno.sc.Utils.LogUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.jiuyuan_tuoche_list)
public class JiuYuanTuoCheForActivity extends BaseActivity {
    /**
     * Created in initViews; each list response sets its mode and refresh listener, and ends its
     * refresh state.
     */
    private PullToRefreshListView listview;
    private Context context;
    /**
     * Carousel image URLs; loadCycleImage appends to it and never clears it.
     */
    private ArrayList<String> uriList_image = new ArrayList<String>();
    private JiuYuanTuoCheForAdapter adapter;
    /**
     * Both coordinates are read as strings and sent unchanged; they are "" when nothing was saved.
     */
    private String lng;
    private String lat;
    private ImageCycleView cycle_image;
    private TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initValues();
        initViews();
        loadData("1");
        loadCycleImage();
        initListener();
    }

    private void initListener() {

    }

    private void initValues() {
        context = this;
        //读取保存的经纬度
        SharedPreferences share = getSharedPreferences("city",
                MODE_PRIVATE);
        lat = share.getString("Latitude", "");
        lng = share.getString("Longitude", "");
    }

    private void initViews() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // The header goes on the inner ListView, so it scrolls with the rows and stays above them.
        ListView refreshableView = listview.getRefreshableView();
        View view = LayoutInflater.from(context).inflate(R.layout.jiuyuan_tuoche_image_pro, null);
        cycle_image = (ImageCycleView) view.findViewById(R.id.cycle_image);
        phone = (TextView) view.findViewById(R.id.phone);
        refreshableView.addHeaderView(view);
    }

    /**
     * Every row shown, across all pages loaded so far; the adapter built for page "1" holds this
     * same list, so later pages only need notifyDataSetChanged.
     */
    List<JiuYuanTuoCheForJB.ListBean> list_all = new ArrayList<>();
    /**
     * Starts at 1; pull up increments it before the request, so the first pull up asks for "2",
     * the next for "3", and a pull down resets it to 1.
     */
    private int i_page = 1;
    private void loadData(final String page_) {
        Map<String, String> m = new HashMap<>();
        m.put("page", page_);
        m.put("lng", lng);
        m.put("lat", lat);
        xutilsHttp.xpostToData(this, "dschool/trailer", m, "jiuyuan---tuoche----list", new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson = new Gson();
                // The response is a JSON array, and only the list inside its first element is
                // used.
                List<JiuYuanTuoCheForJB> appList = gson.fromJson(data, new TypeToken<List<JiuYuanTuoCheForJB>>() {
                }.getType());
                final List<JiuYuanTuoCheForJB.ListBean> list = appList.get(0).getList();
                LogUtils.d("----","----jiyuantuoche----"+list);
                phone.setText("紧急救助热线: 4000000000");
                list_all.addAll(list);
                // 下拉刷新、上拉加载
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // The adapter is created and set only for page "1"; any other page reuses the
                // adapter from the last page "1" response.
                if ("1".equals(page_)) {
                    adapter = new JiuYuanTuoCheForAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                //设置下拉刷新上拉加载
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        // Clearing list_all before notifying empties the visible rows at once,
                        // before the page "1" response arrives and refills them.
                        list.clear();
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadData("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page++;
                        loadData(i_page + "");
                    }
                });
                // Ends the spinner of whichever pull started this request.
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * 顶部轮播图
     */
    private void loadCycleImage() {
        Map<String, String> m = new HashMap<>();
        // Asks for the banner list with type "9", sent as a string.
        m.put("type", "9");
        xutilsHttp.xpostToData(this, "index/getBannerList", m, "jiuyuantuoche-------轮播图", new CusCallback() {
            @Override
            public void result(String data) {
                List<String> uriList = new ArrayList<>();
                Gson gson = new Gson();
                List<BannerJB> appList = gson.fromJson(data, new TypeToken<List<BannerJB>>() {
                }.getType());
                // Adds each banner's image URL in response order, then gives the whole list to the
                // carousel along with the listener below.
                for (BannerJB b : appList) {
                    uriList_image.add(b.getImg_url());
                }
                cycle_image.setImageResources(uriList_image, mAdCycleViewListener);
            }
        });
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // The carousel passes each URL here, and Picasso loads it into the given ImageView.
            Picasso.with(context).load(imageURL).into(imageView);
        }
    };
}

/*
 * Lists results from dschool/driver in a pull-to-refresh list whose header is an image carousel
 * fed by index/getBannerList. Each response's first element gives the rows, appended to list_all,
 * plus a fee shown in yuan and a fee description. The details row passes that description to
 * DaiJiaForDetailsActivity. The location icon opens CityActivity with "activity" set to "qi", and
 * back closes the screen. Every restart resets paging and reloads page 1.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.DaiJiaForAdapter;
import com.galbeno.sc.Bean.BannerJB;
import com.galbeno.sc.Bean.DaiJiaForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.SoftListview.CityActivity;
import com.galbeno.sc.Utils.ImageCycleView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.daijia_list)
public class DaijiaForActivity extends BaseActivity {
    private Context context;
    private PullToRefreshListView listview;
    private DaiJiaForAdapter adapter;
    private List<DaiJiaForJB.ListBean> list;
    /**
     * Accumulated rows from every loaded page; the adapter created on page 1 is backed by this
     * list.
     */
    List<DaiJiaForJB.ListBean> list_all= new ArrayList<>();
    private int i_page = 1;
    private ImageView loc_dj;
    private String price_de;
    private TextView price_desc;
    private RelativeLayout details_all;
    private ImageCycleView cycle_image;
    /**
     * Banner image URLs collected by loadCycleImage; they are appended and never cleared, so the
     * carousel shows each banner added so far.
     */
    private ArrayList<String> uriList_image = new ArrayList<String>();
    /**
     * Carousel callbacks: clicks are ignored, and each image is loaded into its view by Picasso.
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
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the ContentView annotation rather than setContentView, so it must
        // already be applied by super.onCreate before initViews looks up views.
        init();
    }

    private void init() {
        initValues();
        initViews();
        // Empties the accumulated rows so page 1 starts from an empty list.
        list_all.clear();
        loadData("1");
        initListener();
        loadCycleImage();
    }

    private void initValues() {
        context =this;
    }

    private void initViews() {
        loc_dj = (ImageView) findViewById(R.id.loc_dj);
        price_desc = (TextView) findViewById(R.id.price_desc);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        details_all = (RelativeLayout) findViewById(R.id.details_all);
        back = (ImageView) findViewById(R.id.back);
        // The carousel header is inflated with no parent and added to the inner ListView before
        // any adapter is set on it.
        ListView refreshableView = listview.getRefreshableView();
        View view = LayoutInflater.from(context).inflate(R.layout.bao_kao_jia_xiao_list_pro, null);
        //LayoutInflater.from+bao_kao_jia_xiao_list_pro添加头view
        cycle_image = (ImageCycleView) view.findViewById(R.id.cycle_image);
        refreshableView.addHeaderView(view);
    }

    private void loadData() {
        List<DaiJiaForJB.ListBean> list = new ArrayList<>();
        adapter = new DaiJiaForAdapter(context,list);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadData(final String page) {
        Map<String,String> params=  new HashMap<>();
        params.put("page",page);
        xutilsHttp.xpostToData(context, "dschool/driver", params, "----daijia------",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson = new Gson();
                        // Only element 0 of the parsed array is used; an empty array makes get(0)
                        // throw.
                        List<DaiJiaForJB> appList = gson.fromJson(data, new TypeToken<List<DaiJiaForJB>>() {}.getType());
                        list = appList.get(0).getList();
                        final List<DaiJiaForJB.ListBean> list2 = appList.get(0).getList();
                        list_all.addAll(list2);
                        // Updated on every response; the details click passes whatever value is
                        // current, which is null before the first response arrives.
                        price_de = appList.get(0).getFee_desc();
                        price_desc.setText(appList.get(0).getFee()+"元");

                        listview.setMode(PullToRefreshBase.Mode.BOTH);
                        // A page-1 response swaps in a new adapter over list_all; later pages only
                        // notify the existing adapter, so they depend on an earlier page-1 load.
                        if ("1".equals(page)) {
                            adapter = new DaiJiaForAdapter(context,list_all);
                            listview.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }

                        // Re-registered on each response; pull-down clears both lists and reloads
                        // page 1, while pull-up advances i_page, e.g. from 2 to 3, and requests
                        // that page.
                        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                            @Override
                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                i_page = 1;
                                list2.clear();
                                list_all.clear();
                                adapter.notifyDataSetChanged();
                                loadData("1");
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                i_page++;
                                loadData(i_page+"");
                            }
                        });
                        listview.onRefreshComplete();
                    }
                });
    }

    private void initListener() {
        loc_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(context,CityActivity.class);
                // CityActivity receives "qi" under the "activity" extra.
                intent.putExtra("activity","qi");
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        details_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(context,DaiJiaForDetailsActivity.class);
                intent.putExtra("price_de",price_de);
                startActivity(intent);
            }
        });
    }
    private void loadCycleImage() {
        Map<String,String> params = new HashMap<>();
        // Requests the banner list with type parameter 8.
        params.put("type","8");
        xutilsHttp.xpostToData(this, "index/getBannerList", params, "-baokaojiaxiao------轮播图", new CusCallback() {
            @Override
            public void result(String data) {
                List<String> uriList;
                uriList = new ArrayList<>();
                Gson gson = new Gson();
                List<BannerJB>  appList = gson.fromJson(data, new TypeToken<List<BannerJB>>() {}.getType());
                // Every banner's image URL is appended to uriList_image, and the whole list is
                // then handed to the carousel.
                for (BannerJB b: appList) {
                    uriList_image.add(b.getImg_url());
                }
                cycle_image.setImageResources(uriList_image, mAdCycleViewListener);
            }
        });
    }
    /**
     * Runs when the activity comes back from being stopped, such as on returning from a screen it
     * started; it resets to page 1 and reloads. The null check covers an adapter not yet created
     * because no page-1 response has arrived.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        i_page = 1;
        list_all.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData("1");
    }
}

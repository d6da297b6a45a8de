/*
 * Shows one pull-to-refresh list that switches between three paged feeds. Each feed is fetched by
 * posting a "page" parameter to its own endpoint and parsing the reply as a JSON array whose first
 * element carries the rows. Three tab buttons recolour their labels, reset the shared page
 * counter, clear their own backing list and load page 1; the schools feed loads on create and
 * again on restart. On a response, each loader appends the rows and builds a new adapter on page 1
 * or notifies the existing one on later pages. It then rebinds the pull listener, so pulls always
 * reload whichever feed answered last. The city name is read from the "city" preferences and shown
 * in the header.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.QiXiuForSchoolAdapter;
import com.galbeno.sc.Adapter.QiXiuForSchoolRCYLAdapter;
import com.galbeno.sc.Adapter.QiXiuSchoolForQXZPAdapter;
import com.galbeno.sc.Bean.QiXIuSchoolForJB;
import com.galbeno.sc.Bean.QiXiuSchoolQXZPForJB;
import com.galbeno.sc.Bean.QiXiuSchoolRCYLForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.SoftListview.CityActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiXiuSchoolForActivity extends BaseActivity {
    private Context context;
    private RelativeLayout loc_city_all;
    private TextView name_city;
    private ImageView back;
    private PullToRefreshListView listview;
    private QiXiuForSchoolAdapter adapter;
    private QiXiuForSchoolRCYLAdapter adapter_rcyl;
    private QiXiuSchoolForQXZPAdapter adapter_qxzp;
    /**
     * One backing list per feed; each adapter wraps the same list instance, so clear or addAll
     * followed by a notify is what updates the view.
     */
    private List<QiXIuSchoolForJB.ListBean> list_all = new ArrayList<>();
    private List<QiXiuSchoolRCYLForJB.ListBean> list_all_rcyl = new ArrayList<>();
    private List<QiXiuSchoolQXZPForJB.ListBean> list_all_qxzp = new ArrayList<>();
    private String city_name;
    /**
     * Next page to request, shared by all three feeds; tab switches and pull-down reset it to 1,
     * and pull-up increments it.
     */
    private int i_page = 1;

    private LinearLayout qxxx_bt, rcyl_bt, qxzp_bt;
    private TextView qxxx_text, rcyl_text, qxzp_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qi_xiu_school_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();

        list_all.clear();
        loadDataForSchool("1");
    }

    private void initValues() {
        context = this;
        // Empty string when the "city" preferences hold no cityName yet.
        city_name = getSharedPreferences("city", Context.MODE_PRIVATE).getString("cityName", "");
    }

    private void initViews() {
        loc_city_all = (RelativeLayout) findViewById(R.id.loc_city_all);
        name_city = (TextView) findViewById(R.id.name_city);
        name_city.setText(city_name);

        back = (ImageView) findViewById(R.id.back);
        listview = (PullToRefreshListView) findViewById(R.id.listview);

        qxxx_bt = (LinearLayout) findViewById(R.id.qxxx_bt);
        rcyl_bt = (LinearLayout) findViewById(R.id.rcyl_bt);
        qxzp_bt = (LinearLayout) findViewById(R.id.qxzp_bt);

        qxxx_text = (TextView) findViewById(R.id.qxxx_text);
        rcyl_text = (TextView) findViewById(R.id.rcyl_text);
        qxzp_text = (TextView) findViewById(R.id.qxzp_text);
    }

    private void initListener() {
        loc_city_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the city screen closes and this one comes back, onRestart re-reads the city
                // name and reloads the schools feed.
                Intent intent = new Intent(context, CityActivity.class);
                intent.putExtra("activity", "qi");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 学校列表
        qxxx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orange marks the active tab and font_b the other two; each tab listener and
                // onRestart repeat this three-way pattern.
                qxxx_text.setTextColor(getResources().getColor(R.color.font_orange));
                rcyl_text.setTextColor(getResources().getColor(R.color.font_b));
                qxzp_text.setTextColor(getResources().getColor(R.color.font_b));

                // Resetting here keeps a later pull-up from asking the new feed for the previous
                // feed's page count plus one.
                i_page = 1;
                list_all.clear();
                loadDataForSchool("1");
            }
        });

        // 人员列表
        rcyl_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qxxx_text.setTextColor(getResources().getColor(R.color.font_b));
                rcyl_text.setTextColor(getResources().getColor(R.color.font_orange));
                qxzp_text.setTextColor(getResources().getColor(R.color.font_b));

                i_page = 1;
                list_all_rcyl.clear();
                loadDataForSchoolRCLY("1");
            }
        });

        // 招聘列表
        qxzp_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qxxx_text.setTextColor(getResources().getColor(R.color.font_b));
                rcyl_text.setTextColor(getResources().getColor(R.color.font_b));
                qxzp_text.setTextColor(getResources().getColor(R.color.font_orange));

                i_page = 1;
                list_all_qxzp.clear();
                loadDataForSchoolQXZP("1");
            }
        });

    }

    /**
     * 学校列表
     * @param page_ 页码
     */
    private void loadDataForSchool(final String page_) {
        Map<String, String> m = new HashMap<>();
        m.put("page", page_);
        // The endpoint path is relative and the page is sent as a string form value.
        xutilsHttp.xpostToData(context, "cschool/school", m, "----qixiuxuexiao------", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The reply must be a JSON array; only element 0 is read, and its list holds this
                // page's rows.
                List<QiXIuSchoolForJB> list_ = gson.fromJson(data, new TypeToken<List<QiXIuSchoolForJB>>() {
                }.getType());
                List<QiXIuSchoolForJB.ListBean> list = list_.get(0).getList();
                // Rows are appended, so page n adds to pages 1..n-1 already held; every page-1
                // caller clears the list first.
                list_all.addAll(list);
                // BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the
                // next page.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Page "1" binds a fresh adapter, which also replaces whichever feed's adapter was
                // showing; later pages keep the adapter and only notify it.
                if ("1".equals(page_)) {
                    adapter = new QiXiuForSchoolAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The listener is reinstalled on every response, so after a tab switch pulls act
                // on the new feed once its first page has arrived.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all.clear();
                        // Notifying right after clear keeps the adapter's count in step with the
                        // emptied list while the reload is in flight.
                        adapter.notifyDataSetChanged();
                        loadDataForSchool("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Example: with pages 1 and 2 loaded, i_page is 2, so this pull posts page
                        // "3".
                        i_page++;
                        loadDataForSchool(i_page + "");
                    }
                });
                // Ends the pull indicator; it also runs for loads that were not started by a pull.
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * 人员列表
     * @param page_ 页码
     */
    private void loadDataForSchoolRCLY(final String page_) {
        // Same parse, append, bind and rebind cycle as loadDataForSchool, using the person
        // endpoint, list_all_rcyl and adapter_rcyl.
        Map<String, String> m = new HashMap<>();
        m.put("page", page_);
        xutilsHttp.xpostToData(context, "cschool/person", m, "----qixiuxuexiao--rcyl----", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<QiXiuSchoolRCYLForJB> list_ = gson.fromJson(data, new TypeToken<List<QiXiuSchoolRCYLForJB>>() {
                }.getType());
                List<QiXiuSchoolRCYLForJB.ListBean> list_rcyl = list_.get(0).getList();
                list_all_rcyl.addAll(list_rcyl);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page_)) {
                    adapter_rcyl = new QiXiuForSchoolRCYLAdapter(context, list_all_rcyl);
                    listview.setAdapter(adapter_rcyl);
                } else {
                    adapter_rcyl.notifyDataSetChanged();
                }

                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all_rcyl.clear();
                        adapter_rcyl.notifyDataSetChanged();
                        loadDataForSchoolRCLY("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page++;
                        loadDataForSchoolRCLY(i_page + "");
                    }
                });
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * 招聘列表
     * @param page_ 页码
     */
    private void loadDataForSchoolQXZP(final String page_) {
        // Same cycle as loadDataForSchool, using the recruitment endpoint, list_all_qxzp and
        // adapter_qxzp.
        Map<String, String> m = new HashMap<>();
        m.put("page", page_);
        xutilsHttp.xpostToData(context, "cschool/recruitment", m, "----qixiuxuexiao--qxzp----", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<QiXiuSchoolQXZPForJB> list_ = gson.fromJson(data, new TypeToken<List<QiXiuSchoolQXZPForJB>>() {
                }.getType());
                List<QiXiuSchoolQXZPForJB.ListBean> list_qxzp = list_.get(0).getList();
                list_all_qxzp.addAll(list_qxzp);
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("1".equals(page_)) {
                    adapter_qxzp = new QiXiuSchoolForQXZPAdapter(context, list_all_qxzp);
                    listview.setAdapter(adapter_qxzp);
                } else {
                    adapter_qxzp.notifyDataSetChanged();
                }

                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all_qxzp.clear();
                        adapter_qxzp.notifyDataSetChanged();
                        loadDataForSchoolQXZP("1");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page++;
                        loadDataForSchoolQXZP(i_page + "");
                    }
                });
                listview.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // This local shadows the field, so the city_name field keeps the value read in initValues.
        String city_name = getSharedPreferences("city", Context.MODE_PRIVATE).getString("cityName", "");
        name_city.setText(city_name);

        // Always returns to the schools tab, whichever tab was active. All three lists are cleared
        // so that none keeps rows loaded before the restart.
        qxxx_text.setTextColor(getResources().getColor(R.color.font_orange));
        rcyl_text.setTextColor(getResources().getColor(R.color.font_b));
        qxzp_text.setTextColor(getResources().getColor(R.color.font_b));
        i_page = 1;
        list_all.clear();
        list_all_rcyl.clear();
        list_all_qxzp.clear();
        loadDataForSchool("1");
    }
}

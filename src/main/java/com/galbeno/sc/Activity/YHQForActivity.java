/*
 * Shows the user's coupons for one business module. They are split into three tabs by status (1
 * unused, 2 used, 3 expired), each with a count, above a pull-to-refresh list that pages through
 * results. onCreate reads bussiness_module and wherefrom from the launching intent, wires the tab
 * and toolbar clicks, then requests the counts and the first page of status 1. Every list reply
 * merges into list_all, the single list the adapter displays: page "0" replaces its contents and
 * rebuilds the adapter, while any other page appends. Later pulls are driven by i_page and by the
 * status captured in the most recent reply.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.YHQForAdapter;
import com.galbeno.sc.Bean.NewYHQListBean;
import com.galbeno.sc.Bean.YHQNumBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YHQForActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in initValues; used to build the adapter and the ExplainActivity intent.
     */
    private Context context;
    private ImageView iv_back;
    private ImageView iv_tip;
    private PullToRefreshListView listview;
    private YHQForAdapter adapter;
    private RelativeLayout re_nouser;
    private TextView tv_no_user;
    private RelativeLayout re_alreadyuser;
    private TextView tv_alreadyuser;
    private RelativeLayout re_overdue;
    private TextView tv_overdue;
    /**
     * Module key from the intent, sent with both the count request and the list request.
     */
    private String bussiness_module;
    private TextView tv_nouser_num;
    private TextView tv_alreadyuser_num;
    private TextView tv_overdue_num;
    private View v_nouser_line;
    private View v_already_line;
    private View v_overdue_line;
    /**
     * Page counter for pull-up loading. A tab switch or a pull-down resets it to 1, even though
     * those requests send page "0".
     */
    private int i_page = 1;
    /**
     * Status of the tab last clicked. It is null until a tab is clicked, because the first load
     * passes "1" directly.
     */
    private String status;
    /**
     * Backing list shared with the adapter. It is cleared on a tab switch, on a pull-down and on
     * each page "0" reply.
     */
    List<NewYHQListBean.DataBean> list_all = new ArrayList<>();
    /**
     * Passed unchanged to YHQForAdapter.
     */
    private String wherefrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhq_list);
        init();
    }

    /**
     * Intent extras are read before initViews, because initViews fires both requests straight away
     * and they need bussiness_module.
     */
    private void init() {
        bussiness_module = getIntent().getStringExtra("bussiness_module");
        wherefrom = getIntent().getStringExtra("wherefrom");
        initValues();
        initViews();
    }

    private void initValues() {
        context = this;
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        re_nouser = (RelativeLayout) findViewById(R.id.re_nouser);
        tv_no_user = (TextView) findViewById(R.id.tv_no_user);
        tv_nouser_num = (TextView) findViewById(R.id.tv_nouser_num);
        v_nouser_line = (View) findViewById(R.id.v_nouser_line);
        re_alreadyuser = (RelativeLayout) findViewById(R.id.re_alreadyuser);
        tv_alreadyuser = (TextView) findViewById(R.id.tv_alreadyuser);
        tv_alreadyuser_num = (TextView) findViewById(R.id.tv_alreadyuser_num);
        v_already_line = (View) findViewById(R.id.v_already_line);
        re_overdue = (RelativeLayout) findViewById(R.id.re_overdue);
        tv_overdue = (TextView) findViewById(R.id.tv_overdue);
        tv_overdue_num = (TextView) findViewById(R.id.tv_overdue_num);
        v_overdue_line = (View) findViewById(R.id.v_overdue_line);
        // Listeners and both requests start only after every view is found. The initial list
        // request asks for status "1" at page "0".
        initListener();
        loadnumData();
        loadNewData("1", bussiness_module, "0");// 0新数据，传个页数
    }

    /**
     * 优惠券统计
     */
    private void loadnumData() {
        // Shows the unused, used and expired counts from the first YHQNumBean, each in parentheses
        // beside its tab. For example, an un_used_count of 3 shows as "(3)".
        Map<String, String> map = new HashMap<>();
        map.put("bussiness_module", bussiness_module);// 模块
        xutilsHttp.xpostToData(this, "coupon/getCountByUser", map, "优惠券统计", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                System.out.println("优惠券统计==========" + data);
                List<YHQNumBean> appList = new ArrayList<>();
                appList = gson.fromJson(data, new TypeToken<List<YHQNumBean>>() {
                }.getType());
                int expired_count = appList.get(0).getExpired_count();
                int un_used_count = appList.get(0).getUn_used_count();
                int used_count = appList.get(0).getUsed_count();
                tv_nouser_num.setText("(" + un_used_count + ")");
                tv_alreadyuser_num.setText("(" + used_count + ")");
                tv_overdue_num.setText("(" + expired_count + ")");
            }
        });

    }

    private void initListener() {
        re_nouser.setOnClickListener(this);
        re_alreadyuser.setOnClickListener(this);
        re_overdue.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_tip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case shows its own label, count and underline in font_orange and greys the
            // other two tabs with login_txt. The list is cleared and the adapter notified first,
            // so the old tab's rows disappear before the new status loads. Then i_page resets and
            // page "0" is requested.
            case R.id.re_nouser://未使用
                tv_no_user.setTextColor(getResources().getColor(R.color.font_orange));
                tv_nouser_num.setTextColor(getResources().getColor(R.color.font_orange));
                v_nouser_line.setVisibility(View.VISIBLE);
                list_all.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                status = "1";
                i_page = 1;
                loadNewData(status, bussiness_module, "0");
                tv_alreadyuser.setTextColor(getResources().getColor(R.color.login_txt));
                tv_alreadyuser_num.setTextColor(getResources().getColor(R.color.login_txt));
                v_already_line.setVisibility(View.INVISIBLE);
                tv_overdue.setTextColor(getResources().getColor(R.color.login_txt));
                tv_overdue_num.setTextColor(getResources().getColor(R.color.login_txt));
                v_overdue_line.setVisibility(View.INVISIBLE);
                break;
            case R.id.re_alreadyuser://已使用
                tv_alreadyuser.setTextColor(getResources().getColor(R.color.font_orange));
                tv_alreadyuser_num.setTextColor(getResources().getColor(R.color.font_orange));
                v_already_line.setVisibility(View.VISIBLE);
                list_all.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                status = "2";
                i_page = 1;
                loadNewData(status, bussiness_module, "0");
                tv_no_user.setTextColor(getResources().getColor(R.color.login_txt));
                tv_nouser_num.setTextColor(getResources().getColor(R.color.login_txt));
                v_nouser_line.setVisibility(View.INVISIBLE);
                tv_overdue.setTextColor(getResources().getColor(R.color.login_txt));
                tv_overdue_num.setTextColor(getResources().getColor(R.color.login_txt));
                v_overdue_line.setVisibility(View.INVISIBLE);
                break;
            case R.id.re_overdue://已过期
                tv_overdue.setTextColor(getResources().getColor(R.color.font_orange));
                tv_overdue_num.setTextColor(getResources().getColor(R.color.font_orange));
                v_overdue_line.setVisibility(View.VISIBLE);
                list_all.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                status = "3";
                i_page = 1;
                loadNewData(status, bussiness_module, "0");
                tv_no_user.setTextColor(getResources().getColor(R.color.login_txt));
                tv_nouser_num.setTextColor(getResources().getColor(R.color.login_txt));
                v_nouser_line.setVisibility(View.INVISIBLE);
                tv_alreadyuser.setTextColor(getResources().getColor(R.color.login_txt));
                tv_alreadyuser_num.setTextColor(getResources().getColor(R.color.login_txt));
                v_already_line.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Opens ExplainActivity on top of this screen.
            case R.id.iv_tip:
                Intent intent = new Intent(context, ExplainActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 优惠券列表
     *
     * @param status 使用状况 1=未使用,2=已使用,3=已过期
     * @param bussiness_module
     * @param page_
     */
    private void loadNewData(final String status, final String bussiness_module, final String page_) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("bussiness_module", bussiness_module);
        params.put("page", page_);
        // Posts status, module and page. In the reply, the rows are in getData() of the first
        // NewYHQListBean.
        xutilsHttp.xpostToData(this, "coupon/getCouponsByUser", params, "优惠券列表", new CusCallback() {
            @Override
            public void result(String data) {

                System.out.println("优惠券列表data===============" + data);
                Gson gson = new Gson();
                List<NewYHQListBean> appList = new ArrayList<>();
                appList = gson.fromJson(data, new TypeToken<List<NewYHQListBean>>() {
                }.getType());
                List<NewYHQListBean.DataBean> list = appList.get(0).getData();
                // Page "0" replaces the contents of list_all; any other page appends its rows to
                // them.
                if ("0".equals(page_)) {
                    list_all.clear();
                }
                list_all.addAll(list);

                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Page "0" builds a new adapter over list_all; other pages only notify the
                // existing adapter.
                if ("0".equals(page_)) {
                    adapter = new YHQForAdapter(context, list_all, wherefrom);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The refresh listener is registered again on every reply and captures this call's
                // status and module, so pulls reuse the status of the latest reply. Example: after
                // a fresh load i_page is 1, so a pull-up sets it to 2 and requests page "2". A
                // pull-down resets it to 1, clears the list and requests page "0".
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        //下拉刷新
                        i_page = 1;
                        list_all.clear();
                        adapter.notifyDataSetChanged();
                        loadNewData(status, bussiness_module, "0");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        //上拉加载
                        i_page = i_page + 1;
                        loadNewData(status, bussiness_module, i_page + "");
                    }
                });
                // Ends the pull indicator once the new rows are applied.
                listview.onRefreshComplete();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Moves position back by one, for the header row the pull-to-refresh list
                        // places before the data rows.
                        position = position - 1;
                    }
                });
            }
        });
    }


    private void loadData(String page_) {
    }


}

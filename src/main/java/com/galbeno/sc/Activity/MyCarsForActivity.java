/*
 * Shows the user's cards under three tabs that send type "1", "2" or "3". Card counts for each
 * kind come from "card/getCardsInfoByUser" and appear in parentheses beside the tab labels. The
 * card list comes from "card/getCardsByUser" for the current type into a pull-to-refresh list. A
 * tab click resets paging, recolors the tabs and loads page "0" of its type. Pull gestures reuse
 * the current type, and tapping a card opens MyCarsDetailsForActivity with that card's id.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.MyCarsForBYKAdapter;
import com.galbeno.sc.Adapter.MyCarsForXCKAdapter;
import com.galbeno.sc.Adapter.MyCarsForYKTAdapter;
import com.galbeno.sc.Adapter.MySelfcskAdapter;
import com.galbeno.sc.Bean.CSKBean;
import com.galbeno.sc.Bean.MyCskNum;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车神卡
 */
public class MyCarsForActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * Wraps list_all; it is recreated on each page "0" response and only notified for later pages.
     */
    private MySelfcskAdapter adapter;

    private MyCarsForYKTAdapter adapter_yikatong;

    private MyCarsForXCKAdapter adapter_xiche;

    private MyCarsForBYKAdapter adapter_baoyang;

    private PullToRefreshListView listview;

    private customListview listview_yikatong;

    private customListview listview_xiche;

    private customListview listview_baoyang;

    /**
     * Tab headers for the three card kinds; each click goes to onClick.
     */
    private RelativeLayout re_xck, re_byk, re_ykt;

    private Button car_bt_xiche, car_bt_baoyangka, car_bt_yikatong;

    /**
     * Tab labels with their count labels: the selected tab's pair is orange and the others use
     * login_txt.
     */
    private TextView tv_csk, tv_xcknum, tv_byk, tv_byknum, tv_ykt, tv_yktnum;

    private View v_xck_line, v_byk_line, v_ykt_line;

    /**
     * Counts pull-up pages. A pull-down or a tab switch resets it to 1.
     */
    private int i_page = 1;

    /**
     * Cards shown in the list, shared by the adapter, the row click listener and the refresh
     * callbacks.
     */
    List<CSKBean.ListBean> list_all = new ArrayList<>();

    /**
     * Card kind sent as the type parameter; it starts at "1" to match the first tab and the
     * initial load.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_list);

        init();
    }

    private void init() {

        // context must be set before loadNumData, which passes it to the request; the first list
        // load asks for page "0" of type "1".
        initValues();

        initViews();

        initListener();
        loadNumData();
        loadListviewData("0", "1");

    }

    private void loadNumData() {
        // Posts with no parameters; the counts come back as one array element with one field per
        // card kind.
        xutilsHttp.xpostToData(context, "card/getCardsInfoByUser", null, "num", new CusCallback() {


            @Override
            public void result(String data) {

                Gson gson = new Gson();
                List<MyCskNum> appListNum = gson.fromJson(data, new TypeToken<List<MyCskNum>>() {
                }.getType());
                // Wash, common and upkeep counts feed the xck, ykt and byk labels respectively.
                String xckNUm = appListNum.get(0).getWash_card();
                String yktNum = appListNum.get(0).getCommon_card();
                String bykNum = appListNum.get(0).getUpkeep_card();
                // Each count is wrapped in parentheses, so a count of 3 shows as "(3)".
                tv_xcknum.setText("(" + xckNUm + ")");
                tv_byknum.setText("(" + bykNum + ")");
                tv_yktnum.setText("(" + yktNum + ")");

                LogUtils.d("---我的车神卡数量---", data);
            }
        });

    }

    private void initValues() {
        context = this;
    }


    private void initViews() {
        re_xck = (RelativeLayout) findViewById(R.id.re_xck);
        re_byk = (RelativeLayout) findViewById(R.id.re_byk);
        re_ykt = (RelativeLayout) findViewById(R.id.re_ykt);


        tv_xcknum = (TextView) findViewById(R.id.tv_xcknum);
        tv_byknum = (TextView) findViewById(R.id.tv_byknum);
        tv_yktnum = (TextView) findViewById(R.id.tv_yktnum);


        tv_csk = (TextView) findViewById(R.id.tv_csk);
        tv_byk = (TextView) findViewById(R.id.tv_byk);
        tv_ykt = (TextView) findViewById(R.id.tv_ykt);

        v_xck_line = findViewById(R.id.v_xck_line);
        v_byk_line = findViewById(R.id.v_byk_line);
        v_ykt_line = findViewById(R.id.v_ykt_line);

        listview = (PullToRefreshListView) findViewById(R.id.csk_listview);
    }


    private void initListener() {

        re_xck.setOnClickListener(this);
        re_byk.setOnClickListener(this);
        re_ykt.setOnClickListener(this);
        // A card's row opens its usage records; the list's header row comes first.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MyCarsDetailsForActivity.class);
                intent.putExtra("id", list_all.get(position - 1).getId());
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Paging restarts before the chosen tab reloads from page "0".
        i_page = 1;
        switch (v.getId()) {

            case R.id.re_xck:
                // The selected tab gets an orange label, count and visible underline; the other
                // two are greyed and their underlines removed.
                tv_csk.setTextColor(getResources().getColor(R.color.font_orange));
                v_xck_line.setVisibility(View.VISIBLE);
                tv_xcknum.setTextColor(getResources().getColor(R.color.font_orange));
                // Clearing here empties the list straight away; the page "0" response clears it
                // again before adding.
                list_all.clear();
                type = "1";
                loadListviewData("0", type);
                tv_byk.setTextColor(getResources().getColor(R.color.login_txt));
                tv_ykt.setTextColor(getResources().getColor(R.color.login_txt));
                tv_byknum.setTextColor(getResources().getColor(R.color.login_txt));
                tv_yktnum.setTextColor(getResources().getColor(R.color.login_txt));
                v_byk_line.setVisibility(View.GONE);
                v_ykt_line.setVisibility(View.GONE);
                break;
            case R.id.re_byk:
                tv_byk.setTextColor(getResources().getColor(R.color.font_orange));
                v_byk_line.setVisibility(View.VISIBLE);
                tv_byknum.setTextColor(getResources().getColor(R.color.font_orange));
                list_all.clear();
                type = "2";
                loadListviewData("0", type);

                /*
                变颜色
                 */
                tv_csk.setTextColor(getResources().getColor(R.color.login_txt));
                // Greys the wash tab and hides its underline while the upkeep tab is selected.
                tv_xcknum.setTextColor(getResources().getColor(R.color.login_txt));
                v_xck_line.setVisibility(View.GONE);

                tv_ykt.setTextColor(getResources().getColor(R.color.login_txt));
                tv_yktnum.setTextColor(getResources().getColor(R.color.login_txt));
                v_ykt_line.setVisibility(View.GONE);
                break;
            // This branch leaves list_all as it is; the page "0" response still clears it before
            // adding the new cards.
            case R.id.re_ykt:
                tv_ykt.setTextColor(getResources().getColor(R.color.font_orange));
                tv_yktnum.setTextColor(getResources().getColor(R.color.font_orange));
                v_ykt_line.setVisibility(View.VISIBLE);
                // The pull-refresh callbacks read this field when they fire, so later pulls page
                // through this kind.
                type = "3";
                loadListviewData("0", type);

                /*
                变颜色
                 */
                tv_csk.setTextColor(getResources().getColor(R.color.login_txt));
                tv_xcknum.setTextColor(getResources().getColor(R.color.login_txt));
                v_xck_line.setVisibility(View.GONE);

                tv_byk.setTextColor(getResources().getColor(R.color.login_txt));
                tv_byknum.setTextColor(getResources().getColor(R.color.login_txt));
                v_byk_line.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    /**
     * page_ "0" marks a first page: the list is emptied and a new adapter is attached. Any other
     * page adds to the existing list.
     */
    private void loadListviewData(final String page_, String type_) {


        Map<String, String> m = new HashMap<>();
        m.put("type", type_);
        m.put("page", page_);
        // The response is a JSON array whose first element carries this page's cards.
        xutilsHttp.xpostToData(this, "card/getCardsByUser", m, "---车位神卡列表---", new CusCallback() {
            List<CSKBean.ListBean> list;

            @Override
            public void result(String data) {

                Gson gson = new Gson();
                List<CSKBean> appList = gson.fromJson(
                        data, new TypeToken<List<CSKBean>>() {
                        }.getType());
                System.out.println("---车位神卡列表---" + data);
                list = appList.get(0).getList();
                System.out.println("---车位神卡列表list.size()---" + list.size());
                // Clearing in the response, not only in the callers, keeps a reload from repeating
                // rows even when the caller did not clear.
                if ("0".equals(page_)) {
                    list_all.clear();
                }
                list_all.addAll(list);
                // Both pull directions are turned on only after a response has arrived.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                if ("0".equals(page_)) {
                    adapter = new MySelfcskAdapter(context, list_all);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The callbacks read type and i_page when they fire, not when they are set, so a
                // tab switch takes effect for later pulls.
                listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page = 1;
                        list_all.clear();
                        // Notifying after the clear empties the list on screen while the page "0"
                        // request is running.
                        adapter.notifyDataSetChanged();
                        loadListviewData("0", type);
                    }


                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        i_page++;
                        loadListviewData(i_page + "", type);
                    }
                });
                listview.onRefreshComplete();//刷新完成

            }


        });
    }


}

/*
 * Shows the user's fuel cards. loadMyjyk posts page "0" to "fuelcard/getUserCards", keeps the
 * first response element's card list in the list field, and attaches the inner MyAdapter to draw
 * it. A layout is made visible when the returned count is "0". Tapping a row opens
 * jykDetailsActivity with that card's url. initView must run before initValue, because initValue
 * sets listeners on the views it finds.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.MyJYKBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的加油卡列表
 */
public class MySelfJYKActivity extends BaseActivity {

    private ListView lv_myself_jyk;

    /**
     * Parsed response array; only its first element is read.
     */
    private List<MyJYKBean> orderList;

    /**
     * Cards to display; null until the response arrives. Both the adapter and the row click
     * listener index into it.
     */
    private List<MyJYKBean.ListBean> list;

    private ImageView iv_myjyk_back;

    /**
     * Set by getView to the url of the row drawn most recently.
     */
    private String url;

    private LinearLayout ll_specile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myselfjyk);
        // Views are found first because initValue attaches listeners to them and starts the load.
        initView();
        initValue();

    }

    private String imageUrl;
    private String discount;//折扣
    private String newMoney;//价格

    private void initValue() {
        LogUtils.d("initValue===========", "initValue");

        iv_myjyk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMyjyk();

        //点击ListView的item 跳转到加油卡详情页面
        lv_myself_jyk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so the position indexes list directly.
                Intent intent = new Intent(MySelfJYKActivity.this, jykDetailsActivity.class);
                intent.putExtra("url", list.get(position).getUrl());
                startActivity(intent);
            }
        });
        LogUtils.d("url==================", url);
    }

    public void loadMyjyk() {
        LogUtils.d("loadMyjyk1===========", "loadMyjyk");
        Map<String, String> m = new HashMap<>();
        // Always asks for page "0"; this screen does no paging.
        m.put("page", "0");
        xutilsHttp.xpostToData(this, "fuelcard/getUserCards", m, "我的加油卡列表", new CusCallback() {

            @Override
            public void result(String data) {
                System.out.println("data==============" + data);
                Gson gson = new Gson();

                orderList = gson.fromJson(data, new TypeToken<List<MyJYKBean>>() {
                }.getType());
                // count stays the string from the response; the empty layout shows only when it
                // equals "0".
                String count = orderList.get(0).getCount();
                list = orderList.get(0).getList();
                //适配器
                MyAdapter myAdapter = new MyAdapter();
                // A new adapter is set on each response; it reads the list field each time it is
                // called.
                lv_myself_jyk.setAdapter(myAdapter);
                if ("0".equals(count)) {
                    ll_specile.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    private void initView() {
        iv_myjyk_back = (ImageView) findViewById(R.id.iv_myjyk_back);

        lv_myself_jyk = (ListView) findViewById(R.id.lv_myself_jyk);

        ll_specile = (LinearLayout) findViewById(R.id.ll_specile);

    }


    /**
     * 加油卡适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the list field; the adapter is attached only after list has been
            // set.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are looked up in list by position in getView, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the holder kept as the view's tag saves
            // repeated findViewById calls.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(MySelfJYKActivity.this, R.layout.item_myselfjyk, null);
                holder.iv_myjyk = (ImageView) view.findViewById(R.id.iv_myjyk);
                holder.tv_mjyk_money = (TextView) view.findViewById(R.id.tv_mjyk_money);
                holder.tv_zhekou = (TextView) view.findViewById(R.id.tv_zhekou);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            url = list.get(i).getUrl();
            // Picasso shows the zhanwei image while loading and when the load fails.
            Picasso.with(getApplicationContext()).load(list.get(i).getImage()).error(R.mipmap.zhanwei).placeholder(R.mipmap.zhanwei).into(holder.iv_myjyk);

            // Price and discount strings are shown exactly as the response gives them.
            holder.tv_mjyk_money.setText(list.get(i).getDiscounted_total_price());

            holder.tv_zhekou.setText(list.get(i).getDiscount());
            return view;
        }

        /**
         * Holds one row's views so a recycled row skips the view lookups.
         */
        private class ViewHolder {
            public ImageView iv_myjyk;
            public TextView tv_mjyk_money;
            public TextView tv_zhekou;
        }
    }
}

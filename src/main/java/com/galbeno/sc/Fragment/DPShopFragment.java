/*
 * Lists one merchant's goods in a grid, loaded page by page from mall/getMerchantGoodsList. The
 * merchant id comes from the fragment arguments. The category, search term and page are kept in
 * fields that broadcasts and sort taps update before each new request. Every response is appended
 * to shoplist and a fresh adapter is built over it. Sort, category and search first clear the
 * adapter, while a refresh broadcast only advances the page, so its rows accumulate. Grid taps
 * open a detail activity for the tapped goods id.
 */
package com.galbeno.sc.Fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.ShopingDetailActivity;
import com.galbeno.sc.Adapter.DPAllShopAdapter;
import com.galbeno.sc.Bean.DPAllShop;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customGridView;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DPShopFragment extends Fragment implements View.OnClickListener {

    /**
     * Price sort toggle: 1 makes the next price tap request order "1", and 2 makes it request
     * order "2"; each tap flips the value.
     */
    private int flag = 1;
    /**
     * Stays empty until a category broadcast arrives, and is sent as it stands with every request.
     */
    private String category_id="";
    /**
     * A 1-based page number sent with each request. Sorting, category and search reset it to 1,
     * and refresh broadcasts increase it.
     */
    private int page =1;
    /**
     * Accumulates every row received; each response adds to it, and a new adapter is built over
     * it.
     */
    private List<DPAllShop.ListBean> shoplist = new ArrayList<>();
    private String order;
    private DPAllShopAdapter adapter;
    private String merchant_id;
    private String search = "";
    private MReceiver receiver;
    private RefreshReceiver refreshReceiver;
    private customGridView shopGrid;
    private RelativeLayout priceSort;
    private LinearLayout salesSort;
    private ImageView priceup;
    private ImageView pricedown;
    private SearchBroadCast searchReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dpshop,null);
        // Arguments holding merchant_id must be set before the fragment is shown; without
        // arguments getArguments() returns null and this line throws.
        merchant_id = getArguments().getString("merchant_id");
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load asks for page 1 with an empty category and search; the order field has
        // not been assigned yet, so null goes into the request map.
        post_content(page, merchant_id, order,category_id,search);
    }
    // 内容请求
    private void post_content(int page, String merchant_id, final String order, String category_id,String search) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page",""+page);
        map.put("merchant_id",merchant_id);
        map.put("order",order);
        map.put("category_id",category_id);
        map.put("search",search);
        xutilsHttp.xpostToData(
                getActivity(),
                "mall/getMerchantGoodsList",
                map,
                "店铺搜索",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                       Gson gson = new Gson();
                       // The response is a JSON array of DPAllShop, and only the first element's
                       // list is used; an empty array makes get(0) throw.
                       List<DPAllShop> shopList = gson.fromJson(data,new TypeToken<List<DPAllShop>>(){}.getType());
                        List<DPAllShop.ListBean> list = shopList.get(0).getList();
                        shoplist.addAll(list);
                        // On every response a new adapter over the same shoplist replaces the
                        // grid's previous one, so item clicks read from the latest adapter.
                        adapter = new DPAllShopAdapter(getActivity(),shoplist);
                        shopGrid.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }
    // 找到控件
    private void initView(View view) {
        // These three receivers are registered on the activity here and unregistered in onDestroy,
        // so both places must change together. Receivers from an earlier view are released first.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            getActivity().unregisterReceiver(refreshReceiver);
            getActivity().unregisterReceiver(searchReceiver);
        }
        // The action strings "category", "refresh" and "search" decide which receiver a broadcast
        // reaches, so senders must use exactly these strings.
        receiver = new MReceiver();
        refreshReceiver = new RefreshReceiver();
        searchReceiver = new SearchBroadCast();
        IntentFilter filter = new IntentFilter("category");
        getActivity().registerReceiver(receiver,filter);
        IntentFilter refreshFilter = new IntentFilter("refresh");
        getActivity().registerReceiver(refreshReceiver,refreshFilter);
        IntentFilter searchFilter = new IntentFilter("search");
        getActivity().registerReceiver(searchReceiver, searchFilter);

        shopGrid = (customGridView) view.findViewById(R.id.dp_grid);
        priceSort = (RelativeLayout) view.findViewById(R.id.price_sort);
        salesSort = (LinearLayout) view.findViewById(R.id.sales_sort);
        priceup = (ImageView) view.findViewById(R.id.priceup);
        pricedown = (ImageView) view.findViewById(R.id.pricedown);

        priceSort.setOnClickListener(this);
        salesSort.setOnClickListener(this);
        shopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as the adapter index with no offset.
                String goodsId = adapter.getItem(position).getId();
                Intent intent = new Intent(getActivity(),ShopingDetailActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });

    }
    // 监听事件
    @Override
    public void onClick(View v) {
        // 清空原有数据
        if(adapter!= null){
            // Clearing before the request makes the new results replace the shown rows instead of
            // adding to them; before the first response the adapter is null and this is skipped.
            adapter.clear();
        }
        switch (v.getId()) {
            case R.id.sales_sort: // 销量
                    // Sales sort always requests order "3" from page 1. The code is passed
                    // directly and is not stored, so later refresh, category and search requests
                    // send the order field's value instead.
                    page = 1;
                    post_content(page,merchant_id,"3",category_id,search);
                break;
            case R.id.price_sort: // 价格
                // Trace: flag starts at 1, so the first tap swaps the arrow icons one way,
                // requests order "1" and sets flag to 2. The second tap swaps them back, requests
                // order "2" and sets flag to 1.
                if (flag == 1) {
                    priceup.setImageResource(R.mipmap.triangle_nor);
                    pricedown.setImageResource(R.mipmap.triangle_pre);
                        page = 1;
                        post_content(page,merchant_id,"1",category_id,search);
                    flag = 2;
                } else if (flag == 2) {
                    priceup.setImageResource(R.mipmap.triangle_pressed_bg);
                    pricedown.setImageResource(R.mipmap.triangle_normal_bg);
                        page = 1;
                        post_content(page,merchant_id,"2",category_id,search);
                    flag = 1;
                }
                break;
            default:
                break;
        }

    }
    /**
     * Receives broadcasts with action "category" and reads the new id from the "categoryid" extra.
     */
    class MReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stored in the field so later sort and paging requests keep the chosen category. A
            // category pick starts again from page 1 and drops an earlier search term.
            category_id = intent.getStringExtra("categoryid");
            page = 1;
            search = "";
            if(adapter!= null){
                adapter.clear();
            }
            post_content(page,merchant_id,order,category_id,search);
        }
    }
    /**
     * Receives "refresh" broadcasts. Unlike the other handlers it does not clear the adapter, so
     * the next page's rows are appended. Example: starting from page 1, two refreshes request page
     * 2 and then page 3.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Asks for the page after the last one asked for; a category, search or sort has set
          // page back to 1. The value is stored and reused by later requests.
          page++;
            LogUtils.d("刷新页数", "" + page);
            post_content(page,merchant_id,order,category_id,search);

        }
    }
    // 店铺内商品搜索广播接收者
    class SearchBroadCast extends  BroadcastReceiver {

        /**
         * Reads the term from the "search" extra. Unlike a category broadcast, this keeps the
         * current category_id, so the search runs within that category.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stored in the search field, so later sort and paging requests keep the term. A
            // search starts again from page 1.
            search = intent.getStringExtra("search");
            LogUtils.d("fragment",search);
            // 清空原有数据
            if(adapter!= null){
                adapter.clear();
            }
            page = 1;
            post_content(page,merchant_id,order,category_id,search);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // These three calls must match the registrations in initView. The receivers stay active
        // until this point, which comes after the view is destroyed.
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(refreshReceiver);
        getActivity().unregisterReceiver(searchReceiver);
    }
}

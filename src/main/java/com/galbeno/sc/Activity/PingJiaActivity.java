/*
 * Shows the paged comments for one goods item in a pull-to-refresh list. onCreate reads goods_id
 * from the intent, requests page 1 and then installs the refresh listener. Pull-down resets the
 * page field to 1 and pull-up increments it, and both call getComment. Each response is parsed
 * with Gson as a JSON array of ShopPingjia whose first element carries that page's entries. The
 * page field and commentList are shared between the listener and the response callback.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.ShopPJAdapter;
import com.galbeno.sc.Bean.ShopPingjia;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ping_jia)
public class PingJiaActivity extends BaseActivity {

    private String goodsId;
    /**
     * Starts at 1, the first page requested.
     */
    private int page = 1;
    @ViewInject(R.id.pj_listView)
    private PullToRefreshListView listView;
    private ShopPJAdapter pjAdapter;
    /**
     * Backing list handed to the adapter; this class only ever appends to it.
     */
    private List<ShopPingjia.ListBean> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getComment so goodsId holds the intent extra rather than null in the
        // request.
        initValue();
        getComment(page, goodsId);
        initListener();
    }

    private void initListener() {
        // BOTH enables the pull-down and pull-up gestures, which map to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter stays null until the first response arrives, so a pull-down before
                // then skips the clear.
                if (pjAdapter != null) {
                    pjAdapter.clear();
                }
                // The assignment resets the field and passes 1 in one step.
                getComment(page = 1, goodsId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field is advanced before the request, whatever the response; after page 1,
                // the first pull-up asks for page 2.
                page++;
                LogUtils.d("page", page + "");
                getComment(page, goodsId);
            }
        });
    }

    /**
     * The parameter shadows the page field; the callback does not read either.
     */
    private void getComment(int page, String goodsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("goods_id", goodsId);
        xutilsHttp.xpostToData(this, "mall/getCommentList", map, "", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("评价",data);
                Gson gson = new Gson();
                List<ShopPingjia> lists =gson.fromJson(data,new TypeToken<List<ShopPingjia>>(){}.getType());
                // Takes the first array element; an empty array would throw
                // IndexOutOfBoundsException here.
                List<ShopPingjia.ListBean>list=lists.get(0).getList();
                // Each response is appended, so commentList builds up every page loaded so far,
                // and one adapter, created on the first response, wraps the whole list.
                commentList.addAll(list);
                if (pjAdapter == null) {
                    pjAdapter = new ShopPJAdapter(getApplicationContext(), commentList);
                    listView.setAdapter(pjAdapter);
                }
                pjAdapter.notifyDataSetChanged();
                // Ends the refresh indicator once the new rows are applied.
                listView.onRefreshComplete();

            }
        });
    }

    private void initValue() {
        goodsId = getIntent().getStringExtra("goods_id");
    }
}

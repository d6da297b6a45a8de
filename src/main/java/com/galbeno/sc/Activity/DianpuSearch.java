/*
 * Searches stores page by page. Each request posts mall/getMerchantList with the current search
 * text and a page number, and the response rows are appended to list_z. A page-1 response installs
 * a fresh adapter over list_z, while later pages only notify the existing one. Pull-down, the
 * search button and the keyboard action each clear list_z, reset i_page to 1 and request page 1;
 * pull-up asks for the next page. Tapping a row opens DianpuActivity for that store, and the first
 * request, sent from onCreate, uses an empty search text.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.DianpuSearchAp;
import com.galbeno.sc.Bean.DianpuSearchBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 店铺搜索
 */
@ContentView(R.layout.activity_dianpu_search)
public class DianpuSearch extends BaseActivity {
    @ViewInject(R.id.et_seaarch)
    EditText et_seaarch;
    @ViewInject(R.id.lv)
    PullToRefreshListView lv;
    String search = "";
    /**
     * Holds every row loaded since the last reset. The adapters display this same list, so
     * clearing it and notifying empties the screen before new results arrive.
     */
    List<DianpuSearchBean.ListBean> list_z = new ArrayList<>();
    /**
     * The last page requested; for example, after two pull-ups it is 3, and the next pull-up sends
     * "4".
     */
    int i_page = 1;
    DianpuSearchAp adapter_z;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http_post("1");
        onkey();
    }

    private void http_post(final String page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("search",search);
        xutilsHttp.xpostToData(DianpuSearch.this,"mall/getMerchantList",
                map,"店铺搜索",new CusCallback() {
                    @Override
                    public void result(String result) {
                        Gson gson = new Gson();
                        List<DianpuSearchBean> list = gson.fromJson(result,new TypeToken<List<DianpuSearchBean>>(){}.getType());
                        // Only the first array element's list is appended; an empty response array
                        // makes get(0) throw.
                        list_z.addAll(list.get(0).getList());
                        final DianpuSearchAp adapter = new DianpuSearchAp(DianpuSearch.this,list_z);
                        //上下都加载
                        lv.setMode(PullToRefreshBase.Mode.BOTH);
                        LogUtils.d("can","page:"+page+"\nlist_z.size"+list_z.size()+"\ntv_search"+search);
                        // page is compared as text, so only "1" replaces the adapter; any later
                        // page relies on adapter_z already existing.
                        if ("1".equals(page)){
                            //请求1条目覆盖
                            lv.setAdapter(adapter);
                            adapter_z = adapter;
                        }else if (adapter_z != null) {
                            adapter_z.notifyDataSetChanged();
                        }
                        // Ends the spinner whether the pull was up or down.
                        lv.onRefreshComplete();
                        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                            @Override
                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                i_page = 1;
                                list_z.clear();
                                adapter_z.notifyDataSetChanged();
                                http_post("1");
                            }

                            @Override
                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                // i_page advances before sending, so each pull-up asks for the
                                // page after the last one requested.
                                i_page++;
                                http_post(""+i_page);
                            }
                        });
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(DianpuSearch.this,DianpuActivity.class);
                                // PullToRefreshListView puts its loading header at position 0, so
                                // the first store row arrives as position 1 and maps to list_z
                                // index 0.
                                intent.putExtra("merchant_id",list_z.get(position-1).getId());
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    @Event({R.id.back,R.id.bt_s})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.bt_s://搜索
                // The button takes the same steps as the keyboard action below: read the text,
                // drop the old rows and restart at page 1.
                search = et_seaarch.getText().toString();
                list_z.clear();
                if (adapter_z != null) {
                    adapter_z.notifyDataSetChanged();
                }
                i_page = 1;
                http_post("1");
                break;
        }
    }
    //键盘搜索
    private void onkey(){
        et_seaarch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only while the input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                //搜索条件赋值
                search = et_seaarch.getText().toString();
                list_z.clear();
                if (adapter_z != null) {
                    adapter_z.notifyDataSetChanged();
                }
                i_page = 1;
                http_post("1");
                // Returning false leaves the action unconsumed, so the system may still apply its
                // default handling.
                return false;
            }
        });
    }
}

/*
 * Lists insurance companies. initView starts two posts: "index/getBannerList" fills a
 * RollHeaderView that is added to the frame, and "insurance/companyList" fills the grid with the
 * list inside the first element of its reply. Tapping a company opens its url in WebActivity when
 * it has one. Otherwise it opens Chexian2Activity with that company's id.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.BaoxianListap;
import com.galbeno.sc.Bean.BanerBean;
import com.galbeno.sc.Bean.BaoxianBean;
import com.galbeno.sc.Bean.BaoxianListBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.RollHeaderView;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chexian)
public class ChexianActivity extends BaseActivity {

    @ViewInject(R.id.frame)
    FrameLayout frame;
    @ViewInject(R.id.gridView)
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView(){
        post_baner();
        http_post();
    }
    private void http_post(){
        final Map<String,String> m = new HashMap<>();
        m.put("page","-1");
        xutilsHttp.xpostToData(this, "insurance/companyList", m, "保险列表",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson  = new Gson();
                        List<BaoxianBean> app2 = gson.fromJson(data, new TypeToken<List<BaoxianBean>>() {}.getType());

                        // Only the first element's list is used. An empty response array leaves
                        // the grid empty.
                        if (app2.isEmpty()) {
                            return;
                        }
                        // Declared final so the click listener below reads the same list the
                        // adapter shows, which keeps grid positions and list indices aligned.
                        final List<BaoxianListBean> list2 = app2.get(0).getList();

                        // The adapter and the click listener are set inside the callback, so the
                        // grid stays empty and cannot be tapped until the reply arrives.
                        BaoxianListap ap = new BaoxianListap(ChexianActivity.this,list2);
                        gridView.setAdapter(ap);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A url of "" or null leads to the else branch. For null, the
                                // first test passes because "".equals(null) is false, but the null
                                // check then fails, so the company id screen opens instead.
                                if (!"".equals(list2.get(position).getUrl())&&list2.get(position).getUrl()!=null){
                                    Intent intent = new Intent(ChexianActivity.this,WebActivity.class);
                                    intent.putExtra("url", list2.get(position).getUrl());
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(ChexianActivity.this ,Chexian2Activity.class);
                                    intent.putExtra("company_id", list2.get(position).getId());
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                });
    }
    /**
     * type "2" is sent to the banner endpoint, and the reply is parsed as a JSON array of
     * BanerBean.
     */
    private void post_baner(){
        final Map<String,String> m = new HashMap<>();
        m.put("type","2");
        xutilsHttp.xpostToData(this, "index/getBannerList", m, "轮播图",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson  = new Gson();
                        List<BanerBean> appList = gson.fromJson(data, new TypeToken<List<BanerBean>>() {}.getType());

                        List<String> l = new ArrayList<>();
                        List<String> idList = new ArrayList<>();
                        List<String> typeList = new ArrayList<>();
                        // One entry is added per banner, in response order; only the image URLs in
                        // l reach the header view.
                        for (int i=0;i<appList.size();i++){
                            l.add(appList.get(i).getImg_url());
                            idList.add(appList.get(i).getKey_id());
                            typeList.add(appList.get(i).getKey_type());
                        }
                        baner(l);
                    }
                });
    }

    /**
     * Builds a new RollHeaderView on each call and adds it to frame without removing earlier ones,
     * so frame holds one header per banner reply.
     */
    private void baner(final List<String> imgUrlList) {
        RollHeaderView rollHeaderView = new RollHeaderView(ChexianActivity.this);
        rollHeaderView.setImgUrlData(imgUrlList);
        rollHeaderView.setOnHeaderViewClickListener( new RollHeaderView.HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int position) {
                /**
                 * position ： 第几张图片
                 */


            }
        });
        frame.addView(rollHeaderView);
    }
    int [] icon = {
            R.mipmap.a111,R.mipmap.a111,R.mipmap.a111,
            R.mipmap.a111,R.mipmap.a111,R.mipmap.a111,
            R.mipmap.a111,R.mipmap.a111,R.mipmap.a111,
            R.mipmap.a111,R.mipmap.a111,R.mipmap.a111,
            R.mipmap.a111,R.mipmap.a111,R.mipmap.a111,

    };
}

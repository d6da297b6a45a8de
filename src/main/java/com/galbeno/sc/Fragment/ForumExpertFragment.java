/*
 * Shows expert forum posts in a pull-to-refresh list topped by a banner image header. onCreateView
 * builds the list, the header and an empty adapter, and onActivityCreated loads page 1 from
 * forum/forum_index with type 1. Pulling from the end advances the page field and appends the next
 * page, while the pull-down handler clears the list and reloads page 1. A JSON parse failure steps
 * the page back so the next pull retries it. Item taps, offset past the header rows, open a detail
 * activity with the post id.
 */
package com.galbeno.sc.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Activity.ChoiceDetailActivity;
import com.galbeno.sc.Adapter.ForumForZhuanJiaAdapter;
import com.galbeno.sc.Bean.BanerBean;
import com.galbeno.sc.Bean.ForumForJingXuanJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ForumExpertFragment extends Fragment {

    private ForumForZhuanJiaAdapter zhuanJiaAdapter;
    PullToRefreshListView pullView;
    private int page = 1;
    /**
     * FIT_XY stretches the banner to fill the header ImageView, ignoring its aspect ratio.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_expert,null);
        // Order matters: init adds the header before setData sets the adapter, because ListView on
        // older Android versions requires header views to be added before setAdapter.
        init(view);
        setData();
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void init(View view) {
        pullView = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pulling from the end is enabled, so paging runs through onPullUpToRefresh.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addHeadView();
    }
    private void setData(){
        // Starts empty; rows arrive through addAll in the loadData callback.
        zhuanJiaAdapter = new ForumForZhuanJiaAdapter(getActivity(), new ArrayList<ForumForJingXuanJB.ListBean>());
        pullView.setAdapter(zhuanJiaAdapter);
    }
    private void loadData() {
        Map<String,String> map =new HashMap<>();
        map.put("type","1");// 1专家
        map.put("page",page+"");
        xutilsHttp.xpostToData(
                getActivity(),
                "forum/forum_index",
                map,
                "专家在线",
                new CusCallback(){
                    @Override
                    public void result(String data) {
                        try {
                            // The response is a JSON array whose first object holds the page. That
                            // object is turned back into a string and parsed by Gson into
                            // ForumForJingXuanJB.
                            JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
                            String hots = jsonObject.toString();
                            Gson gson = new Gson();
                            ForumForJingXuanJB appList = gson.fromJson(hots, new TypeToken<ForumForJingXuanJB>() {
                            }.getType());
                            List<ForumForJingXuanJB.ListBean> list = appList.getList();
                            zhuanJiaAdapter.addAll(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only a JSONException reaches this rollback. It steps the page back
                            // so the next pull asks for the same page again; for example, a failed
                            // page 3 leaves page at 2 and the next pull requests 3. Page never
                            // drops below 1 here.
                            if (page > 1) {
                                page--;
                            }
                        }

                    }
                });
    }

    private void initListener() {
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page 1 with an empty list, so the reload replaces the rows rather
                // than appending to them.
                zhuanJiaAdapter.clear();
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, and the failure path in loadData undoes
                // it.
                page++;
                loadData();
                // The refresh indicator is dismissed after a fixed 1000 ms, whether or not the
                // response has arrived.
                pullView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        pullView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are treated as header rows, so position 2 maps to adapter item
                // 0 and taps on the headers do nothing.
                if (position >= 2) {
                    ForumForJingXuanJB.ListBean item = zhuanJiaAdapter.getItem(position - 2);
                    String id1 = item.getId();
                    Intent intent = new Intent(getActivity(), ChoiceDetailActivity.class);
                    intent.putExtra("id",id1);
                    startActivity(intent);
                }
            }
        });
    }

    private void addHeadView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_view, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.head);
        Map<String, String> map = new HashMap<>();
        map.put("type", "7");
        xutilsHttp.xpostToData(
                getActivity(),
                "index/getPicture",
                map,
                "图片",
                new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson = new Gson();
                        List<BanerBean> appList = gson.fromJson(data, new TypeToken<List<BanerBean>>() {
                        }.getType());
                        // Only the first picture in the response is bound; an empty response list
                        // makes get(0) throw.
                        String img_url = appList.get(0).getImg_url();
                        x.image().bind(imageView, img_url, imageOptions);
                    }
                }
        );
        // The header is attached right away and stays blank until the callback binds the image.
        pullView.getRefreshableView().addHeaderView(view);
    }
}

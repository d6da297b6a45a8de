/*
 * Shows a list of forum posts that pages in as the user pulls up past the last row, with a banner
 * image above it, and opens a post's detail screen when a row is tapped. onCreateView builds the
 * list, the header and an empty adapter. onActivityCreated then requests page 1. Each page comes
 * from loadData, whose response is appended to the shared adapter. The page field is the cursor
 * that the load, the refresh listener and the failure rollback all share.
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

public class ForumNoviceFragment extends Fragment {
    /**
     * Page number sent with each list request. It starts at 1, is raised before each pull-up load
     * and is stepped back when a response fails to parse.
     */
    private int page = 1;
    private ForumForZhuanJiaAdapter noviceAdapter;
    PullToRefreshListView pullView;

    /**
     * FIT_XY stretches the banner to fill the header image view, whatever its aspect ratio.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_novice, null);
        // The header is added before setData sets the adapter, because older Android versions of
        // ListView refuse headers added after an adapter is set.
        init(view);
        setData();
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        page = 1;
        loadData();
    }

    private void init(View view) {
        pullView = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // PULL_FROM_END makes the list refresh when pulled past its last row, which calls
        // onPullUpToRefresh and drives paging.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addHeadView();
    }

    private void addHeadView() {
        View headView =
                LayoutInflater.from(getActivity()).inflate(R.layout.head_view, null);
        final ImageView imageView = (ImageView) headView.findViewById(R.id.head);
        Map<String, String> map = new HashMap<>();
        map.put("type", "8");
        // The banner request is asynchronous. The header is attached at once, and the image is
        // bound into it whenever the response arrives.
        xutilsHttp.xpostToData(getActivity(), "index/getPicture", map,
                "图片", new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson = new Gson();
                        List<BanerBean> appList = gson.fromJson(data,
                                new TypeToken<List<BanerBean>>() {
                                }.getType());
                        // Only the first banner is shown; nothing is bound when the list is empty.
                        if (appList == null || appList.isEmpty()) {
                            return;
                        }
                        String img_url = appList.get(0).getImg_url();
                        x.image().bind(imageView, img_url, imageOptions);
                    }
                });

        pullView.getRefreshableView().addHeaderView(headView);
    }

    private void setData() {
        // The adapter starts empty. It is filled only through addAll in loadData and emptied by
        // clear on pull-down.
        noviceAdapter = new ForumForZhuanJiaAdapter(getActivity(), new ArrayList<ForumForJingXuanJB.ListBean>());
        pullView.setAdapter(noviceAdapter);
    }

    private void initListener() {
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before resetting to page 1 keeps the reloaded first page from being
                // appended after stale rows.
                noviceAdapter.clear();
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadData();
                // The refresh indicator is dismissed after a fixed 1000 ms, whether or not the
                // page response has arrived by then.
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
                // Positions below 2 are treated as header rows, so the adapter index is the
                // position minus 2. A tap at position 5 opens adapter item 3.
                if (position >= 2) {
                    ForumForJingXuanJB.ListBean item = (ForumForJingXuanJB.ListBean) noviceAdapter.getItem(position - 2);
                    String id1 = item.getId();
                    Intent intent = new Intent(getActivity(), ChoiceDetailActivity.class);
                    intent.putExtra("id", id1);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        // Type "2" and the current page are sent as strings. Each response is appended, so pages
        // accumulate in the order their responses arrive.
        map.put("type", "2");
        map.put("page", "" + page);
        xutilsHttp.xpostToData(getActivity(), "forum/forum_index", map,
                "新手指引", new CusCallback() {
                    @Override
                    public void result(String data) {
                        JSONArray arr = null;
                        try {
                            arr = new JSONArray(data);
                            // Only the first object of the returned array is read, and its list
                            // field holds this page's posts.
                            JSONObject jsonObject = arr.getJSONObject(0);
                            String hots = jsonObject.toString();
                            Gson gson = new Gson();
                            ForumForJingXuanJB appList = gson.fromJson(hots,
                                    new TypeToken<ForumForJingXuanJB>() {
                                    }.getType());

                            List<ForumForJingXuanJB.ListBean> list = appList.getList();
                            noviceAdapter.addAll(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rolling back the page after a parse failure makes the next pull-up
                            // ask for the same page again. If page 3 fails, page returns to 2 and
                            // the next pull-up requests 3. Page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                        }
                    }
                });
    }

}

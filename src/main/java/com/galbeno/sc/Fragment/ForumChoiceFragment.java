/*
 * Lists articles from forum/forum_index, posting type 3 and a page number, and appends the list of
 * the reply's first element to the adapter. The adapter and the page counter are fields, so they
 * outlive a rebuilt view: only the first onCreateView makes the adapter and fetches page 1, and
 * later calls attach the same adapter again. Pulling up at the end fetches the next page, and a
 * row tap opens ChoiceDetailActivity with the article id.
 */
package com.galbeno.sc.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Activity.ChoiceDetailActivity;
import com.galbeno.sc.Adapter.ForumForZhuanJiaAdapter;
import com.galbeno.sc.Bean.ForumForJingXuanJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 精选: the chosen articles (forum/forum_index type 3), the forum's first tab; pulling up loads the
 * next page, and a row opens the article.
 */
public class ForumChoiceFragment extends Fragment {
    private PullToRefreshListView pullView;
    private ForumForZhuanJiaAdapter choiceAdapter;
    /**
     * The 1-based page that is requested next; each pull-up increments it first, and nothing
     * resets it.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the same pull list as the expert tab
        View view = inflater.inflate(R.layout.fragment_forum_expert, container, false);
        pullView = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // Only pulling up from the end is enabled; there is no pull-down reload.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Null only on the first view creation. Keeping the adapter avoids fetching page 1 again
        // and doubling the rows when the view is rebuilt.
        if (choiceAdapter == null) {
            choiceAdapter = new ForumForZhuanJiaAdapter(getActivity(), new ArrayList<ForumForJingXuanJB.ListBean>());
            loadData();
        }
        pullView.setAdapter(choiceAdapter);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadData();
            }
        });
        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's own loading header comes first
                ForumForJingXuanJB.ListBean item = choiceAdapter.getItem(position - 1);
                startActivity(new Intent(getActivity(), ChoiceDetailActivity.class).putExtra("id", item.getId()));
            }
        });
        return view;
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("page", "" + page);
        // The request is asynchronous; its callback appends to the adapter later.
        xutilsHttp.xpostToData(getActivity(), "forum/forum_index", map, "精选", new CusCallback() {
            @Override
            public void result(String data) {
                // The reply is parsed as an array and only its first element is used; its getList
                // holds the rows of this page.
                ForumForJingXuanJB[] pages = new Gson().fromJson(data, ForumForJingXuanJB[].class);
                choiceAdapter.addAll(pages[0].getList());
                // Ends the pull indicator so that another pull-up can start.
                pullView.onRefreshComplete();
            }
        });
    }
}

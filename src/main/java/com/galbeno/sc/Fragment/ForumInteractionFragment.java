/*
 * Shows the forum/momentList posts in a list that can be pulled both ways, driven by a page
 * counter. Pulling down or resuming the fragment resets to page 1 and replaces the rows; pulling
 * up fetches the next page and appends it. Row taps and the adapter's comment callback both go
 * through openPost, which copies the post's fields into extras for ModeratorActivity; the fabiao
 * view opens FaBiaoActivity. Each view creation makes a new, empty adapter, and onResume fills it.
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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Activity.FaBiaoActivity;
import com.galbeno.sc.Activity.ModeratorActivity;
import com.galbeno.sc.Adapter.InteractionAdapter;
import com.galbeno.sc.Bean.InterationBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动: the community posts (forum/momentList), newest first. Pulling down reloads, pulling up loads
 * the next page; a post or its comment area opens ModeratorActivity, the publish button FaBiaoActivity.
 */
public class ForumInteractionFragment extends Fragment {
    private PullToRefreshListView pullView;
    private InteractionAdapter interactionAdapter;
    /**
     * Page of the latest request. A reply for page 1 replaces the rows, and any other page
     * appends.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_interaction, container, false);
        pullView = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        // BOTH enables pulling down and pulling up, which reach the two methods of
        // OnRefreshListener2.
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        interactionAdapter = new InteractionAdapter(getActivity(), new ArrayList<InterationBean>());
        // The comment callback already gives an adapter position, so unlike a row click no header
        // offset is taken off.
        interactionAdapter.setCommentInterface(new InteractionAdapter.CommentInterface() {
            @Override
            public void toComment(int position) {
                openPost(position);
            }
        });
        pullView.setAdapter(interactionAdapter);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before fetching, so that the reply clears the old rows.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 have loaded, pulling up asks for page 3 and appends
                // it.
                page++;
                loadData();
            }
        });
        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's own loading header comes first
                openPost(position - 1);
            }
        });
        view.findViewById(R.id.fabiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FaBiaoActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // a post just published is listed on coming back
        page = 1;
        // This is also the first load, since onCreateView fetches nothing: the list stays empty
        // until here.
        loadData();
    }

    private void loadData() {
        // The page is copied, so a pull that changes page before this reply arrives does not
        // change whether this reply clears the list.
        final int loading = page;
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + loading);
        xutilsHttp.xpostToData(getActivity(), "forum/momentList", map, "互动", new CusCallback() {
            @Override
            public void result(String data) {
                List<InterationBean> list = new Gson().fromJson(data, new TypeToken<List<InterationBean>>() {
                }.getType());
                // Clearing happens in the callback, just before adding, so the old rows stay on
                // screen until new data has come.
                if (loading == 1) {
                    interactionAdapter.clear();
                }
                interactionAdapter.addAll(list);
                // Stops whichever pull indicator is showing.
                pullView.onRefreshComplete();
            }
        });
    }

    private void openPost(int position) {
        // position is an adapter position, with any header offset already taken off by the caller.
        InterationBean item = interactionAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), ModeratorActivity.class);
        intent.putExtra("moment_id", item.getId());
        intent.putExtra("avatar", item.getAvatar());
        intent.putExtra("nickname", item.getNickname());
        intent.putExtra("create_time", item.getCreate_time());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("content", item.getContent());
        // The extra needs an ArrayList of Parcelable items, so the images are copied into a new
        // ArrayList.
        intent.putParcelableArrayListExtra("imgs", new ArrayList<>(item.getImgs()));
        startActivity(intent);
    }
}

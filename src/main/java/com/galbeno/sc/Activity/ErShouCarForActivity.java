/*
 * Shows a paged, pull-to-refresh list of used-car entries fetched from the "dschool/usedCar"
 * endpoint. onCreate runs init, which binds the list view and requests page "1". Each response
 * appends its page to list_all, the one list the adapter displays. Page 1 builds a fresh adapter
 * over list_all, while later pages only notify it, so a later page relies on page 1 having loaded
 * first. The refresh listener set inside every response drives further paging through i_page.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.ErShouCarForAdapter;
import com.galbeno.sc.Bean.ErShouCarForJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErShouCarForActivity extends BaseActivity {

	private ErShouCarForAdapter adapter;
	private Context context;
	private PullToRefreshListView listview;
	private List<ErShouCarForJB.ListBean> list;
	/**
	 * Collects every loaded page in order. The adapter holds a reference to this list, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	List<ErShouCarForJB.ListBean> list_all = new ArrayList<ErShouCarForJB.ListBean>();
	/**
	 * Number of the last page requested: pull-up increments it and pull-down resets it to 1.
	 */
	private int i_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.er_shou_car_list);

		init();
	}

	private void init() {
		initValues();
		initViews();
		loadData("1");
	}

	private void initValues() {
		this.context=this;
	}

	private void initViews() {

		listview = (PullToRefreshListView) findViewById(R.id.listview);
	}

	private void loadData() {
		List<ErShouCarForJB.ListBean> list = new ArrayList<>();
		adapter = new ErShouCarForAdapter(context, list);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
	private void loadData(final String page_){


		Map<String, String> m = new HashMap<>();
		m.put("page", page_);

		xutilsHttp.xpostToData(context, "dschool/usedCar", m, "----ershouche------", new CusCallback() {
			@Override
			public void result(String data) {

				Gson gson = new Gson();
				// The response is a JSON array whose first element carries the page of entries, so
				// an empty array makes get(0) throw.
				List<ErShouCarForJB> appList = gson.fromJson(data, new TypeToken<List<ErShouCarForJB>>() {
				}.getType());
				list = appList.get(0).getList();
				List<ErShouCarForJB.ListBean> list = appList.get(0).getList();
				list_all.addAll(list);

				listview.setMode(PullToRefreshBase.Mode.BOTH);
				// Example: after one pull-up i_page is 2, so page "2" comes in here. It is
				// appended to list_all and only triggers a notify on the existing adapter.
				if ("1".equals(page_)) {
					adapter = new ErShouCarForAdapter(context, list_all);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull-down empties the shown data and notifies the adapter before
						// reloading page "1", which then builds a new adapter over list_all.
						i_page = 1;
						list.clear();
						list_all.clear();
						adapter.notifyDataSetChanged();
						loadData("1");

					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						i_page++;
						loadData(i_page + "");

					}
				});

				listview.onRefreshComplete();
			}
		});
	}
}

/*
 * Paged list of the user's score records, with pull-to-refresh in both directions. loadData posts
 * a page number to user/getScoreRecord and appends the page's items to list_all. Page 1 creates
 * and attaches the adapter; later pages only notify it. Pulling down resets to page 1 and clears
 * the list, and pulling up increments i_page.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.Adapter.JFForAdapter;
import com.galbeno.sc.Bean.JFJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*积分明细*/
public class JFForDetailsForActivity extends BaseActivity{
	private PullToRefreshListView listview;
	//积分明细适配器
	private JFForAdapter adapter;
	//当前有数据第一页为1
	private int i_page=1;
	private Context context;
	List<JFJB.ListBean> list_all = new ArrayList<>();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.jf_details_list);
    	init();
    }
    private void init() {
		initValues();
		// The callback dereferences listview, so it relies on initViews having run before the
		// response is delivered.
		loadData("1");
		initViews();
	}
    
    private void initValues() {
    	context = this;
	}
	private void initViews() {
		listview = (PullToRefreshListView)findViewById(R.id.listview);
	}
	/*请求数据*/
  private void loadData(final String page_) {
      Map<String, String> m = new HashMap<>();
      m.put("page", page_);
	  xutilsHttp.xpostToData(this,"user/getScoreRecord",m,"积分----list",new CusCallback() {
		@Override
		public void result(String data) {
			Gson gson = new Gson();
			// Parses data as a list of JFJB and takes the first element's list. An empty outer
			// list throws.
			List<JFJB.ListBean> list = ((List<JFJB>) gson.fromJson(data, new TypeToken<List<JFJB>>() {}.getType())).get(0).getList();
			 list_all.addAll(list);
             if ("1".equals(page_)) adapter = new JFForAdapter(context, list_all);
             // The mode and refresh listener are set again on every response, replacing the
             // previous listener.
             listview.setMode(PullToRefreshBase.Mode.BOTH);
             if ("1".equals(page_)) {
                 listview.setAdapter(adapter);
             } else {
                 adapter.notifyDataSetChanged();
             }
             listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                 @Override
                 public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                     i_page = 1;
                     list_all.clear();//清除list里面的对象
                     // The list is cleared and notified before the reload, so the view empties
                     // while page 1 loads.
                     adapter.notifyDataSetChanged();
                     loadData("1");
                 }
                 @Override
                 public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                     i_page++;
                    loadData(""+i_page);
                 }
             });
             // Ends the refresh indicator once a response has been handled.
             listview.onRefreshComplete();
		}
	});
	}
}

/*
 * Shows a product list for the category passed in the intent, loading pages from "mall/ShopList"
 * and filtering them by brand and by one price or sales sort chosen from drop-down popups. Filter
 * state lives in the "category" SharedPreferences under categoryid, brand and orderid. Every
 * request path (first load, pull to refresh, page load and popup picks) rebuilds its parameters
 * from that store plus the page field. Each list response replaces the grid's adapter with a new
 * ShoppingAdapter over the shoplist field and adds that page's items, keeping the current one- or
 * two-column layout. The back button clears the store, and tapping a grid item opens
 * ShopingDetailActivity.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galbeno.sc.Adapter.PopWindowAdapter;
import com.galbeno.sc.Adapter.PriceAdapter;
import com.galbeno.sc.Adapter.SalesAdapter;
import com.galbeno.sc.Adapter.ShoppingAdapter;
import com.galbeno.sc.Bean.PingPaiBean;
import com.galbeno.sc.Bean.ShopingBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shoping)
public class ShopingActivity extends BaseActivity implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.ll_layout)
	private LinearLayout ll_layout;
	@ViewInject(R.id.pull_view)
	private PullToRefreshScrollView pullView;
	@ViewInject(R.id.sf_gridView)
	private GridView customGridView;

	@ViewInject(R.id.sf_icon1)
	private ImageView icon1;
	@ViewInject(R.id.sf_icon2)
	private ImageView icon2;
	@ViewInject(R.id.sf_icon3)
	private ImageView icon3;

	@ViewInject(R.id.sf_qiehuan)
	private ImageView qiehuan;


	@ViewInject(R.id.sf_pinpai)
	private TextView pinpai;
    @ViewInject(R.id.sf_jiage)
	private TextView jiage;
	@ViewInject(R.id.sf_sales)
	private TextView sales;

	/**
	 * Stays null until the first list response arrives; the toggle, refresh and popup handlers
	 * check for that.
	 */
	private ShoppingAdapter shoppingAdapter;
	private PopWindowAdapter	popWindowAdapter;
	private PriceAdapter priceAdapter;
	private SalesAdapter  salesAdapter;

	private int idx;

	private customListview lv1;

	/**
	 * Shared list handed to every new ShoppingAdapter built in post_content and setData.
	 */
	private List<ShopingBean.ListBean> shoplist=new ArrayList<>();
	/**
	 * Page number sent with the list request; pull-down and every popup pick reset it to 1, and
	 * pull-up increments it.
	 */
	private int	page=1;
	private SharedPreferences	preferences;
	/**
	 * Brand list filled by post_pinpai; the brand popup is built from whatever this holds when it
	 * opens.
	 */
	private List<PingPaiBean> pinpaiBean;
	private String title_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initValue must run first so that the category id is stored before loadData reads it back
		// in loadContent.
		initValue();
		loadData();
		initListener();
	}

	/**
	 * Builds a fresh adapter over shoplist and keeps the grid's current column count: two columns
	 * give type 2, anything else gives type 1.
	 */
	private void setData() {
		shoppingAdapter = new ShoppingAdapter(this, shoplist);
		if (customGridView.getNumColumns() == 2) {
			shoppingAdapter.setType(2);
			customGridView.setNumColumns(2);
		} else {
			shoppingAdapter.setType(1);
			customGridView.setNumColumns(1);
		}
		customGridView.setAdapter(shoppingAdapter);
	}

	private void initValue() {
		String categoryid=getIntent().getStringExtra("id");
		preferences=getSharedPreferences("category",MODE_PRIVATE);
		// Overwrites any earlier category id; if the intent has no "id", putting null removes the
		// key and later reads fall back to "".
		preferences.edit().putString("categoryid",categoryid).commit();
		title_desc = getIntent().getStringExtra("title_top");
		// Only this exact title string replaces the title text; any other value keeps the layout's
		// title.
		if ("整车销售".equals(title_desc)) {
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText(title_desc);
		}
	}

	private void initListener() {
		customGridView.setOnItemClickListener(this);
		// Both pull directions are enabled: pulling down reloads page 1, and pulling up requests
		// the next page.
		pullView.setMode(PullToRefreshBase.Mode.BOTH);
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			  // The page goes back to 1 and the current adapter is cleared before page 1 is
			  // requested again.
			  page=1;
				if (shoppingAdapter!=null) {
					shoppingAdapter.clear();
				}
				loadContent(page);
			}
			//上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page++;
				loadContent(page);
				// Ends the pull-up indicator after 1000 ms on its own, in addition to the call in
				// post_content's callback.
				pullView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullView.onRefreshComplete();
					}
				},1000);

			}
		});
	}

	private void loadData() {
		post_pinpai();
		loadContent(page);
	}
   //加载品牌
	private void post_pinpai() {

		// The brand request sends no parameters; its result is only stored and appears once the
		// brand popup opens.
		Map<String, String> map = new HashMap<>();
		xutilsHttp.xpostToData(ShopingActivity.this, "Mall/brand", map, "品牌", new CusCallback() {
			@Override
			public void result(String data) {
				Gson gson = new Gson();

				pinpaiBean=gson.fromJson(data,new TypeToken<List<PingPaiBean>>(){}.getType());

			}
		});
	}

	/**
	 * Sends the stored category and brand, as a brand pick does: with categoryid "5" and brand
	 * "9", the request sends category_id=5 and brand=9.
	 */
	private void loadContent(int page) {
		String brand=preferences.getString("brand","");
		String orderId=preferences.getString("orderid","");
		String category_id=preferences.getString("categoryid","");
		// An empty stored id is also sent as "" here, so both branches post the same values and
		// differ only in their log line.
		if (category_id.equals("")){
			LogUtils.d("loginfo","22222");
			post_content(page,"",brand,orderId);

		}else {
			LogUtils.d("loginfo","33333");
			post_content(page, category_id,brand,orderId);
		}

	}

	private void post_content(final int page,String categoryid, String brand, String orderid) {
		Map<String,String> map=new HashMap<>();
		// The page number is sent as a decimal string, e.g. page 3 as "3"; brand and order are
		// sent as given and are empty when nothing is stored.
		map.put("page",""+page);
		map.put("category_id",categoryid);
		map.put("brand",brand);
		map.put("order",orderid);
		LogUtils.d("参数","页数=="+page+"分类=="+categoryid+"品牌=="+brand+"orderId=="+orderid);
		xutilsHttp.xpostToData(ShopingActivity.this, "mall/ShopList", map, "商品列表", new CusCallback() {
			@Override
			public void result(String data) {
				Gson gson = new Gson();
				List<ShopingBean> bean=gson.fromJson(data,new TypeToken<List<ShopingBean>>(){}.getType());

				// Only the first ShopingBean in the response is read, and its list holds the items
				// of the requested page.
				List<ShopingBean.ListBean>  list=bean.get(0).getList();

				// A new adapter over the same shoplist is built on every response, with its type
				// matched to the current column count, before this page's items are added.
				shoppingAdapter = new ShoppingAdapter(ShopingActivity.this, shoplist);
				if (customGridView.getNumColumns() == 2) {
					shoppingAdapter.setType(2);
					customGridView.setNumColumns(2);
				} else {
					shoppingAdapter.setType(1);
					customGridView.setNumColumns(1);
				}
				customGridView.setAdapter(shoppingAdapter);

				shoppingAdapter.addAll(list);
                 pullView.onRefreshComplete();

			}
		});
	}

	@Event({ R.id.back, R.id.sf_qiehuan,R.id.ll_pinpai,R.id.ll_jiage,R.id.ll_sales })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Clearing the whole store drops categoryid, brand and orderid, so the next visit
			// starts with no earlier filters.
			preferences.edit().clear().commit();
			finish();

			break;
		case R.id.sf_qiehuan:
			// Before the first list response there is no adapter, so the toggle does nothing.
			if (shoppingAdapter == null) {
				break;
			}
			// Type 2 switches to one column and type 1 to two columns, updating the toggle icon;
			// the adapter is set again so the grid redraws with the new type.
			if (shoppingAdapter.getType() == 2) {
				customGridView.setNumColumns(1);
				shoppingAdapter.setType(1);
				qiehuan.setImageResource(R.mipmap.qiehuan);
			} else if (shoppingAdapter.getType() == 1) {
				customGridView.setNumColumns(2);
				shoppingAdapter.setType(2);
				qiehuan.setImageResource(R.mipmap.qiehuan2);
			} else {
				break;
			}
			customGridView.setAdapter(shoppingAdapter);
			break;

		case R.id.ll_pinpai:
			idx=1;

			// The pressed arrow stays until the popup closes, when onDismiss resets all three
			// arrows.
			icon1.setImageResource(R.mipmap.triangle_pressed_bg);

			showPopupWindow(ll_layout,1);
			break;
		case R.id.ll_jiage:
			idx=2;
			icon2.setImageResource(R.mipmap.triangle_pressed_bg);
			showPopupWindow(ll_layout,2);
			break;
		case R.id.ll_sales:
			idx=3;
			icon3.setImageResource(R.mipmap.triangle_pressed_bg);
			showPopupWindow(ll_layout,3);
			break;

		}
	}

	// 弹出pop
	private void showPopupWindow(LinearLayout anchor, int type) {

		// A new popup and content view are built on each click, so the adapters and the item
		// listener are recreated each time too.
		PopupWindow popupWindow = new PopupWindow(this);

		View contentView = LayoutInflater.from(this).inflate(R.layout.windows_popupwindow, null);

		popupWindow.setOnDismissListener(this);
		
		// 设置宽度
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		// 设置显示视图
		popupWindow.setContentView(contentView);

		// 设置弹出窗体是否可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 设置背景
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// 设置位置
		popupWindow.showAsDropDown(anchor);

		lv1 = (customListview) contentView.findViewById(R.id.lv1);
		LinearLayout lv1_layout=(LinearLayout)contentView.findViewById(R.id.lv_layout);

		ViewGroup.LayoutParams params=lv1_layout.getLayoutParams();
		// Sets the width in the list container's existing layout params to match its parent.
		params.width=LayoutParams.MATCH_PARENT;

		// Type 1 lists brands from pinpaiBean, type 2 the price array resource and type 3 the
		// sales array resource.
		switch (type){
			case 1:
				popWindowAdapter = new PopWindowAdapter(this,pinpaiBean);
				lv1.setAdapter(popWindowAdapter);
				break;
			case 2:
				priceAdapter = new PriceAdapter(this, initArrayData(R.array.price));
				lv1.setAdapter(priceAdapter);
				break;
			case 3:
				salesAdapter = new SalesAdapter(this, initArrayData(R.array.sales));
				lv1.setAdapter(salesAdapter);
				break;
		}

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// These fields belong to this one popup's listener, so they start as null each time a
			// popup is built.
			private  String orderid;
			private String brand;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Every pick restarts from page 1 and clears the current list before the filtered
				// request.
				page=1;
				if (shoppingAdapter!=null) {
					shoppingAdapter.clear();
				}

				// A brand pick stores the brand id, shows its name in the brand header and
				// requests page 1 with the stored category and order.
				if (parent.getAdapter() instanceof PopWindowAdapter) {
					PingPaiBean  item=popWindowAdapter.getItem(position);
					brand=item.getId();
					String name=item.getName();
					setHeadText(1,name);
					String categoryid=preferences.getString("categoryid","");
					SharedPreferences.Editor  edit=preferences.edit();
					edit.putString("brand",brand);
					edit.commit();

					// The brand pick sends the stored orderid.
					orderid=preferences.getString("orderid","");
					post_content(1,categoryid,brand,orderid);

				}
				if (parent.getAdapter() instanceof PriceAdapter) {
					// Only the first two rows set a code: row 0 sends order "1" and row 1 sends
					// "2". Picking row 1, for example, stores orderid "2" and requests page 1 with
					// order=2 and the stored brand.
					if (position==0){
						orderid="1";
					}else if (position==1){
						orderid="2";
					}
					String item=	priceAdapter.getItem(position);
					setHeadText(2,item);
					String brand=preferences.getString("brand","");
					// Price and sales codes share the orderid key, so a price pick replaces any
					// earlier sales sort, and a sales pick replaces any earlier price sort.
					preferences.edit().putString("orderid",orderid).commit();
					String categoryid=preferences.getString("categoryid","");
					post_content(1,categoryid,brand,orderid);
				}
				if (parent.getAdapter() instanceof SalesAdapter) {
					// Row 0 sends order "3" and row 1 sends "4", and the code is stored the same
					// way as a price pick.
					if (position==0){
						orderid="3";
					}else if (position==1){
						orderid="4";
					}

					String item=salesAdapter.getItem(position);
					setHeadText(3,item);
					preferences.edit().putString("orderid",orderid).commit();
					String	categoryid=preferences.getString("categoryid","");
					String brand=preferences.getString("brand","");
					post_content(1,categoryid,brand,orderid);
				}

				// Dismissing after the request triggers onDismiss, which restores all three
				// arrows.
				popupWindow.dismiss();
			}
		});

	}
    //设置头部文字
    private void setHeadText(int index,String name) {
		// Index 1 writes the brand header, 2 the price header and 3 the sales header; any other
		// index changes nothing.
		switch (index){
			case 1:
				pinpai.setText(name);
				break;
			case 2:
				jiage.setText(name);
				break;
			case 3:
				sales.setText(name);
				break;
		}

	}

	// 初始化需要显示的数据
	private List<String> initArrayData(int arrayId) {
		// Copies the string array resource in order, e.g. a three-item array gives a three-element
		// list.
		List<String> list = new ArrayList<String>();
		String[] array = getResources().getStringArray(arrayId);
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

    //默认箭头样式
	@Override
	public void onDismiss() {
		// Resets all three arrows, whichever filter opened the popup.
		icon1.setImageResource(R.mipmap.triangle_normal_bg);
		icon2.setImageResource(R.mipmap.triangle_normal_bg);
		icon3.setImageResource(R.mipmap.triangle_normal_bg);
	}

	/**
	 * item click event
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is looked up in the adapter, and only that item's id goes to the
		// detail screen as "goodsId".
		ShopingBean.ListBean item=shoppingAdapter.getItem(position);
		String goodsId =item.getId();

		Intent intent = new Intent(ShopingActivity.this, ShopingDetailActivity.class);

		intent.putExtra("goodsId", goodsId);
		startActivity(intent);
	}

}

/*
 * Lets the user pick a discount product from the fuelcard/fuelCardProducts list and a monthly
 * amount, shows the original price, the discounted price and the saving, and passes the choice on
 * to BuyJYKActivity. loadData splits each product's fields into parallel lists indexed by product
 * position. kaPosition is the shared index into all of those lists, and num holds the current
 * monthly amount. The first load, grid taps and the add and reduce buttons all recompute prices
 * from these two values. The buttons do nothing until min_priceList has arrived. loadTipData fills
 * two tip texts from a separate endpoint, and App Indexing is started in onStart and ended in
 * onStop.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.JykDecountAdapter;
import com.galbeno.sc.Bean.CZTipBean;
import com.galbeno.sc.Bean.JYKzhekouBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.CustomczGridView;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewJYKchongzActivity extends BaseActivity implements View.OnClickListener {

	private ImageView view;
	private TextView tv_czlimit, tv_cztip;

	private String imageUrl, imageUrl1, imageUrl2, imageUrl3;
	private String[] mImageIds = {imageUrl, imageUrl1, imageUrl2, imageUrl3};

	private CustomczGridView jyk_gridview;
	private ImageView jyk_back;
	private ImageView jyk_reduce, jyk_add;
	private TextView jyk_count;
	private Button jyk_next;
	private TextView tv_old_p, tv_new_p, tv_save_p, tv_jyk, tv_moth_detailp, tv_moth_detailms, tv_detail_totalp;
	private TextView tv_units1, tv_units2;
	/**
	 * Current monthly amount. It is set to the selected product's min price on load and on each
	 * grid tap, and it changes in steps of 100 through the add and reduce buttons.
	 */
	private int num;
	private int newp;
	private LinearLayout ll_detail_jyk;

	/**
	 * These lists are parallel: each holds one field of every product at the same index. They are
	 * rebuilt together in loadData, so one index, kaPosition, addresses all of them.
	 */
	private List<JYKzhekouBean> appList;
	private List<String> imageUrls;
	private List<String> discountsList;
	private List<String> mothList;
	private List<String> unitsList;
	private List<String> idList;
	private List<String> discount_descList;
	private List<String> desc;
	private List<String> min_priceList;
	private List<String> timeList;
	private String id;

	/**
	 * Client for the App Indexing API.
	 */
	private GoogleApiClient client;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newjykchongz);
		initView();
		initValue();

		// Built in onCreate because onStart, which runs after onCreate, connects this client.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}


	private void initValue() {
		loadData();
		loadTipData();
	}


	private void initView() {
		jyk_gridview = (CustomczGridView) findViewById(R.id.jyk_gridview);
		tv_czlimit = (TextView) findViewById(R.id.tv_czlimit);
		tv_cztip = (TextView) findViewById(R.id.tv_cztip);
		jyk_back = (ImageView) findViewById(R.id.jyk_back);
		jyk_reduce = (ImageView) findViewById(R.id.jyk_reduce);
		jyk_add = (ImageView) findViewById(R.id.jyk_add);
		jyk_count = (TextView) findViewById(R.id.jyk_count);
		jyk_next = (Button) findViewById(R.id.jyk_next);
		tv_old_p = (TextView) findViewById(R.id.tv_old_p);
		tv_new_p = (TextView) findViewById(R.id.tv_new_p);
		tv_save_p = (TextView) findViewById(R.id.tv_save_p);
		tv_jyk = (TextView) findViewById(R.id.tv_jyk);
		ll_detail_jyk = (LinearLayout) findViewById(R.id.ll_detail_jyk);
		tv_units1 = (TextView) findViewById(R.id.tv_Units1);
		tv_units2 = (TextView) findViewById(R.id.tv_Units2);
		tv_moth_detailp = (TextView) findViewById(R.id.tv_moth_detailp);
		tv_moth_detailms = (TextView) findViewById(R.id.tv_moth_detailms);
		tv_detail_totalp = (TextView) findViewById(R.id.tv_detail_totalp);
		jyk_back.setOnClickListener(this);
		jyk_reduce.setOnClickListener(this);
		jyk_add.setOnClickListener(this);
		jyk_count.setOnClickListener(this);
		jyk_next.setOnClickListener(this);
		ll_detail_jyk.setOnClickListener(this);
		tv_jyk.setOnClickListener(this);

	}


	/**
	 * Index of the selected product in the parallel lists. It stays 0 until a grid item is tapped,
	 * so the first product is shown on load.
	 */
	private int kaPosition = 0;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.jyk_back:

				finish();
				break;
			case R.id.tv_jyk:

				Intent intent1 = new Intent(this, ProblemActivity.class);
				startActivity(intent1);
				break;
			case R.id.jyk_reduce:
				// min_priceList is null until loadData's reply arrives, so until then presses on
				// the buttons are ignored.
				if (min_priceList == null) break;
				int mim_price = Integer.parseInt(min_priceList.get(kaPosition));
				// num steps down only while it is above the product's minimum. With a minimum of
				// 500, a num of 600 becomes 500, and a further press at 500 shows the
				// minimum-amount toast instead.
				if (num > mim_price) {
					num -= 100;
					jyk_count.setText(num + unitsList.get(kaPosition));
					oldPrices();
				} else {
					Toast.makeText(getApplicationContext(), "当前折扣每月充值金额不少于" + mim_price + "元", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.jyk_add:
				if (min_priceList == null) break;

				// Upper bound is 30000: at 29900 a press gives 30000, and after that only the
				// limit toast shows. The count text is rewritten in both cases.
				if (num < 30000) {
					num += 100;
					oldPrices();
				} else {
					Toast.makeText(getApplicationContext(), "最高充值额度为30000元", Toast.LENGTH_SHORT).show();
				}
				jyk_count.setText(num + unitsList.get(kaPosition));
				break;
			case R.id.jyk_next:
				if (min_priceList == null) break;
				// The summary is read back from the text views that oldPrices or the grid handler
				// last wrote, so the extras match what is on screen.
				String moth = tv_moth_detailms.getText().toString();
				String totle = tv_detail_totalp.getText().toString();
				String jykzhifuNewp = tv_new_p.getText().toString();
				String unit1 = tv_units1.getText().toString();
				String unit2 = tv_units2.getText().toString();
				Intent intent = new Intent(this, BuyJYKActivity.class);
				intent.putExtra("product_id", idList.get(kaPosition));
				intent.putExtra("price", num + "");
				intent.putExtra("moth", moth + "");
				intent.putExtra("totle", totle + "");
				intent.putExtra("jykzhifuNewp", jykzhifuNewp + "");
				intent.putExtra("unit1", unit1 + "");
				intent.putExtra("unit2", unit2 + "");
				// Posted sticky before the activity starts, so a subscriber that registers later
				// in the new screen still receives the discounted price.
				EventBus.getDefault().postSticky(new MessageEvent(jykzhifuNewp));
				startActivity(intent);
				break;

		}
	}


	/**
	 * Recomputes the prices for num and the selected product: original = num × months, paid =
	 * original × discount / 100, and saving = original − paid. For example, num 500, 12 months and
	 * discount 95 give 6000, 5700 and 300. Because the values are floats, they display as
	 * "6000.0", "5700.0" and "300.0".
	 */
	private void oldPrices() {
		int moth = Integer.parseInt(mothList.get(kaPosition));

		float discount = Float.parseFloat(discountsList.get(kaPosition));


		float oldp = num * moth;
		float newp = oldp * discount / 100;
		float save = oldp - newp;

		tv_old_p.setText("" + oldp);
		tv_new_p.setText("" + newp);
		tv_save_p.setText("" + save);

		tv_moth_detailp.setText(num + "");
		tv_moth_detailms.setText(moth + "");
		tv_detail_totalp.setText(oldp + "");

	}


	/**
	 * Builds the App Indexing view action for this page.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder().setName("JYKchongz Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder("http://schema.org/ViewAction").setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus").build();
	}

	/**
	 * Connects the client before starting the view action that uses it. onStop ends the action
	 * first and then disconnects, in the reverse order.
	 */
	@Override
	public void onStart() {
		super.onStart();
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	/**
	 * Shows the description and remark of the reply's first element, so the reply must hold at
	 * least one CZTipBean.
	 */
	private void loadTipData() {
		xutilsHttp.xpostToData(NewJYKchongzActivity.this, "fuelcard/statement", null, "",
				new CusCallback() {

					@Override
					public void result(String result) {

						Gson gson = new Gson();

						List<CZTipBean> appczList = gson.fromJson(result, new TypeToken<List<CZTipBean>>() {
						}.getType());


						tv_czlimit.setText(appczList.get(0).getDescription());
						tv_cztip.setText(appczList.get(0).getRemark());
					}
				});
	}

	/**
	 * Parses the products and rebuilds every parallel list from scratch. It then sets num to the
	 * selected product's min price and attaches the grid adapter and handlers. Finally it shows
	 * the prices for kaPosition, computed the same way a grid tap computes them.
	 */
	private void loadData() {
		xutilsHttp.xpostToData(NewJYKchongzActivity.this, "fuelcard/fuelCardProducts", null,
				"获取折扣卡信息", new CusCallback() {

					@Override
					public void result(String result) {
						String msg = result;
						Gson gson = new Gson();
						appList = gson.fromJson(msg, new TypeToken<List<JYKzhekouBean>>() {
						}.getType());
						int size = appList.size();
						System.out.println("shuju====================" + result);

						imageUrls = new ArrayList<String>();
						discountsList = new ArrayList<String>();
						mothList = new ArrayList<String>();
						unitsList = new ArrayList<String>();
						timeList = new ArrayList<String>();
						idList = new ArrayList<String>();
						discount_descList = new ArrayList<String>();
						desc = new ArrayList<String>();
						min_priceList = new ArrayList<String>();
						// add(i, …) appends, because i always equals each list's current size
						// inside this loop.
						for (int i = 0; i < appList.size(); i++) {
							//图片
							imageUrls.add(i, appList.get(i).getImage());
							//折扣
							discountsList.add(i, appList.get(i).getDiscount());
							//月数
							mothList.add(i, appList.get(i).getMonth());
							//id
							idList.add(i, appList.get(i).getId());
							//折扣
							discount_descList.add(i, appList.get(i).getDiscount_desc());
							desc.add(i, appList.get(i).getDesc());

							unitsList.add(i, appList.get(i).getUnit());
							timeList.add(i, appList.get(i).getTime());
							min_priceList.add(i, appList.get(i).getMin_price());


						}
						// The reply must contain at least one product, because index kaPosition is
						// read here at once.
						num = Integer.parseInt(min_priceList.get(kaPosition));
						final JykDecountAdapter adapter = new JykDecountAdapter(NewJYKchongzActivity.this.getApplication(), jyk_gridview, discount_descList, desc);
//        数据绑定
						jyk_gridview.setAdapter(adapter);
//		//设置按下的颜色
						jyk_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
//		//单选模式
						jyk_gridview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
						// A tap selects that product and resets num to its min price, discarding
						// any amount set with add or reduce. The prices, units and count text are
						// recomputed with the oldPrices formula, and the adapter marks the item
						// selected.
						jyk_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
								kaPosition = i;
//								生效的月数
								int oldMoth = Integer.parseInt(mothList.get(kaPosition));
//								折扣
								float discount = Float.parseFloat(discountsList.get(kaPosition));
								//		根据最小金额充值
								num = Integer.parseInt(min_priceList.get(kaPosition));
//								原价
								float oldp = num * oldMoth;
//								newp原价乘折扣
								float newp = oldp * discount / 100;
//								原价减newp
								float save = oldp - newp;

								tv_old_p.setText("" + oldp);
								tv_new_p.setText("" + newp);
								tv_save_p.setText("" + save);

								tv_moth_detailp.setText(num + "");
								tv_moth_detailms.setText(oldMoth + "");
								tv_detail_totalp.setText(oldp + "");
								jyk_count.setText(min_priceList.get(kaPosition) + unitsList.get(kaPosition));
								tv_units1.setText(unitsList.get(kaPosition));
								tv_units2.setText(timeList.get(kaPosition));

								adapter.changeSelected(i);
							}
						});
						// Keeps the adapter's highlight in step when the selection changes through
						// focus or keys, not only through taps.
						jyk_gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
								adapter.changeSelected(i);
							}

							@Override
							public void onNothingSelected(AdapterView<?> adapterView) {

							}
						});
						System.out.println("idList==============" + idList.toString());

//				生效的月数
						int oldMoth = Integer.parseInt(mothList.get(kaPosition));
//				折扣
						float discount = Float.parseFloat(discountsList.get(kaPosition));

//				原价
						float oldp = num * oldMoth;
//				newp原价乘折扣
						float newp = oldp * discount / 100;
//				原价减newp
						float save = oldp - newp;

						jyk_count.setText(num + unitsList.get(kaPosition));
						tv_old_p.setText("" + oldp);
						tv_new_p.setText("" + newp);
						tv_save_p.setText("" + save);

						tv_moth_detailp.setText(num + "");
						tv_moth_detailms.setText(oldMoth + "");
						tv_detail_totalp.setText(oldp + "");
						tv_units1.setText(unitsList.get(kaPosition));
						tv_units2.setText(timeList.get(kaPosition));
					}


				});

	}


	//	适配器
	private class JYKAdapter extends PagerAdapter {

		/**
		 * The page count follows imageUrls, which is null until loadData has run.
		 */
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Creates a new ImageView for each page and has Picasso load that page's URL, with the
		 * zhanwei image shown while loading and on failure. The view is added to the container and
		 * returned as the page key, which isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

//------------------------------------设置图片-------------------------------------------------

			view = new ImageView(NewJYKchongzActivity.this);
			Picasso.with(getApplicationContext()).load(imageUrls.get(position)).error(R.mipmap.zhanwei)
					.placeholder(R.mipmap.zhanwei).into(view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's view, the same object that instantiateItem returned.
			container.removeView((View) object);
		}
	}
}

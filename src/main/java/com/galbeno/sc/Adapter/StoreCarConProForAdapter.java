/*
 * Lists goods with name, price, store price, sold count and an image that UrlImageViewHelper loads
 * from the item's URL. The constructor's num and type decide how many rows show: "more" shows the
 * whole list, and any other value shows at most num rows from the start. Rows read mList directly
 * by position, so the list passed in is the source for both the count and the binding.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.CarConPro_JB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 商品列表的适配器
 */
public class StoreCarConProForAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<CarConPro_JB.ListBean> mList;            //list数据集合
	/**
	 * Row limit that getCount applies when type is not "more".
	 */
	int num;
	String type;

	public StoreCarConProForAdapter(Context c, List<CarConPro_JB.ListBean> list, int num1,
									String type) {
		mInflater = LayoutInflater.from(c);
		mContext=c;
		mList = list;
		this.num = num1;                //限定数据显示个数，：如显示3个，
		this.type = type;              //以及判断是否为全部，：more
		System.out.println("---全部户型-mList:"+mList);
	}

	@Override
	public int getCount() {
		// Example: num 3 with any type other than "more" gives 3 rows, even if mList holds 10.
		// With "more" it gives mList.size(), or 0 for a null list. Outside "more", the count is
		// capped at mList.size() when mList holds fewer than num items.
		return "more".equals(type) ? mList != null ? mList.size() : 0
				: mList != null ? Math.min(num, mList.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions below getCount never exceed mList.size(), so this index stays in range.
		return mList.get(position);           //返回对应元素
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新创建条目视图
		if (true) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row's root layout params from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.store_car_con_pro_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price_store = (TextView) convertView
					.findViewById(R.id.price_store);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getName());
		// For a price of 25 the text reads ¥:25; the store price and sold count get their own
		// fixed prefixes.
		holder.price.setText("¥:"+mList.get(position).getPrice());
		holder.price_store.setText("门市价:¥"+mList.get(position).getStore_price());
		holder.num.setText("已售:"+mList.get(position).getSold_number());
		String url = mList.get(position).getImg_url();
		UrlImageViewHelper.setUrlDrawable(holder.image, url);
		return convertView;
	}

	/**
	 * The holder fields are public and filled in getView rather than in a constructor.
	 */
	public final class ViewHolder {
		public TextView name, price, price_store, num;
		public ImageView image; // 商品图片

	}
}

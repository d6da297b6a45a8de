/*
 * Fills a grid of MiaoshaBean.ListBean items with the name, a stock line, the original and current
 * prices in yuan, and an image loaded by xUtils. Every bound tv_qg view is collected into tvList
 * so that setStart can later give all of them the sim_bg background. An mStaute of "1" applies
 * that background during binding instead. is_m and mStaute are fixed at construction.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.MiaoshaBean;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MiaoshaGvAdapter extends BaseAdapter{

	private Context mContext;
	private List<MiaoshaBean.ListBean> mInfos;
	boolean is_m;
	/**
	 * mStaute is only compared with "1", so null or any other value leaves tv_qg's background
	 * untouched during binding.
	 */
	public MiaoshaGvAdapter(Context context, List<MiaoshaBean.ListBean> infos, boolean m, String mStaute){
		mContext = context;
		mInfos = infos;
		is_m = m;
		this.mStaute = mStaute;
	}
	
	@Override
	public int getCount() {
		int ret = 0;
		if(mInfos != null){
			ret = mInfos.size();
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Collects every bound tv_qg so setStart can repaint them all at once. Each view is kept
	 * only once.
	 */
	List<TextView> tvList = new ArrayList<TextView>();
	/**
	 * One ImageOptions instance is shared by every image bind: fit-center scaling, with
	 * R.mipmap.zhanwei shown while loading and on failure.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
	.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
	.setLoadingDrawableId(R.mipmap.zhanwei)
	.setFailureDrawableId(R.mipmap.zhanwei)
	.build();
	String mStaute;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;
		if(!(is_m && position >= mInfos.size())){
			if(convertView != null){
				ret = convertView;
			}else{
				ret = LayoutInflater.from(mContext).inflate(R.layout.gridview_home_item, parent, false);
			}


			// The holder is read from the tag rather than tied to the inflate branch, so a
			// recycled view reuses its holder and a new view has its holder built once.
			ViewHolder holder = (ViewHolder) ret.getTag();
			if(holder == null){
				holder = new ViewHolder();
				holder.iv1 = (ImageView) ret.findViewById(R.id.iv1);
				holder.tv_name1 = (TextView) ret.findViewById(R.id.tv_name1);
				holder.tv_kucun1 = (TextView) ret.findViewById(R.id.tv_kucun1);
				holder.tv_yuanjia = (TextView) ret.findViewById(R.id.tv_yuanjia);
				holder.tv_miaoshajia1 = (TextView) ret.findViewById(R.id.tv_miaoshajia1);
				holder.tv_qg= (TextView) ret.findViewById(R.id.tv_qg);

				ret.setTag(holder);
			}
			holder.tv_name1.setText(mInfos.get(position).getName());
			// A goods number of 12 shows as "库存:12", and the prices get a "¥" prefix, so an old
			// price of 99 shows as "¥99".
			holder.tv_kucun1.setText("库存:" + mInfos.get(position).getGoods_number());
			holder.tv_yuanjia.setText("¥" + mInfos.get(position).getOld_price());
			holder.tv_miaoshajia1.setText("¥" + mInfos.get(position).getPrice());
			//加载网络图片
			x.image().bind(holder.iv1,mInfos.get(position).getImg_url(),imageOptions);
			// Recycled convertViews bring the same tv_qg back on many binds, which is why
			// membership is checked before adding.
			if(!tvList.contains(holder.tv_qg)){
				tvList.add(holder.tv_qg);
			}
			if("1".equals(mStaute)){
				holder.tv_qg.setBackgroundResource(R.drawable.sim_bg);
			}
		}
		return ret;
	}

	/**
	 * Paints only the views collected so far; a view bound later gets sim_bg only if mStaute is
	 * "1". An exception is printed and swallowed, and the views after the one that failed are left
	 * unpainted.
	 */
	public void setStart(){
		try {
			for(TextView view:tvList){
				view.setBackgroundResource(R.drawable.sim_bg);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	class ViewHolder{//用于缓存显示内容
		ImageView iv1;
		TextView tv_name1;
		TextView tv_kucun1;
		TextView tv_yuanjia;
		TextView tv_miaoshajia1;
		TextView tv_qg;
	}

	
}

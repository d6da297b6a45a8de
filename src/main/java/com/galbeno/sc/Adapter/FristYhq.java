/*
 * Binds a list of FristYhqBean items into rows inflated from R.layout.yhq_item. getView fills each
 * row's amount, a threshold text, a start~end validity range and a label chosen from the bean's
 * category id. It also wires a button in each row that opens MainActivity with the extra
 * "activity" set to "store". The list is held by reference, so changes the caller makes to it
 * appear once the widget redraws.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Bean.FristYhqBean;
import com.galbeno.sc.R;

import java.util.List;

public class FristYhq extends BaseAdapter {
	/**
	 * Kept as the caller's own list, not a copy; getItem and getView index straight into it.
	 */
	List<FristYhqBean> mlist;
	Context context;
	private LayoutInflater mInflater;

	public FristYhq(Context context, List<FristYhqBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
		mlist = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the widget asks for no rows.
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each call inflates a new row and builds a new holder, so the passed-in convertView is
		// not reused and every bind creates its own click listener.
		if (0 == 0) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.yhq_item, null);
			holder.tv_yhq_money= (TextView) convertView.findViewById(R.id.tv_yhq_money);
			holder.tv_yhq_qx = (TextView) convertView.findViewById(R.id.tv_yhq_qx);
			holder.newuser_yhqqx_tv = (TextView) convertView.findViewById(R.id.newuser_yhqqx_tv);
			holder.newuser_time_tv = (TextView) convertView.findViewById(R.id.newuser_time_tv);
			holder.tv_userstadue = (TextView) convertView.findViewById(R.id.tv_userstadue);
			holder.iv_fastuser= (TextView) convertView.findViewById(R.id.iv_fastuser);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_yhq_money.setText(mlist.get(position).getAmount());//金额
		holder.tv_yhq_qx.setText(mlist.get(position).getLimit_info());//满多少可用
		// Both times are joined as given, with no formatting, separated by a tilde.
		holder.newuser_time_tv.setText(mlist.get(position).getStart_time()+"~"+mlist.get(position).getExpired_time());//有效期
		
		// Ids "1" to "5" each select a fixed label, and any other value falls through to the final
		// else; a null id also falls through, because equals is called on the literal.
		if ("1".equals(mlist.get(position).getCatoryid())) {
			holder.newuser_yhqqx_tv.setText("仅限加油卡使用");
		} else if ("2".equals(mlist.get(position).getCatoryid())) {
			holder.newuser_yhqqx_tv.setText("仅限贴膜券使用");
		} else if ("3".equals(mlist.get(position).getCatoryid())) {
			holder.newuser_yhqqx_tv.setText("通用券使用");
		} else if ("4".equals(mlist.get(position).getCatoryid())) {
			holder.newuser_yhqqx_tv.setText("仅限洗车券使用");
		} else if ("5".equals(mlist.get(position).getCatoryid())) {
			holder.newuser_yhqqx_tv.setText("仅限保养券使用");
		} else {
			holder.newuser_yhqqx_tv.setText("仅限保险券使用");
		}
		
		// The listener ignores position, so the button in every row starts the same MainActivity
		// intent.
		holder.iv_fastuser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in= new Intent(context,MainActivity.class);
				in.putExtra("activity", "store");
				context.startActivity(in);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_yhq_money,newuser_time_tv,newuser_yhqqx_tv,tv_yhq_qx,tv_userstadue,iv_fastuser;
	}
}

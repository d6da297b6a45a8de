/*
 * Feeds a list widget with one row per CSKBean.ListBean entry. getView inflates item_newcsk only
 * when no recycled view is passed in, keeps its four child views in a holder stored as the view's
 * tag, and then fills them from the entry at that position. The list is held by reference, so
 * changes the caller makes to it show after notifyDataSetChanged.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.CSKBean;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class MySelfcskAdapter extends BaseAdapter {
    private final Context context;
    private final List<CSKBean.ListBean> list_all;
    private LayoutInflater mInflater;

    public MySelfcskAdapter(Context context, List<CSKBean.ListBean> list_all) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list_all = list_all;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows instead of failing.
        return list_all != null ? list_all.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list_all.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView skips the inflate and four lookups; the holder set as its tag
        // carries the child views over to the next use.
        CSKViewHolder cskViewHolder = null;
        if (convertView == null) {
            cskViewHolder = new CSKViewHolder();
            convertView = mInflater.inflate(R.layout.item_newcsk, null);
            cskViewHolder.iv_csk = (ImageView) convertView.findViewById(R.id.iv_csk);
            cskViewHolder.tv_csk_cardnum = (TextView) convertView.findViewById(R.id.tv_csk_cardnum);
            cskViewHolder.tv_csk_ed = (TextView) convertView.findViewById(R.id.tv_csk_ed);
            cskViewHolder.tv_csk_num = (TextView) convertView.findViewById(R.id.tv_csk_num);
            convertView.setTag(cskViewHolder);
        } else {
            cskViewHolder = (CSKViewHolder) convertView.getTag();
        }
        // Picasso loads the image asynchronously into the reused ImageView; a failed load shows
        // the zhanwei mipmap instead.
        Picasso.with(context).load(list_all.get(position).getImg_url()).error(R.mipmap.zhanwei).into(cskViewHolder.iv_csk);
        cskViewHolder.tv_csk_cardnum.setText(list_all.get(position).getCard_no());
        // Prefixes the yuan sign, so an amount of 100 shows as "￥100".
        cskViewHolder.tv_csk_ed.setText("￥" + list_all.get(position).getAmount());
        cskViewHolder.tv_csk_num.setText(list_all.get(position).getRemain_times());
        return convertView;
    }

    private class CSKViewHolder {
        public ImageView iv_csk;
        public TextView tv_csk_cardnum;
        public TextView tv_csk_ed;
        public TextView tv_csk_num;
    }
}

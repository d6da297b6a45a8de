package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.JFGiftJB;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 积分商城礼品: 每格一件礼品, 图片、名称和所需积分
 */
public class JFGiftForAdapter extends BaseAdapter {
    private Context context;
    private List<JFGiftJB> mList;

    public JFGiftForAdapter(Context context, List<JFGiftJB> list) {
        this.context = context;
        mList = list;
    }

    public int getCount() {
        return (mList != null ? mList.size() : 0);
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jf_gift_item, null);
        }
        JFGiftJB item = mList.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.score)).setText(item.getScore() + "积分");
        Picasso.with(context).load(item.getImg_url()).placeholder(R.mipmap.zhanwei).into((ImageView) view.findViewById(R.id.image));
        return view;
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeno.sc.Bean.StorePicForProJB;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 门店图片的适配器: one photo a cell.
 */
public class StorePicForProAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<StorePicForProJB> mList;

    public StorePicForProAdapter(Context c, List<StorePicForProJB> list) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.store_pic_pro_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        Picasso.with(mContext).load(mList.get(position).getImg_url()).into(image);
        return convertView;
    }
}

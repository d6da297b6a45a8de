/*
 * Fills a grid of store photos, one store_pic_pro_item cell per entry, loading each image url with
 * Picasso.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeno.sc.Bean.StorePicForProJB;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 门店图片的适配器: one photo a cell.
 */
public class StorePicForProAdapter extends MBaseAdapter<StorePicForProJB> {
    /**
     * The same context given to the base, kept for Picasso.
     */
    private Context mContext;

    public StorePicForProAdapter(Context c, List<StorePicForProJB> list) {
        super(c, list);
        mContext = c;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is passed in; a reused cell is simply given the
            // new url.
            convertView = getLayoutInflater().inflate(R.layout.store_pic_pro_item, null);
        }
        Picasso.with(mContext).load(getItem(position).getImg_url()).into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}

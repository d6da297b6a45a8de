/*
 * Shows image URLs from its string list, loading each through Picasso resized to 100 by 100.
 * R.mipmap.zhanwei is shown while loading and on error. InteractionAdapter uses it to fill each
 * post's image grid.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ImgAdapter extends MBaseAdapter<String> {
    private Context context;

    public ImgAdapter(Context context, List<String> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        String item = getItem(position);
        // A fresh view is inflated on every call; convertView is ignored.
        View view = getLayoutInflater().inflate(R.layout.item_img, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        Picasso.with(context).
                load(item).
                resize(100, 100).
                error(R.mipmap.zhanwei).
                placeholder(R.mipmap.zhanwei
                ).into(img);
        return view;
    }
}

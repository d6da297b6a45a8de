/*
 * Shows a grid or list of image thumbnails, one per ImgsBean, and loads each picture from its URL
 * with Picasso.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeno.sc.Bean.InterationBean;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ModeratorImgAdapter extends MBaseAdapter<InterationBean.ImgsBean> {

    private Context context;

    public ModeratorImgAdapter(Context context, List<InterationBean.ImgsBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh item_moderator_img view and ignores convertView, so rows are
        // never recycled.
        View view =  getLayoutInflater().inflate(R.layout.item_moderator_img,null);
        ImageView img = (ImageView) view.findViewById(R.id.item_img);
        InterationBean.ImgsBean item = getItem(position);
        String img_url = item.getImg_url();

        // Picasso scales the image to 250 by 300 pixels, and it shows the zhanwei drawable while
        // the image loads and again if the load fails.
        Picasso.with(context).load(img_url).resize(250, 300).error(R.mipmap.zhanwei).placeholder(R.mipmap.zhanwei).into(img);
        return view;
    }
}

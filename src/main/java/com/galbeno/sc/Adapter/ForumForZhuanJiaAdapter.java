/*
 * Shows forum items as rows with a title and an image, built on MBaseAdapter, which supplies the
 * inflater and the typed getItem. Rows are inflated only when convertView is null, and each row's
 * ViewHolder is kept in the view's tag for reuse.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.ForumForJingXuanJB;
import com.galbeno.sc.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ForumForZhuanJiaAdapter extends MBaseAdapter<ForumForJingXuanJB.ListBean> {

    /**
     * Shared by every bind; stretches each image to fill its view.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY).build();
    public ForumForZhuanJiaAdapter(Context context, List<ForumForJingXuanJB.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.forum_zhuanjia_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ForumForJingXuanJB.ListBean item = getItem(position);
        String title = item.getTitle();
        String img_url = item.getImg_url();
        viewHolder.mTitle.setText(title);
        // Binding on every call gives a recycled row this item's image instead of the one it
        // showed before.
        x.image().bind( viewHolder.mImg, img_url, imageOptions );

        return convertView;
    }


    class ViewHolder {

        private final TextView mTitle;
        private final ImageView mImg;

        public ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.item_title);
            mImg = (ImageView) view.findViewById(R.id.item_img);
        }
    }
}

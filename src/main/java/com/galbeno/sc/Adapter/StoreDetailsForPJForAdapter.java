/*
 * Shows store reviews with a ViewHolder kept in each row's tag, so the six child views are looked
 * up once per inflated row; getCount caps the rows at num unless type is "more".
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Bean.StoreDetailsPJJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 门店评价列表的适配器: the first num reviews, or all of them when type is "more".
 */
public class StoreDetailsForPJForAdapter extends MBaseAdapter<StoreDetailsPJJB.ListBean> {
    /**
     * The most rows shown while the cap applies.
     */
    private int num;
    /**
     * Only the exact string "more" lifts the cap; null or any other value keeps it.
     */
    private String type;

    public StoreDetailsForPJForAdapter(Context c, List<StoreDetailsPJJB.ListBean> list, int num1, String type) {
        super(c, list);
        this.num = num1;
        this.type = type;
    }

    @Override
    public int getCount() {
        // With num 2 and five reviews, two rows show; with type "more", all five do. A num larger
        // than the list shows the whole list.
        return "more".equals(type) ? super.getCount() : Math.min(num, super.getCount());
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.store_details_pj_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.star = (RatingBar) convertView.findViewById(R.id.star);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            // The holder is stored on the new row, so a recycled row skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreDetailsPJJB.ListBean b = getItem(position);
        UrlImageViewHelper.setUrlDrawable(holder.image, b.getAvatar());
        holder.name.setText(b.getNickname());
        // good_rate is parsed as a float for the star bar, so "4.5" gives four and a half stars; a
        // null or non-numeric value throws here.
        holder.star.setRating(Float.parseFloat(b.getGood_rate()));
        holder.content.setText(b.getContent());
        holder.comment.setText(b.getComment());
        holder.time.setText(b.getAdd_time());
        return convertView;
    }

    public final class ViewHolder {
        public ImageView image;
        public TextView name, content, comment, time;
        public RatingBar star;
    }
}

/*
 * Fills one grid cell per member card in the list given to the constructor. xUtils loads the
 * picture from img_url, and the name and the yuan-prefixed pay_amount go into the two text views.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.HuiyuankaBean;
import com.galbeno.sc.R;

import org.xutils.x;

import java.util.List;

/**
 * The member cards of one kind for sale, in a grid: picture, name and price.
 */
public class YikatAdapter extends MBaseAdapter<HuiyuankaBean> {

    public YikatAdapter(Context context, List<HuiyuankaBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one. Inflating with the parent and false
        // applies the parent's layout parameters without attaching the view, since the grid
        // attaches it.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_yikat, parent, false);
        }
        HuiyuankaBean card = getItem(position);
        x.image().bind((ImageView) convertView.findViewById(R.id.iv_card), card.getImg_url());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(card.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + card.getPay_amount());
        return convertView;
    }
}

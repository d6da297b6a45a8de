/*
 * Draws the points-mall gift grid: each cell shows a gift's name, the points it needs and its
 * picture, reusing the passed-in view when there is one.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.JFGiftJB;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 积分商城礼品: 每格一件礼品, 图片、名称和所需积分
 */
public class JFGiftForAdapter extends MBaseAdapter<JFGiftJB> {

    public JFGiftForAdapter(Context context, List<JFGiftJB> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.jf_gift_item, null);
        }
        JFGiftJB item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.score)).setText(item.getScore() + "积分");
        // Picasso shows the zhanwei placeholder while the gift's picture loads into the cell's
        // image view.
        Picasso.with(parent.getContext()).load(item.getImg_url()).placeholder(R.mipmap.zhanwei).into((ImageView) view.findViewById(R.id.image));
        return view;
    }
}

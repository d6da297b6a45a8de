/*
 * A grid adapter built on MBaseAdapter. getItemView reuses a recycled cell when one is given and
 * otherwise inflates baoxian_item. It then loads the item's logo URL into the image through xUtils
 * and sets the name text.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.BaoxianListBean;
import com.galbeno.sc.R;

import org.xutils.x;

import java.util.List;

/**
 * The insurers' grid of the insurance home: each insurer's logo and name.
 */
public class BaoxianListap extends MBaseAdapter<BaoxianListBean> {
    public BaoxianListap(Context context, List<BaoxianListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the grid as parent with attachToRoot false lets the cell take its layout
            // params from the grid without being added to it.
            convertView = getLayoutInflater().inflate(R.layout.baoxian_item, parent, false);
        }
        // The image is bound again on every call, so a recycled cell shows the new item's logo.
        x.image().bind((ImageView) convertView.findViewById(R.id.logo), getItem(position).getLogo());
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getName());
        return convertView;
    }
}

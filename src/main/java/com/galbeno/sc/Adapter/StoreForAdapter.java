/*
 * Draws store rows: the picture through Picasso, then name, address, a distance shown in metres or
 * kilometres, and the orders taken.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.Bean.StoreJB;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 门店列表的适配器: a store's picture, name, address, distance and orders.
 */
public class StoreForAdapter extends MBaseAdapter<StoreJB.ListBean> {
    /**
     * The same context handed to the base, kept here for Picasso.
     */
    private Context mContext;

    public StoreForAdapter(Context c, List<StoreJB.ListBean> list) {
        super(c, list);
        mContext = c;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.store_item, null);
        }
        StoreJB.ListBean b = getItem(position);
        // Picasso loads the store picture into the row's image view on every bind, including
        // reused rows.
        Picasso.with(mContext).load(b.getImg_url()).into((ImageView) convertView.findViewById(R.id.image));
        ((TextView) convertView.findViewById(R.id.name)).setText(b.getName());
        ((TextView) convertView.findViewById(R.id.address)).setText(b.getAddress());
        // The distance string is read as metres: "1500" shows "1.5km", "2000" shows "2.0km" since
        // the division is on a double, and "800" stays "800m". A null or non-numeric value throws
        // here.
        double d = Double.parseDouble(b.getDistance());
        ((TextView) convertView.findViewById(R.id.distance)).setText(d >= 1000 ? d / 1000 + "km" : b.getDistance() + "m");
        ((TextView) convertView.findViewById(R.id.num)).setText("已接单:" + b.getOrder_count());
        return convertView;
    }
}

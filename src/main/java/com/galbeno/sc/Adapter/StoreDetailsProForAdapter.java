/*
 * Shows what a store product includes: each row binds an item's name, its count after "x" and its
 * price after "¥".
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.DetailsProJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 门店商品详情: the items a product includes, with how many and their price.
 */
public class StoreDetailsProForAdapter extends MBaseAdapter<DetailsProJB.InfoItemBean> {

    public StoreDetailsProForAdapter(Context c, List<DetailsProJB.InfoItemBean> list) {
        super(c, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; a reused row gets all three texts again.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.store_details_pro_item, null);
        }
        // For number 2 and price 30 the row reads "x2" and "¥30".
        DetailsProJB.InfoItemBean b = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(b.getName());
        ((TextView) convertView.findViewById(R.id.num)).setText("x" + b.getNumber());
        ((TextView) convertView.findViewById(R.id.price)).setText("¥" + b.getPrice());
        return convertView;
    }
}

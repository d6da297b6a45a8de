/*
 * Shows the driver price table in the shared service rows, one time period and its price per row,
 * with no picture.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.DaiJiaDetailsForJB;

import java.util.List;

/**
 * 代驾价格表: 每行时段和价格
 */
public class DaiJiaForDetailsAdapter extends MBaseAdapter<DaiJiaDetailsForJB.ListBean> {

    public DaiJiaForDetailsAdapter(Context context, List<DaiJiaDetailsForJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        DaiJiaDetailsForJB.ListBean item = getItem(position);
        // The null url hides the image even on a reused row; a price of 150 shows as "150元".
        return JiaXiaoForAdapter.row(getLayoutInflater(), view, null, item.getTime(), null, item.getPrice() + "元");
    }
}

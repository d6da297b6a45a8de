/*
 * Lists the user's driving-school bookings in the shared service rows, without pictures.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.WDYYForJB;

import java.util.List;

/**
 * 我的预约: 每行驾校, 预约日期和备注, 电话
 */
public class WDYYForAdapter extends MBaseAdapter<WDYYForJB.ListBean> {

    public WDYYForAdapter(Context context, List<WDYYForJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        WDYYForJB.ListBean item = getItem(position);
        // The null url hides the image; date and notes share the details line, and the phone fills
        // the right-hand slot.
        return JiaXiaoForAdapter.row(getLayoutInflater(), view, null, item.getSchool_name(), item.getDate_time() + " " + item.getNotes(), item.getPhone());
    }
}

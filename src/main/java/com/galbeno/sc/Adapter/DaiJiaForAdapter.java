/*
 * Fills the designated-driver rows through JiaXiaoForAdapter.row, so they use the shared
 * service_item layout and reuse the rows the list recycles.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.DaiJiaForJB;

import java.util.List;

/**
 * 代驾服务: 每行图片, 名称, 服务区域, 电话
 */
public class DaiJiaForAdapter extends MBaseAdapter<DaiJiaForJB.ListBean> {

    public DaiJiaForAdapter(Context context, List<DaiJiaForJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        DaiJiaForJB.ListBean item = getItem(position);
        // The phone fills the right-hand slot; a null or empty picture url hides the image instead
        // of loading it.
        return JiaXiaoForAdapter.row(getLayoutInflater(), view, item.getImg_url(), item.getName(), item.getService_area(), item.getPhone());
    }
}

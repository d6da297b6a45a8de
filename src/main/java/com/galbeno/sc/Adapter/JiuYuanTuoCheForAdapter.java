/*
 * Lists rescue and towing providers in the shared service rows built by JiaXiaoForAdapter.row.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.JiuYuanTuoCheForJB;

import java.util.List;

/**
 * 救援拖车: 每行图片, 名称, 地址和电话, 距离
 */
public class JiuYuanTuoCheForAdapter extends MBaseAdapter<JiuYuanTuoCheForJB.ListBean> {

    public JiuYuanTuoCheForAdapter(Context context, List<JiuYuanTuoCheForJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        JiuYuanTuoCheForJB.ListBean item = getItem(position);
        // Address and phone share the details line with a space between; the distance is printed
        // as given plus "km", so 3.2 shows "3.2km", with no metre conversion.
        return JiaXiaoForAdapter.row(getLayoutInflater(), view, item.getImg_url(), item.getName(), item.getAddress() + " " + item.getPhone(), item.getDistance() + "km");
    }
}

/*
 * Lists auto-repair schools in the shared service rows, each with picture, name, address and
 * phone.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.QiXIuSchoolForJB;

import java.util.List;

/**
 * 汽修学校: 每行图片, 名称, 地址, 电话
 */
public class QiXiuForSchoolAdapter extends MBaseAdapter<QiXIuSchoolForJB.ListBean> {

    public QiXiuForSchoolAdapter(Context context, List<QiXIuSchoolForJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        QiXIuSchoolForJB.ListBean item = getItem(position);
        // The address fills the details line and the phone the right-hand slot; an empty url hides
        // the picture.
        return JiaXiaoForAdapter.row(getLayoutInflater(), view, item.getImg_url(), item.getName(), item.getAddress(), item.getPhone());
    }
}

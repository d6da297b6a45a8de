/*
 * Lists repair job openings in the shared service rows, without pictures.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.QiXiuSchoolQXZPForJB;

import java.util.List;

/**
 * 汽修招聘: 每行职位, 公司和电话, 薪资
 */
public class QiXiuSchoolForQXZPAdapter extends MBaseAdapter<QiXiuSchoolQXZPForJB.ListBean> {

    public QiXiuSchoolForQXZPAdapter(Context context, List<QiXiuSchoolQXZPForJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        QiXiuSchoolQXZPForJB.ListBean item = getItem(position);
        // The null url hides the image; company and phone share the details line, and the salary
        // text fills the right-hand slot as given.
        return JiaXiaoForAdapter.row(getLayoutInflater(), view, null, item.getTitle(), item.getCompany() + " " + item.getPhone(), item.getSalary());
    }
}

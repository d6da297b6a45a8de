/*
 * Lists repair staff in the shared service rows, with photo, name, a skill line and phone.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.Bean.QiXiuSchoolRCYLForJB;

import java.util.List;

/**
 * 汽修人员: 每行照片, 姓名, 技能和工作年限, 电话
 */
public class QiXiuForSchoolRCYLAdapter extends MBaseAdapter<QiXiuSchoolRCYLForJB.ListBean> {

    public QiXiuForSchoolRCYLAdapter(Context context, List<QiXiuSchoolRCYLForJB.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        QiXiuSchoolRCYLForJB.ListBean item = getItem(position);
        // Skill and years are joined into one line: the skill text, a space, the years and "年", so
        // 5 years ends in "5年".
        return JiaXiaoForAdapter.row(getLayoutInflater(), view, item.getImg_url(), item.getName(), item.getSkill() + " " + item.getWork_years() + "年", item.getPhone());
    }
}

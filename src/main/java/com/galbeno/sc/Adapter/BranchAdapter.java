/*
 * An adapter for reply rows built on MBaseAdapter. getItemView inflates user_footview when no
 * recycled view is given and writes one BranchCommentBean into its branch_content text.
 */
package com.galbeno.sc.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.Bean.ModeratorBean;
import com.galbeno.sc.R;

import java.util.List;

/**
 * The replies to a comment, one line each as ModeratorUserActivity writes a reply just sent:
 * nickname, text and time.
 */
public class BranchAdapter extends MBaseAdapter<ModeratorBean.BranchCommentBean> {

    public BranchAdapter(Context context, List<ModeratorBean.BranchCommentBean> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = getLayoutInflater().inflate(R.layout.user_footview, null);
        }
        ModeratorBean.BranchCommentBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.branch_content)).setText(item.getNickname() + "　　" + item.getContent() + "　　" + item.getCreate_time());
        return convertView;
    }
}

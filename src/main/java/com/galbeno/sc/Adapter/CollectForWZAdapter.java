package com.galbeno.sc.Adapter;

import android.content.Context;

import com.galbeno.sc.Bean.CollectJB;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 我的收藏: 收藏的文章, a row each with its picture and title.
 */
public class CollectForWZAdapter extends CollectForDPAdapter {

    public CollectForWZAdapter(Context context, List<CollectJB.ListBean> list) {
        super(context, list, R.layout.collect_wz_item);
    }
}

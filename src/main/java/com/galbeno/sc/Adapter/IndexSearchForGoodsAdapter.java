package com.galbeno.sc.Adapter;

import android.content.Context;

import com.galbeno.sc.Bean.IndexSearchForGoodsJB;

import java.util.List;

/**
 * The goods found by a keyword, in the goods list's rows.
 */
public class IndexSearchForGoodsAdapter extends ShoppingAdapter {
    public IndexSearchForGoodsAdapter(Context context, List<IndexSearchForGoodsJB.ListBean> datas) {
        super(context, datas);
        setType(TYPE_LIST);
    }
}

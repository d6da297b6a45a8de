package com.galbeno.sc.Adapter;

import android.content.Context;

import java.util.List;

/**
 * The sales sorts of a goods list (R.array.sales), a row each.
 */
public class SalesAdapter extends SubAdapter {
    public SalesAdapter(Context context, List<String> datas) {
        super(context, datas);
    }
}

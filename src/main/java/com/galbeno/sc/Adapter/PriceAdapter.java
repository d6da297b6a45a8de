package com.galbeno.sc.Adapter;

import android.content.Context;

import java.util.List;

/**
 * The price sorts of a goods list (R.array.price), a row each.
 */
public class PriceAdapter extends SubAdapter {
    public PriceAdapter(Context context, List<String> datas) {
        super(context, datas);
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;

import com.galbeno.sc.Bean.NewMyCarDetailsModelJB;

import java.util.List;

/**
 * Lists the model years of a series, one row each, as the engine step lists its engines.
 */
public class MyCarDetailsForTimeAdapter extends MyCarDetailsForModelAdapter {

    public MyCarDetailsForTimeAdapter(Context context, List<NewMyCarDetailsModelJB> list) {
        super(context, list);
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;

import com.galbeno.sc.Bean.StoreJB;

import java.util.List;

/**
 * 首页推荐门店: the home tab's recommended stores, shown as the stores tab's rows.
 */
public class FaxianAp2 extends StoreForAdapter {
    public FaxianAp2(Context c, List<StoreJB.ListBean> list) {
        super(c, list);
    }
}

package com.galbeno.sc.Adapter;

import android.content.Context;

import com.galbeno.sc.Bean.DianpuSearchBean;

import java.util.List;

/**
 * 店铺搜索: the shops found, a row each with its logo and name, as the favourite shops show them.
 */
public class DianpuSearchAp extends CollectForDPAdapter {
    public DianpuSearchAp(Context context, List<DianpuSearchBean.ListBean> list) {
        super(context, list);
    }
}

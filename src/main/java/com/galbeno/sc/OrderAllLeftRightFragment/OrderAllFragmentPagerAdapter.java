/*
 * Pager adapter that serves the fragments of the caller's list, so the page count and order follow
 * that list.
 */
package com.galbeno.sc.OrderAllLeftRightFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单分页: one page for each of the given fragments, in their order.
 */
public class OrderAllFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public OrderAllFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied. FragmentPagerAdapter calls getItem only the first time a
        // page is made, so replacing a fragment in the list afterwards does not change a page that
        // already exists.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}

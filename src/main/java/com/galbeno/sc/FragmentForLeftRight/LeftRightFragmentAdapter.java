package com.galbeno.sc.FragmentForLeftRight;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the home tab's service tiles (LeftFragment, RightFragment), one fragment a page.
 */
public class LeftRightFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public LeftRightFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

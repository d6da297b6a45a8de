package com.galbeno.sc.FragmentForLeftRight;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the home tab's service tiles (LeftFragment, RightFragment), one fragment a page.
 */
public class LeftRightFragmentAdapter extends FragmentPagerAdapter {
    private final FragmentManager fm;
    private final List<Fragment> fragments;

    public LeftRightFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The home tab builds a new pager each time it is shown: a page that an earlier build added
        // stays in its discarded pager, so it is removed and this build's page is added instead.
        Fragment old = fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(position));
        if (old != null && old != fragments.get(position)) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        return super.instantiateItem(container, position);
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

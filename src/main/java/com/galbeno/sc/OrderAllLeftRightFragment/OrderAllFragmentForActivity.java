/*
 * Shows four order pages in a swipeable ViewPager with a TabLayout above it, keeping both in step.
 * loadFragment builds the page list, gives it to OrderAllFragmentPagerAdapter and wires the
 * listeners in both directions. It then adds the tabs in the same order as the pages, so tab
 * position and page index match.
 */
package com.galbeno.sc.OrderAllLeftRightFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAllFragmentForActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {


    private ViewPager mPager;
    private Context context;

    /**
     * These four are reassigned in loadFragment to the concrete page fragments before the adapter
     * sees them.
     */
    Fragment fragment_dzf = new Fragment();
    Fragment fragment_dsh = new Fragment();
    Fragment fragment_dpj = new Fragment();
    Fragment fragment_tk = new Fragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_all_fragment);
        init();
    }

    private void init(){
        initValues();
        loadFragment();
    }

    private void initValues(){
        context = this;
    }

    private void loadFragment(){
        mPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabBar = (TabLayout) findViewById(R.id.top_tab_bar);

        // Unselected tab text is black and the selected tab uses the orange color resource.
        tabBar.setTabTextColors(Color.BLACK,getResources().getColor(R.color.font_orange));
        List<Fragment> subFragment = new ArrayList<>();
        LogUtils.d("--000--","----fragment---");
        fragment_dzf = new DZFForFragment();
        subFragment.add(fragment_dzf);
        fragment_dsh = new DSHForFragment();
        subFragment.add(fragment_dsh);
        fragment_dpj = new DPJForFragment();
        subFragment.add(fragment_dpj);
        fragment_tk = new TKForFragment();
        subFragment.add(fragment_tk);
        LogUtils.d("--111--","----fragment---");

        // List order fixes the page indices: 0 is DZF, 1 DSH, 2 DPJ, 3 TK. The tab texts below
        // must follow the same order.
        OrderAllFragmentPagerAdapter adapter = new OrderAllFragmentPagerAdapter(getSupportFragmentManager(),subFragment);
        mPager.setAdapter(adapter);
        mPager.getCurrentItem();

        LogUtils.d("-2222---","----fragment---");

        // Swiping the pager moves the tab selection, and onTabSelected moves the pager when a tab
        // is tapped.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabBar));
        tabBar.setOnTabSelectedListener(this);

        // Adding the first tab selects it, which calls onTabSelected and so setCurrentItem(0).
        TabLayout.Tab tab = tabBar.newTab();
        tab.setText("待支付");
        tabBar.addTab(tab);

        tab = tabBar.newTab();
        tab.setText("待收货");
        tabBar.addTab(tab);

        tab = tabBar.newTab();
        tab.setText("待评价");
        tabBar.addTab(tab);

        tab = tabBar.newTab();
        tab.setText("退款");

        tabBar.addTab(tab);

    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the page index, so tab i shows the i-th fragment in
        // subFragment.
        mPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}

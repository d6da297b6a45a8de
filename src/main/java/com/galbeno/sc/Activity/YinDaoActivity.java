/*
 * A swipeable first-run guide. A ViewPager inflates each layout in PAGES on demand. A page-change
 * listener shows the start button only on the last page. Tapping that button writes false under
 * "yindao" in the yindao preferences, opens WelActivity and finishes this screen, so Back does not
 * return to the guide.
 */
package com.galbeno.sc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbeno.sc.R;

/**
 * 引导页: the guide of the first run, a page at a time; the last page's button stores that the guide was seen
 * (yindao.yindao false, which EmptyActivity reads) and goes on to the welcome screen.
 */
public class YinDaoActivity extends Activity {
    /**
     * The array sets the page order. Adding a layout adds a page and moves the start button to the
     * new last page.
     */
    private static final int[] PAGES = {R.layout.yindao_page1, R.layout.yindao_page2, R.layout.yindao_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yindao);
        ViewPager pager = (ViewPager) findViewById(R.id.yindao_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the inflated view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with attachToRoot false and then added by hand, because the pager
                // expects instantiateItem to add the page to the container.
                View page = getLayoutInflater().inflate(PAGES[position], container, false);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed here, and scrolling back inflates them again.
                container.removeView((View) object);
            }
        });
        final Button start = (Button) findViewById(R.id.bt_start);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, with three pages position 2 shows the button and positions 0 and 1
                // hide it. onPageSelected does not run for the first page shown, so the layout
                // sets the button's visibility at the start.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit stores the flag synchronously, before the next screen starts.
                getSharedPreferences("yindao", Context.MODE_PRIVATE).edit().putBoolean("yindao", false).commit();
                startActivity(new Intent(YinDaoActivity.this, WelActivity.class));
                finish();
            }
        });
    }
}

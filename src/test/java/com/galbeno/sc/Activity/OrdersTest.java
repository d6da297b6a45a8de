/*
 * Drives the order screens against the test server's database: tracking a shipped order, rating an
 * order, being refused a rating, and switching tabs on the all-orders screen. Each test except the
 * tab one logs in through the AppTest base, picks a seed order by status with order(), starts the
 * activity with the extras it reads, clicks views and then awaits the asynchronous answer.
 * Assertions check both the views and the server's rows; the rating test reads the new status from
 * the map order() returned, so it relies on that map being the server's own row.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.OrderAllLeftRightFragment.DPJForFragment;
import com.galbeno.sc.OrderAllLeftRightFragment.OrderAllFragmentForActivity;
import com.galbeno.sc.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrdersTest extends AppTest {

    /** The seed user's first order in the given status. */
    private Map<String, Object> order(String status) {
        // Walks user "1"'s orders in the order the server returns them and takes the first match;
        // status is compared as a string, so callers pass "2", not 2.
        for (Map<String, Object> o : server.db.where("orders", "user_id", "1")) {
            if (status.equals(o.get("status"))) {
                return o;
            }
        }
        // Failing here gives a clear message when the seed data has no order in that status,
        // instead of a null surfacing later.
        throw new AssertionError("no order in status " + status);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Collects the EventBus messages posted while a test runs. */
    public static class Events {
        final List<String> msgs = new ArrayList<>();

        @Subscribe
        public void onEventMainThread(EventBean e) {
            // Keeps each message in arrival order, which lets the rating test compare the whole
            // list as one string.
            msgs.add(e.getMsg());
        }
    }

    @Test
    public void tracksAParcel() {
        login();
        Map<String, Object> o = order("2");
        // The tracking screen gets the order id, tracking number, carrier name and the image of
        // the order's goods row.
        CheckLogisticsForActivity a = start(CheckLogisticsForActivity.class, new Intent()
                .putExtra("orderid", (String) o.get("id")).putExtra("order_num", (String) o.get("express_no"))
                .putExtra("order_name", (String) o.get("express_name"))
                .putExtra("order_url", (String) server.db.find("order_goods", "order_id", o.get("id")).get("img_url")));
        final ListView steps = (ListView) a.findViewById(R.id.listview);
        // Both conditions are needed: the adapter is null until the tracking answer arrives, and
        // the answer for this order has three steps.
        await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 3);
        assertEquals("在途中", text(a, R.id.status));
        assertEquals(o.get("express_no"), text(a, R.id.order_num));
        // The second step's text must include the carrier name taken from the order row.
        assertTrue(((TextView) steps.getChildAt(1).findViewById(R.id.context)).getText().toString().contains((String) o.get("express_name")));
    }

    @Test
    public void ratesAGoodsOrder() {
        login();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Map<String, Object> o = order("3");
            PJOderForActivity a = start(PJOderForActivity.class, new Intent().putExtra("order_id", (String) o.get("id")));
            // Picking star_d is what yields the good_rate of "4" checked below.
            a.findViewById(R.id.star_d).performClick();
            ((EditText) a.findViewById(R.id.context)).setText("物流很快");
            a.findViewById(R.id.ok_bt).performClick();
            // The screen finishes itself only after a successful submit, so waiting on isFinishing
            // waits for the server round trip.
            await(a::isFinishing);
            // The order moved from "3" to "4"; this is read from the same map order() returned.
            assertEquals("4", o.get("status"));
            Map<String, Object> review = server.db.where("goods_comments", "content", "物流很快").get(0);
            assertEquals(server.db.find("order_goods", "order_id", o.get("id")).get("goods_id"), review.get("goods_id"));
            assertEquals("4", review.get("good_rate"));
            // Exactly one event, "dzf", is posted during the rating; any extra or missing post
            // changes the string.
            assertEquals("[dzf]", events.msgs.toString());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void refusesToRateAnOrderNotAwaitingIt() {
        login();
        // An order in status "0" is not awaiting a rating, so the server must refuse it.
        Map<String, Object> o = order("0");
        PJOderForActivity a = start(PJOderForActivity.class, new Intent().putExtra("order_id", (String) o.get("id")));
        a.findViewById(R.id.star_e).performClick();
        a.findViewById(R.id.ok_bt).performClick();
        // Waits for any toast and then checks its text, so a different message fails with a
        // readable diff rather than a timeout.
        await(() -> lastToast() != null);
        assertEquals("该订单不能评价", lastToast());
        assertFalse(a.isFinishing());
        assertEquals("0", o.get("status"));
    }

    @Test
    public void switchesOrderTabs() {
        // No login: the tabs and pager are wired locally without data.
        OrderAllFragmentForActivity a = start(OrderAllFragmentForActivity.class, new Intent());
        TabLayout tabs = (TabLayout) a.findViewById(R.id.top_tab_bar);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getTabCount());
        assertEquals("待评价", tabs.getTabAt(2).getText().toString());
        // Selecting a tab must move the pager, and moving the pager must select the tab, so the
        // link is checked in both directions.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((com.galbeno.sc.OrderAllLeftRightFragment.OrderAllFragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof DPJForFragment);
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
    }
}

/*
 * Exercises the coupon list screen against the seeded user_coupons table: the per-state counts and
 * tabs, paging by pull-up and pull-down, a coupon picked during checkout and reported over
 * EventBus, and the new-user coupon screen. Each test logs in first. Afterwards, noStickyCoupon
 * clears sticky EventBus events so that a coupon posted in one test cannot reach the next. rows
 * and text are shared with PointsTest, and pullUp and pullDown with MallTest.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Activity.PointsTest.rows;
import static com.galbeno.sc.Activity.PointsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.NewYHQListBean;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * My coupons: the counts and tabs, a coupon picked for a checkout, the rules, the new-user coupon.
 */
public class CouponTest extends AppTest {

    @Before
    public void loggedIn() {
        login();
    }

    @After
    public void noStickyCoupon() {
        // EventBus.getDefault() is a process-wide singleton, so sticky events would otherwise
        // outlive the test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static YHQForActivity coupons(String module, String wherefrom) {
        // The tests use module "0" with wherefrom "myself" to browse all coupons, and module "2"
        // with "buy" to pick one for a checkout.
        return start(YHQForActivity.class, new Intent().putExtra("bussiness_module", module).putExtra("wherefrom", wherefrom));
    }

    private static NewYHQListBean.DataBean row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        // Adapter positions count the header views first, so they are skipped to reach data row i.
        return (NewYHQListBean.DataBean) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i);
    }

    @Test
    public void countsAndTabsByState() {
        YHQForActivity y = coupons("0", "myself");
        PullToRefreshListView list = (PullToRefreshListView) y.findViewById(R.id.listview);
        // The seeded user has 2 unused, 1 used and 1 expired coupon. The count texts are wrapped
        // in parentheses.
        await(() -> rows(list) == 2 && "(2)".equals(text(y, R.id.tv_nouser_num)));
        assertEquals("(1)", text(y, R.id.tv_alreadyuser_num));
        assertEquals("(1)", text(y, R.id.tv_overdue_num));
        y.findViewById(R.id.re_alreadyuser).performClick();
        await(() -> rows(list) == 1 && "通用券".equals(row(list, 0).getName()));
        y.findViewById(R.id.re_overdue).performClick();
        await(() -> rows(list) == 1 && "1604".equals(row(list, 0).getUser_coupon_id()));

        y.findViewById(R.id.iv_tip).performClick();
        ExplainActivity e = next(y, ExplainActivity.class);
        await(() -> text(e, R.id.explain).startsWith("优惠券说明"));
    }

    /** 我的优惠券 with 13 more unused coupons, 15 in all, once its first page of 10 shows. */
    private YHQForActivity fifteenUnusedCoupons() {
        // Each copy of coupon 1601 drops its id so that the server assigns a new one. 13 copies
        // plus the 2 seeded unused coupons make 15.
        for (int i = 0; i < 13; i++) {
            Map<String, Object> copy = new HashMap<>(server.db.find("user_coupons", "id", "1601"));
            copy.remove("id");
            server.db.insert("user_coupons", copy);
        }
        YHQForActivity y = coupons("0", "myself");
        PullToRefreshListView list = (PullToRefreshListView) y.findViewById(R.id.listview);
        // The first page holds 10 rows.
        await(() -> rows(list) == 10);
        return y;
    }

    @Test
    public void aTabOpenedAgainPagesFromItsFirstPage() throws Exception {
        // Switching tabs resets paging. On returning to the unused tab the list shows 10 again,
        // and one pull-up brings it to 15 rather than duplicating a page.
        YHQForActivity y = fifteenUnusedCoupons();
        PullToRefreshListView list = (PullToRefreshListView) y.findViewById(R.id.listview);
        MallTest.pullUp(list);
        await(() -> rows(list) == 15);
        y.findViewById(R.id.re_alreadyuser).performClick();
        await(() -> rows(list) == 1);
        y.findViewById(R.id.re_nouser).performClick();
        await(() -> rows(list) == 10);
        MallTest.pullUp(list);
        await(() -> rows(list) == 15);
    }

    @Test
    public void aPullDownPagesFromTheFirstPage() throws Exception {
        // A pull-down reloads page one in place of the 10 rows already shown, and the next pull-up
        // appends page two for 15.
        YHQForActivity y = fifteenUnusedCoupons();
        PullToRefreshListView list = (PullToRefreshListView) y.findViewById(R.id.listview);
        MallTest.pullDown(list);
        await(() -> rows(list) == 10);
        MallTest.pullUp(list);
        await(() -> rows(list) == 15);
    }

    /** The checkout below the coupon list: it takes the coupon picked. */
    public static class Checkout {
        /**
         * Holds the last MessageEvent posted to this subscriber, or null if none has been posted.
         */
        MessageEvent picked;

        /**
         * Called by greenrobot EventBus on the main thread, so picked is set before performClick
         * returns.
         */
        @Subscribe
        public void onEventMainThread(MessageEvent e) {
            picked = e;
        }
    }

    @Test
    public void aCouponPickedDuringACheckoutGoesBackToIt() {
        Checkout checkout = new Checkout();
        // Registered before the list opens, so the event posted on the pick is not missed.
        EventBus.getDefault().register(checkout);
        YHQForActivity y = coupons("2", "buy");
        PullToRefreshListView list = (PullToRefreshListView) y.findViewById(R.id.listview);
        // Waits for the single data row and for it to be laid out past the header.
        await(() -> rows(list) == 1 && list.getRefreshableView().getChildCount() > 1);
        ListView lv = list.getRefreshableView();
        lv.getChildAt(lv.getHeaderViewsCount()).performClick();
        // Unregistered before the asserts, so a failing assert cannot leave the subscriber on the
        // shared bus.
        EventBus.getDefault().unregister(checkout);
        // The event carries the user coupon id in messageInt and its value in yhq_money. The list
        // then finishes itself.
        assertEquals(1601, checkout.picked.messageInt);
        assertEquals("20", checkout.picked.yhq_money);
        assertTrue(y.isFinishing());
    }

    @Test
    public void newUserCouponsAreGivenOnce() {
        GetYhjActivity g = start(GetYhjActivity.class, new Intent());
        await(() -> "20".equals(text(g, R.id.tv_yhq_money)));
        assertEquals("新人专享券", text(g, R.id.newuser_yhqqx_tv));
        // Opening the screen a second time shows the same coupon but adds no rows. The user still
        // holds 5 coupons in all.
        GetYhjActivity again = start(GetYhjActivity.class, new Intent());
        await(() -> "20".equals(text(again, R.id.tv_yhq_money)));
        assertEquals(5, server.db.where("user_coupons", "user_id", "1").size());

        again.findViewById(R.id.sure).performClick();
        YHQForActivity y = next(again, YHQForActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) y.findViewById(R.id.listview);
        // The list opened by sure shows 3 unused coupons, with the new-user coupon first.
        await(() -> rows(list) == 3 && "新人专享券".equals(row(list, 0).getName()));
    }
}

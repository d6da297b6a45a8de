/*
 * Tests three dialog activities by starting each through Robolectric with extras in its intent,
 * then checking the text views they fill and their state after the positive button is clicked. The
 * new-user gift test logs in first. It asks the stub server for the gift list with the same
 * request the main screen sends, and builds the dialog's intent from the first gift. After
 * destroying the dialog, it waits on the stub server's tables to confirm the claim. The other two
 * dialogs take hand-made extras.
 */
package com.galbeno.sc.Custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.NewMyselfBean;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.jpush.JPushDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The pop-ups of push messages and of the new-user gift. */
public class PushDialogsTest extends AppTest {

    /**
     * Reads a TextView's text by id; if the id names another kind of view, the cast throws
     * ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the last toast shown through ToastUtils (its own layout). */
    private static String customToast() {
        // The text is read from tv_toast_text inside the toast's own view rather than through
        // lastToast, since ToastUtils shows its toasts with a custom layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    /** The user's gift, as MainActivity.loadNewDialog asks for it. */
    private static String modalInfo() {
        final AtomicReference<String> data = new AtomicReference<>();
        // The callback stores the response body. await runs the main looper until it arrives, and
        // fails after ten seconds if nothing comes.
        xutilsHttp.xpostToData(RuntimeEnvironment.getApplication(), "modal/modalInfo", null, "", data::set);
        await(() -> data.get() != null);
        return data.get();
    }

    @Test
    public void newUserGiftIsShownAndClaimedOnce() {
        login();
        // The TypeToken subclass keeps the generic List type so Gson can parse the JSON array into
        // NewMyselfBean objects.
        List<NewMyselfBean> gifts = new Gson().fromJson(modalInfo(), new TypeToken<List<NewMyselfBean>>() {
        }.getType());
        NewMyselfBean g = gifts.get(0);
        // Each extra copies one field of the first gift, with the red_or_score and coupon parts
        // split into separate amounts, messages and limits.
        Intent in = new Intent().putExtra("newUserId", g.getId()).putExtra("newUserType", g.getType())
                .putExtra("allAmount", g.getRed_or_score().getAmount()).putExtra("allMsg", g.getRed_or_score().getMsg())
                .putExtra("couponAmount", g.getCoupon().getAmount()).putExtra("couponMsg", g.getCoupon().getMsg())
                .putExtra("couponLimitM", g.getCoupon().getLimit_msg()).putExtra("couponLimitT", g.getCoupon().getLimit_time());
        // The controller is kept, not just the activity, so the dialog can be driven through
        // pause, stop and destroy once it has been clicked.
        ActivityController<NewUserDialog> c = Robolectric.buildActivity(NewUserDialog.class, in).setup();
        NewUserDialog d = c.get();
        assertEquals("100", text(d, R.id.newuser_jf_tv));
        assertEquals("洗车满50元可用", text(d, R.id.newuser_yhqqx_tv));
        assertEquals("30天内有效", text(d, R.id.newuser_time_tv));

        d.findViewById(R.id.positiveButton).performClick();
        assertEquals("您已领取成功!", customToast());
        assertTrue(d.isFinishing());
        // Running destroy calls the dialog's onDestroy, so the checks below cover that path as
        // well as the button's claim.
        c.pause().stop().destroy();
        // the claim and the post of onDestroy: the points are given once
        await(() -> server.db.rows("modal_claims").size() == 1);
        // The seed user's score of 200 plus the gift's 100 gives 300. A second grant would push it
        // past that value.
        await(() -> "300".equals(server.user("13800000001").get("score")));
        assertEquals(1, server.db.where("user_coupons", "coupon_id", "1801").size());
        // With the gift claimed, the server lists nothing for the user, so the same request now
        // returns an empty JSON array.
        assertEquals("[]", modalInfo());
    }

    @Test
    public void oldUserCouponNoticeShowsExtrasAndCloses() {
        // The dialog is started with only three extras and no login, and each is expected to
        // appear verbatim in its own view.
        Intent in = new Intent().putExtra("allAmount", "5元红包").putExtra("couponAmount", "10")
                .putExtra("couponLimitT", "2027-01-31");
        OldUserDialog d = start(OldUserDialog.class, in);
        assertEquals("5元红包", text(d, R.id.tv_redmoney));
        assertEquals("10", text(d, R.id.newuser_yhq_tv));
        assertEquals("2027-01-31", text(d, R.id.newuser_time_tv));
        d.findViewById(R.id.positiveButton).performClick();
        assertEquals("您已领取成功!", customToast());
        assertTrue(d.isFinishing());
    }

    @Test
    public void pushMessageShowsTitleAndText() {
        // Title and message arrive as extras; the positive button only has to finish the dialog.
        JPushDialog d = start(JPushDialog.class, new Intent().putExtra("title", "系统消息").putExtra("message", "您的订单已发货"));
        assertEquals("系统消息", text(d, R.id.jpush_title));
        assertEquals("您的订单已发货", text(d, R.id.jpush_message));
        d.findViewById(R.id.positiveButton).performClick();
        assertTrue(d.isFinishing());
    }
}

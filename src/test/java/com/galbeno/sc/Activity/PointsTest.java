/*
 * Runs the points centre against the test server: the lucky-draw wheel, the gift grid, gift
 * exchange and the points history. Before each test the user logs in with the "islogin" flag and a
 * stored score of "200". centre() opens the screen and waits until points, wheel labels and gifts
 * have loaded, and draw() spins the wheel and advances the main looper's clock until the result is
 * shown. Expected values come from the server's rows, such as "prize_draws" and the user's score,
 * rather than being fixed in the test.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Activity.PasswordTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.JFJB;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The points centre: the lucky draw, the gifts and their exchange, the points records.
 */
public class PointsTest extends AppTest {

    @Before
    public void loggedIn() {
        login();
        // A stored score of "200" lets the centre show points before the server answers, and it is
        // the base for the point arithmetic below.
        prefs().edit().putBoolean("islogin", true).putString("score", "200").commit();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a pull-to-refresh list, without its loading header and footer. */
    static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Returns -1 when there is no adapter yet, so an await on a count can't pass before
        // loading. Loading rows are subtracted: an adapter count of 4 with one header and one
        // footer gives 2.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private JFSCForActivity centre() {
        JFSCForActivity c = start(JFSCForActivity.class, new Intent());
        // Waits for the points, the first wheel slot's label and the gift grid, so each test
        // starts with all three sections loaded.
        await(() -> "200".equals(text(c, R.id.jf_num)) && "谢谢参与".equals(text(c, R.id.luck_a))
                && ((GridView) c.findViewById(R.id.gridview)).getAdapter() != null);
        return c;
    }

    /** Spins the wheel and answers the prize the server drew, once the wheel has stopped. */
    private Map<String, Object> draw(JFSCForActivity c, int draws) {
        View point = c.findViewById(R.id.point);
        // The current animation is kept so a new spin can be told apart from an earlier one still
        // attached to the pointer.
        Animation last = point.getAnimation();
        point.performClick();
        // A new animation object appears only once the server has answered and the spin has
        // started.
        await(() -> point.getAnimation() != last);
        // Moves the main looper's clock ten seconds ahead so the spin ends and the prize toast is
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // draws counts the spins made so far and starts at 1, so the first spin reads row 0.
        return server.db.rows("prize_draws").get(draws - 1);
    }

    @Test
    public void drawTakesThePointsAndShowsThePrize() {
        JFSCForActivity c = centre();
        assertEquals("500积分", text(c, R.id.luck_l));
        Map<String, Object> drawn = draw(c, 1);
        assertEquals(drawn.get("name"), lastToast());
        Map<String, Object> prize = server.db.find("prizes", "id", drawn.get("prize_id"));
        // Expects the stored 200 less 20 for the draw, plus the prize's points: a prize worth 50
        // gives 230.
        assertEquals(180 + Integer.parseInt((String) prize.get("score")), Integer.parseInt((String) server.user("13800000001").get("score")));
        await(() -> text(c, R.id.jf_num).equals(server.user("13800000001").get("score")));
        // the next spin stops at its own prize, whatever slot the first one left the pointer at
        assertEquals(draw(c, 2).get("name"), lastToast());
    }

    @Test
    public void drawsWithTheProfilesPointsWhenNoneAreStored() {
        // With no stored score the centre still has to reach "200", which then comes from the
        // server's profile.
        prefs().edit().remove("score").commit();
        JFSCForActivity c = centre();
        assertEquals(draw(c, 1).get("name"), lastToast());
    }

    @Test
    public void showsTheRulesAndTheHelp() {
        JFSCForActivity c = centre();
        // the rules come with index/getWordsInfo: until then the dialog is empty
        await(() -> {
            c.findViewById(R.id.bt_buize).performClick();
            return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).length() > 0;
        });
        android.app.Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("每日签到得5积分；消费1元得1积分；积分有效期为一年。", ((TextView) rules.findViewById(R.id.message)).getText().toString());
        rules.findViewById(R.id.negativeButton).performClick();
        assertFalse(rules.isShowing());
        c.findViewById(R.id.help).performClick();
        next(c, HelpForActivity.class);
    }

    @Test
    public void drawAndGiftAreRefusedWithTooFewPoints() {
        JFSCForActivity c = centre();
        // The score is lowered on the server after the page loaded, so the refusal has to come
        // from the server's check.
        server.user("13800000001").put("score", "10");
        c.findViewById(R.id.point).performClick();
        await(() -> "积分不足".equals(lastToast()));
        assertEquals("10", server.user("13800000001").get("score"));

        GridView grid = (GridView) c.findViewById(R.id.gridview);
        // The fourth gift's detail screen labels its button as unaffordable, and clicking it opens
        // no confirm dialog.
        grid.performItemClick(null, 3, 3);
        GiftForDetailsActivity g = next(c, GiftForDetailsActivity.class);
        assertEquals("积分不足", text(g, R.id.dh_bt));
        g.findViewById(R.id.dh_bt).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void giftIsExchangedAfterConfirmAndShowsInTheRecords() {
        // Started directly with gift id "2", without going through the centre.
        GiftForDetailsActivity g = start(GiftForDetailsActivity.class, new Intent().putExtra("id", "2"));
        await(() -> text(g, R.id.name).equals("汽车香水"));
        assertEquals("价值80元", text(g, R.id.price));
        g.findViewById(R.id.dh_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "兑换成功".equals(lastToast()));
        // 200 less the gift's 150 points leaves 50, which matches the "-150" record checked below.
        assertEquals("50", server.user("13800000001").get("score"));

        JFForDetailsForActivity j = start(JFForDetailsForActivity.class, new Intent());
        PullToRefreshListView list = (PullToRefreshListView) j.findViewById(R.id.listview);
        // Two records are expected; the newest sits in the first row after the list's header.
        await(() -> rows(list) == 2);
        JFJB.ListBean latest = (JFJB.ListBean) list.getRefreshableView().getAdapter()
                .getItem(list.getRefreshableView().getHeaderViewsCount());
        assertEquals("兑换汽车香水", latest.getDemo());
        assertEquals("-150", latest.getScore());
    }
}

/*
 * Drives the app's card and wallet screens under Robolectric against the test server that AppTest
 * exposes as server, then checks both what the screens show and the rows the server stored. Before
 * each test, signIn logs in and writes the login_config preferences. Screens are reached as a user
 * would reach them: fromTab starts MainActivity, may switch tab, and taps a view inside the
 * fragment held in R.id.frame; next then returns the activity that the tap started. Without the
 * PaidPayTask shadow, the tests expect a pay step to end in a cancelled-payment toast and an order
 * left at status 0. With the shadow, the success screens open instead.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Fragment.ForumTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card and wallet jobs as the app reaches them: a card kind from the home tab, its purchase, the stores that take
 * it, a physical card's top-up, activating a packaged card, and the wallet's balance, recharge, records and red packets.
 */
public class CardsJobsTest extends AppTest {

    /** Alipay answering paid: only these tests set the billing stand-in so. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            Map<String, String> result = new HashMap<>();
            // The map holds resultStatus and nothing else, so any other key the app reads comes
            // back null.
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * Runs before every test. commit() writes synchronously, so islogin and a score of "0" are
     * already stored when the first activity reads them.
     */
    @Before
    public void signIn() {
        login();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true)
                .putString("score", "0").commit();
    }

    /** The screen a view of the tab opens, the tab's button tapped first (0 for the home tab the app starts on). */
    static <T extends Activity> T fromTab(int tab, int id, Class<T> type) {
        // Location, storage and camera are granted up front, so permission checks in MainActivity
        // and the screens it opens pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class, new Intent());
        // A tab of 0 stays on the start tab. Any other value is a view id in MainActivity, tapped
        // before the main looper is idled so that the fragment swap is committed before the lookup
        // below.
        if (tab != 0) {
            tap(main.findViewById(tab));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The id must belong to the view of whichever fragment the tab placed in R.id.frame.
        // Otherwise findViewById returns null and the tap fails.
        tap(main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(id));
        return next(main, type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the screen's title bar (TitleLayout: the back arrow, then the title). */
    private static String title(Activity a) {
        // Relies on the title bar's child order: index 0 is the back arrow and index 1 is the
        // title TextView.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.title)).getChildAt(1)).getText().toString();
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // List data arrives from the server asynchronously, so this waits until an adapter is set
        // and the row at position is laid out. The position is also passed as the row id.
        await(() -> list.getAdapter() != null && list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Tests read this count before an action and then fetch the new row with get(count). That
     * works only because the server appends rows to the table.
     */
    private int orders(String table) {
        return server.db.rows(table).size();
    }

    /** The wash-card kind the home tab opens, a card's detail for two, then its payment. */
    private KaZhifuActivity buyTwoWashCards() {
        Yikatong kind = fromTab(0, R.id.lv_xicheka, Yikatong.class);
        assertEquals("洗车卡", title(kind));
        tapRow((AdapterView<?>) kind.findViewById(R.id.gridView), 0);
        KaBuyActivity detail = next(kind, KaBuyActivity.class);
        // The price appears only once the detail loads from the server. ￥99 belongs to the first
        // card of the kind.
        await(() -> text(detail, R.id.tv_m).equals("￥99"));
        assertEquals("精品洗车卡", text(detail, R.id.tv_name));
        // Tapping minus at a quantity of 1 leaves it at 1, so 1 is the lower bound. Plus then
        // raises it to 2.
        tap(detail.findViewById(R.id.jian));
        assertEquals("1", text(detail, R.id.tv_shu));
        tap(detail.findViewById(R.id.jia));
        assertEquals("2", text(detail, R.id.tv_shu));
        tap(detail.findViewById(R.id.bt_sure));
        KaZhifuActivity pay = next(detail, KaZhifuActivity.class);
        // 2 × 99 = 198, shown as a double with the currency sign.
        assertEquals("￥198.0", text(pay, R.id.tv_total));
        return pay;
    }

    @Test
    public void buysACardOfAKindWhichTheStandInLeavesUnpaid() {
        // Taken before the purchase, so get(before) below is the order this purchase creates.
        int before = orders("orders");
        KaZhifuActivity pay = buyTwoWashCards();
        // the seed user's 200 points take 2 yuan off the one card the order is for
        ((CheckBox) pay.findViewById(R.id.checkbox)).setChecked(true);
        // The total changes from "￥198.0" to a bare "97", which is 99 − 2.
        await(() -> "97".equals(text(pay, R.id.tv_total)));
        tap(pay.findViewById(R.id.bt_pay));
        await(() -> "支付已取消".equals(lastToast()));
        // Amounts are stored as strings with two decimals. Status stays "0" because the payment
        // was cancelled.
        Map<String, Object> order = server.db.rows("orders").get(before);
        assertEquals("97.00", order.get("amount"));
        assertEquals("1", order.get("type"));
        assertEquals("0", order.get("status"));
        assertEquals("精品洗车卡", order.get("belong_name"));
        // A cancelled payment starts no success screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /**
     * Runs with PaidPayTask, so both the card purchase and the wallet recharge reach their own
     * success screens.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidCardOpensItsSuccessPageAndAPaidRechargeItsOwn() {
        KaZhifuActivity pay = buyTwoWashCards();
        tap(pay.findViewById(R.id.bt_pay));
        next(pay, CardPaySuccessActivity.class);

        // The wallet is started directly rather than through a tab, since the signed-in state is
        // already set.
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        tap(wallet.findViewById(R.id.ll_mywalletcz));
        GoRechargeActivity recharge = next(wallet, GoRechargeActivity.class);
        // Picks the second recharge amount in the grid.
        tapRow((AdapterView<?>) recharge.findViewById(R.id.go_gridview), 1);
        tap(recharge.findViewById(R.id.recharge_sure));
        next(recharge, RechargeSuccessActivity.class);
    }

    @Test
    public void theKindsBannerOpensItsCard() {
        // The extra "activity" set to "1" selects the banner whose card this test expects.
        Yikatong kind = start(Yikatong.class, new Intent().putExtra("activity", "1"));
        // The click is repeated inside await because the banner may not yet have its data when
        // first clicked. The loop stops once a started activity is recorded.
        await(() -> {
            kind.findViewById(R.id.frame).performClick();
            return shadowOf(kind).peekNextStartedActivity() != null;
        });
        Intent card = shadowOf(kind).getNextStartedActivity();
        assertEquals(KaBuyActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1", card.getStringExtra("id"));
    }

    @Test
    public void looksUpAPhysicalCardTopsItUpAndListsTheStoresThatTakeIt() {
        ChongzhiActivity top = fromTab(0, R.id.re_chongzhi, ChongzhiActivity.class);
        // Confirming before any card is bound is refused with a toast and no request.
        tap(top.findViewById(R.id.bt_sure));
        assertEquals("请先绑定", lastToast());
        ((EditText) top.findViewById(R.id.et_ka)).setText("12345");
        tap(top.findViewById(R.id.bt_bangding));
        await(() -> "卡号不存在".equals(lastToast()));
        ((EditText) top.findViewById(R.id.et_ka)).setText("8800000001");
        tap(top.findViewById(R.id.bt_bangding));
        await(() -> text(top, R.id.tv_m).equals("99"));
        assertEquals("精品洗车卡", text(top, R.id.tv_name));
        tap(top.findViewById(R.id.bt_sure));
        KaZhifuActivity pay = next(top, KaZhifuActivity.class);
        // A top-up covers one card, so the total is the single price with no quantity and no ".0".
        assertEquals("￥99", text(pay, R.id.tv_total));
        assertEquals("1", pay.getIntent().getStringExtra("id"));

        // The top-up screen stays open behind the pay screen, so its stores button can still be
        // tapped.
        tap(top.findViewById(R.id.iv_baoyang));
        YikatongMd stores = next(top, YikatongMd.class);
        assertEquals("保养卡门店", title(stores));
        // PullToRefreshListView wraps the ListView, and rows are clicked on the inner view.
        ListView lv = ((PullToRefreshListView) stores.findViewById(R.id.lv)).getRefreshableView();
        // the list's header row first
        tapRow(lv, 1);
        Intent store = shadowOf(stores).getNextStartedActivity();
        assertEquals(StoreDetailsForActivity.class.getName(), store.getComponent().getClassName());
        // The name extra must equal the name of the stores row whose id matches the id extra.
        assertEquals(server.db.rows("stores").stream().filter(s -> s.get("id").equals(store.getStringExtra("id")))
                .findFirst().get().get("name"), store.getStringExtra("name"));
    }

    @Test
    public void activatesAPackagedCardWithItsSecurityCodeOnly() {
        // Reached from the personal tab rather than the home tab.
        JiHuoActivity jihuo = fromTab(R.id.ll_ourself, R.id.tckjh_all, JiHuoActivity.class);
        ((EditText) jihuo.findViewById(R.id.et_ka_jihuo)).setText("8800000001");
        tap(jihuo.findViewById(R.id.bt_bangding));
        await(() -> text(jihuo, R.id.tv_name).equals("精品洗车卡"));
        // Counted once the card is found, so the checks below measure only what activation adds.
        int cards = server.db.where("user_cards", "user_id", "1").size();
        EditText code = (EditText) jihuo.findViewById(R.id.et_safety);
        // A wrong security code gives a toast and leaves user_cards unchanged.
        code.setText("000000");
        tap(jihuo.findViewById(R.id.bt_jihuo));
        await(() -> "安全码错误".equals(lastToast()));
        assertEquals(cards, server.db.where("user_cards", "user_id", "1").size());

        // The seed card's code. Activation adds one user_cards row for user 1, then a dialog
        // appears.
        code.setText("517034");
        tap(jihuo.findViewById(R.id.bt_jihuo));
        await(() -> server.db.where("user_cards", "user_id", "1").size() == cards + 1);
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        List<Map<String, Object>> mine = server.db.where("user_cards", "user_id", "1");
        // The newest row for the user carries the activated card number.
        assertEquals("8800000001", mine.get(mine.size() - 1).get("card_no"));
        // Activating the same card again is refused by the server.
        tap(jihuo.findViewById(R.id.bt_jihuo));
        await(() -> "该卡已激活".equals(lastToast()));
    }

    @Test
    public void theWalletShowsTheBalanceOpensItsRowsAndARechargeStaysUnpaid() {
        MyWalletActivity wallet = fromTab(R.id.ll_ourself, R.id.ll_myred, MyWalletActivity.class);
        // The balance text must equal the user's balance string exactly, with no formatting added.
        await(() -> text(wallet, R.id.tv_walletmoney).equals(server.user("13800000001").get("balance")));
        tap(wallet.findViewById(R.id.re_walletd));
        next(wallet, RechargeRecord.class);
        tap(wallet.findViewById(R.id.ll_mywalletred));
        next(wallet, MyRedActivity.class);

        tap(wallet.findViewById(R.id.ll_mywalletcz));
        GoRechargeActivity recharge = next(wallet, GoRechargeActivity.class);
        // The tip text confirms the recharge page has loaded its data before a row is picked.
        await(() -> text(recharge, R.id.tv_gotip).equals("每位用户每日最多充值3次"));
        tapRow((AdapterView<?>) recharge.findViewById(R.id.go_gridview), 1);
        // Counted after the amount is picked and before confirming, so get(before) is this
        // recharge's order.
        int before = orders("recharge_orders");
        tap(recharge.findViewById(R.id.recharge_sure));
        await(() -> "支付已取消".equals(lastToast()));
        Map<String, Object> order = server.db.rows("recharge_orders").get(before);
        // The second grid row maps to product_id "2". Status "0" means the recharge stayed unpaid.
        assertEquals("2", order.get("product_id"));
        assertEquals("0", order.get("status"));
        assertTrue(shadowOf(recharge).getNextStartedActivity() == null);
    }
}

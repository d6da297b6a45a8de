/*
 * Drives the shop's purchase screens against the test server's tables: checking out cart rows of
 * several merchants, buying one goods now with a coupon and points, buying mobile data for a phone
 * number, and the payment screen. Each test logs the seeded buyer in, most of them through
 * buyer(), which first adds a default address. It then starts a screen with the extras its caller
 * would pass, waits on the server's answers through await, and acts on the views. Last, it reads
 * the intent that starts the payment screen and the rows the server wrote. The helpers find the
 * visible views of an id, space clicks past xUtils' click filter, and look up the order that a
 * payment intent names.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.server.Db;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Checking out the cart, buying now, the mobile-data goods and paying (seed-cart.json: merchants 101 and 102). */
public class ShopBuyTest extends AppTest {
    /** The buyer of seed-cart.json: 200 points, two cart rows, a coupon of each merchant. */
    private static final String BUYER = "13800000101";

    /** The buyer logged in, with a default address (not seeded, as the address tests count the seed's). */
    private void buyer() {
        // The row belongs to user 101, the buyer's id, and is_default "1" makes it the address the
        // checkout screens fill in; the first test reads it back as the name, then province, city,
        // district and street joined with no separators.
        server.db.insert("addresses", Db.row("user_id", "101", "name", "王小明", "phone", BUYER, "address", "经十路100号",
                "is_default", "1", "province", "1", "city", "2", "district", "3", "province_name", "山东省",
                "city_name", "济南市", "district_name", "历下区"));
        login(BUYER);
    }

    private static String text(Activity a, int id) {
        // The cast throws ClassCastException if the id's view is not a TextView, and the call
        // fails on null if the activity has no view of that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The views of that id under the root that are shown. */
    private static List<View> shown(View root, int id) {
        // Walks the tree depth first, parent before children, so the list follows layout order;
        // isShown is false when the view or any ancestor is hidden or detached, so the hidden rows
        // of a list are left out and index 0 is the first visible row.
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** A click on a view of the screen's @Event method, which xUtils ignores within 300 ms of the last one. */
    private static void click(Activity a, int id) {
        try {
            // The pause comes before the click rather than after it, so each call is spaced from
            // whatever click came before, even one made without this helper.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupted pause fails the test instead of clicking early, where the click would
            // be dropped.
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    private Map<String, Object> order(Intent pay) {
        // Looks the orderid extra up as a single id, so it serves buy-now and data orders; a cart
        // checkout puts comma-joined ids there, and that test splits them itself.
        return server.db.find("orders", "id", pay.getStringExtra("orderid"));
    }

    @Test
    public void checksOutTwoCartRowsOfTwoMerchantsWithTheirCoupons() {
        buyer();
        // as the cart hands over its chosen rows
        MoreShopBuyActivity buy = start(MoreShopBuyActivity.class, new Intent().putExtra("shop_id", "101,102,")
                .putExtra("spec", "0,0,").putExtra("goodsid", "101,102,").putExtra("totalPrice", 198.0));
        View list = buy.findViewById(R.id.morelv);
        // Waits for both rows and both freight labels to be shown, so the assertions below read a
        // fully loaded list.
        await(() -> shown(list, R.id.item_relayout).size() == 2 && shown(list, R.id.buy_feight).size() == 2);
        assertEquals("王小明", text(buy, R.id.name));
        assertEquals("山东省济南市历下区经十路100号", text(buy, R.id.address));
        // One freight per merchant in row order: 8.00 for merchant 101 and 15.00 for merchant 102.
        assertEquals("[8.00, 15.00]", String.valueOf(texts(shown(list, R.id.buy_feight))));
        // Clicking a row applies that merchant's coupon to the screen's total: 198 less 10 gives
        // 188.0, then the second row's 20 off gives 168.0; freight is not part of this total.
        shown(list, R.id.item_relayout).get(0).performClick();
        await(() -> "188.0".equals(text(buy, R.id.buy_total_money)));
        shown(list, R.id.item_relayout).get(1).performClick();
        await(() -> "168.0".equals(text(buy, R.id.buy_total_money)));

        buy.findViewById(R.id.more_submit).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(ShopZhifuActivity.class.getName(), pay.getComponent().getClassName());
        // The price extra carries the screen's total as it was shown when submitting.
        assertEquals("168.0", pay.getStringExtra("price"));
        // One order per merchant, in row order, comma-joined in a single extra.
        String[] ids = pay.getStringExtra("orderid").split(",");
        assertEquals(2, ids.length);
        // goods 78 less 10, freight 8 (free only from 99); goods 120 less 20, freight 15
        assertEquals("76.00", server.db.find("orders", "id", ids[0]).get("amount"));
        assertEquals("115.00", server.db.find("orders", "id", ids[1]).get("amount"));
        // The first order's goods row keeps the cart row's quantity of 2.
        assertEquals("2", server.db.find("order_goods", "order_id", ids[0]).get("number"));
        // Submitting removes the buyer's cart rows on the server, and status "1" below marks each
        // merchant's coupon as spent.
        assertEquals(0, server.db.where("cart", "user_id", "101").size());
        assertEquals("1", server.db.find("user_coupons", "id", "101").get("status"));
        assertEquals("1", server.db.find("user_coupons", "id", "102").get("status"));

        // how points are used
        click(buy, R.id.jf);
        JFRuleActivity rule = next(buy, JFRuleActivity.class);
        await(() -> text(rule, R.id.rule_tv).contains("100积分抵1元"));
    }

    @Test
    public void takesACouponForEveryShopInACartOrder() {
        buyer();
        // 平台通用券 of the coupon centre: merchant "0", 满100减10, offered as merchant 102's own is spent
        server.db.find("user_coupons", "id", "102").put("status", "1");
        // The new coupon's row id is kept so its status can be checked after the order.
        String mine = server.db.insert("user_coupons", Db.row("user_id", "101", "coupon_id", "1", "status", "0"));
        MoreShopBuyActivity buy = start(MoreShopBuyActivity.class, new Intent().putExtra("shop_id", "102,")
                .putExtra("spec", "0,").putExtra("goodsid", "102,").putExtra("totalPrice", 120.0));
        View list = buy.findViewById(R.id.morelv);
        await(() -> shown(list, R.id.item_relayout).size() == 1);
        shown(list, R.id.item_relayout).get(0).performClick();
        // 120 less the platform coupon's 10 gives 110.0 on screen; the order below adds the
        // freight.
        await(() -> "110.0".equals(text(buy, R.id.buy_total_money)));
        buy.findViewById(R.id.more_submit).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // goods 120 less 10, freight 15
        assertEquals("125.00", order(shadowOf(buy).getNextStartedActivity()).get("amount"));
        // The platform coupon, not merchant 102's spent one, is the one used.
        assertEquals("1", server.db.find("user_coupons", "id", mine).get("status"));
    }

    private static List<String> texts(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            // Every view passed in must be a TextView, or the cast fails.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Goods 101 of merchant 101 (which takes points) as its detail page opens buy-now, two of them. */
    private DecisionBuyActivity buyNow() {
        buyer();
        // Price 39.00 times num 2 gives the 78 of goods the tests start from; postage "0" with
        // freight 8.00 is the case where freight is charged below 99.
        return start(DecisionBuyActivity.class, new Intent().putExtra("name", "汽车香薰 柠檬味").putExtra("goodsid", "101")
                .putExtra("imageurl", "").putExtra("keyid", "").putExtra("price", "39.00").putExtra("num", 2)
                .putExtra("postage", "0").putExtra("freight", "8.00").putExtra("merchant_id", "101")
                .putExtra("itemtitle", "").putExtra("seckill_product_id", ""));
    }

    @Test
    public void buysNowWithACouponAndPoints() {
        DecisionBuyActivity buy = buyNow();
        ListView coupons = (ListView) buy.findViewById(R.id.sableCoupon);
        // Waits for the single coupon of merchant 101 before any total is read.
        awaitRows(coupons, 1);
        assertEquals("78.0", text(buy, R.id.buy_total_money));
        // Picks that coupon; the total then becomes 78 less 10 plus freight 8.
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        // 78 less 10, freight 8 (free only from 99)
        await(() -> "76.00".equals(text(buy, R.id.buy_total_money)));
        // 200 points give 2 yuan
        ((CheckBox) buy.findViewById(R.id.switch_btn)).setChecked(true);
        await(() -> "74.00".equals(text(buy, R.id.buy_total_money)));
        ((EditText) buy.findViewById(R.id.talk)).setText("周末送货");

        buy.findViewById(R.id.buy_submit).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        Map<String, Object> o = order(pay);
        // The price handed to the payment screen equals the amount the server stored for the
        // order.
        assertEquals(o.get("amount"), pay.getStringExtra("price"));
        assertEquals("周末送货", o.get("user_notes"));
        assertEquals("1", server.db.find("user_coupons", "id", "101").get("status"));
        // All 200 of the buyer's points are spent on the order.
        assertEquals("0", server.user(BUYER).get("score"));
    }

    @Test
    public void picksACouponWithThePointsTicked() {
        DecisionBuyActivity buy = buyNow();
        ListView coupons = (ListView) buy.findViewById(R.id.sableCoupon);
        awaitRows(coupons, 1);
        // Waits until the screen's score field reads "1" before ticking, so the tick is handled
        // after the screen has that value.
        await(() -> "1".equals(ReflectionHelpers.getField(buy, "score")));
        // 78 less 2 yuan of points, freight 8; then less the coupon's 10
        ((CheckBox) buy.findViewById(R.id.switch_btn)).setChecked(true);
        await(() -> "84.00".equals(text(buy, R.id.buy_total_money)));
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        await(() -> "74.00".equals(text(buy, R.id.buy_total_money)));
        // a third one keeps the coupon and the points, and is free of freight from 99
        click(buy, R.id.d_add);
        // Three of them come to 117, which reaches 99 and drops the freight: 117 less 10 less 2
        // gives 105.00.
        await(() -> "105.00".equals(text(buy, R.id.buy_total_money)));
    }

    @Test
    public void refusesPointsWhereTheMerchantTakesNone() {
        buyer();
        // Merchant 102 with postage "1" and no freight extra, so the total is just the price.
        DecisionBuyActivity buy = start(DecisionBuyActivity.class, new Intent().putExtra("goodsid", "102")
                .putExtra("price", "120.00").putExtra("num", 1).putExtra("postage", "1").putExtra("merchant_id", "102")
                .putExtra("keyid", "").putExtra("seckill_product_id", ""));
        // The points switch turns disabled once the screen has heard that this merchant takes no
        // points.
        await(() -> !buy.findViewById(R.id.switch_btn).isEnabled());
        buy.findViewById(R.id.buy_submit).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // The order is at full price and the buyer keeps all 200 points.
        assertEquals("120.00", order(shadowOf(buy).getNextStartedActivity()).get("amount"));
        assertEquals("200", server.user(BUYER).get("score"));
    }

    @Test
    public void takesACouponForEveryShopAtAnyMerchant() {
        buyer();
        // 平台通用券 of the coupon centre: merchant "0", 满100减10
        server.db.insert("user_coupons", Db.row("user_id", "101", "coupon_id", "1", "status", "0"));
        DecisionBuyActivity buy = start(DecisionBuyActivity.class, new Intent().putExtra("goodsid", "102")
                .putExtra("price", "120.00").putExtra("num", 1).putExtra("postage", "1").putExtra("merchant_id", "102")
                .putExtra("keyid", "").putExtra("seckill_product_id", ""));
        ListView coupons = (ListView) buy.findViewById(R.id.sableCoupon);
        // Two rows: merchant 102's own coupon and the platform one; position 1 picks the platform
        // coupon.
        awaitRows(coupons, 2);
        coupons.performItemClick(coupons.getChildAt(1), 1, 1);
        // 120 less 10 gives 110.00, with no freight added because postage is "1".
        await(() -> "110.00".equals(text(buy, R.id.buy_total_money)));
        buy.findViewById(R.id.buy_submit).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals("110.00", order(shadowOf(buy).getNextStartedActivity()).get("amount"));
    }

    @Test
    public void showsFreePostageForAGoodsPastTheShopsFreeAmountAndOrdersTheQuantityChangedHere() {
        buyer();
        // goods 3 of 车神养护旗舰店 at 129.00: free of postage from 99
        String row = server.db.insert("cart", Db.row("user_id", "101", "goods_id", "3", "merchant_id", "1", "spec", "",
                "spec_text", "", "num", "1", "price", "129.00", "seckill_product_id", "0"));
        // The new cart row's id goes in shop_id, and goodsid 3 matches it.
        MoreShopBuyActivity buy = start(MoreShopBuyActivity.class, new Intent().putExtra("shop_id", row + ",")
                .putExtra("spec", "0,").putExtra("goodsid", "3,").putExtra("totalPrice", 129.0));
        View list = buy.findViewById(R.id.morelv);
        // Waits until the row shows either postage label, then checks it is the free one, as 129
        // is past the shop's 99.
        await(() -> shown(list, R.id.re_free).size() + shown(list, R.id.re_nofree).size() == 1);
        assertEquals(1, shown(list, R.id.re_free).size());
        // The plus button writes the new quantity back to the cart row, so the order reads 2 × 129
        // = 258.
        shown(list, R.id.item_pro_add).get(0).performClick();
        await(() -> "2".equals(server.db.find("cart", "id", row).get("num")));
        buy.findViewById(R.id.more_submit).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals("258.0", pay.getStringExtra("price"));
        assertEquals("258.00", order(pay).get("amount"));
    }

    @Test
    public void buysMobileDataForAPhoneNumber() {
        login(BUYER);
        LiuliangBuyActivity buy = start(LiuliangBuyActivity.class, new Intent().putExtra("goodsid", "103")
                .putExtra("price", "9.90").putExtra("num", 1).putExtra("merchant_id", "101"));
        // The count of orders is taken before the bad submit, to prove it created none.
        int orders = server.db.rows("orders").size();
        EditText phone = (EditText) buy.findViewById(R.id.ed_phone);
        // Seven digits are refused with a toast before any order is made.
        phone.setText("1390000");
        buy.findViewById(R.id.buy_submit).performClick();
        await(() -> "请输入正确的手机号".equals(lastToast()));
        assertEquals(orders, server.db.rows("orders").size());

        phone.setText("13912345678");
        // The helper spaces this click from the refused submit, which xUtils would otherwise drop.
        click(buy, R.id.buy_submit);
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        // The price extra shows the double's "9.9", while the server stores the amount as "9.90".
        assertEquals("9.9", pay.getStringExtra("price"));
        assertEquals("13912345678", order(pay).get("phone"));
        assertEquals("9.90", order(pay).get("amount"));
    }

    @Test
    public void paymentsOfTheStandInsLeaveTheOrderUnpaid() {
        login(BUYER);
        // the data goods' order, made as its screen makes it
        Map<String, String> m = new HashMap<>();
        m.put("goods_id", "103");
        m.put("phone", "13912345678");
        final String[] id = new String[1];
        // Calls the endpoint the data screen calls; the callback keeps only the digits of the
        // reply as the order id, written through a one-slot array because a lambda cannot assign a
        // local.
        xutilsHttp.xpostToData(RuntimeEnvironment.getApplication(), "Mall/createFlow", m,
                "test", data -> id[0] = data.replaceAll("\\D", ""));
        await(() -> id[0] != null);
        ShopZhifuActivity zhifu = start(ShopZhifuActivity.class, new Intent().putExtra("orderid", id[0]).putExtra("price", "9.9"));
        // The amount is shown with a ¥ sign in front of the price extra.
        assertEquals("¥9.9", text(zhifu, R.id.zf_money));
        // Submitting before choosing a way to pay only shows the cancel toast.
        zhifu.findViewById(R.id.zf_submit).performClick();
        await(() -> "支付已取消".equals(lastToast()));

        // zf_yl chooses the card plugin, and submit then starts its activity for a result.
        click(zhifu, R.id.zf_yl);
        click(zhifu, R.id.zf_submit);
        await(() -> shadowOf(zhifu).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult plugin = shadowOf(zhifu).getNextStartedActivityForResult();
        // Runs the plugin's activity on the intent it was started with and hands its result code
        // and intent back, which gives the cancel toast.
        Activity unionPay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin.intent).setup().get();
        shadowOf(zhifu).receiveResult(plugin.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        assertEquals("用户取消了支付", lastToast());

        // Neither cancelled attempt marks the order paid: status stays "0".
        assertEquals("0", server.db.find("orders", "id", id[0]).get("status"));

        // a paid order is reported on the bus (ZhifubaoPay): sharing is offered, and a target opens the share sheet
        EventBus.getDefault().post(new EventBean("支付成功"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.wx_image).performClick();
        // Clicking a share target closes the popup before the chooser intent is started.
        assertFalse(share.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(zhifu).getNextStartedActivity().getAction());
    }
}

/*
 * Tests the order screens: each state tab's list, an order's details, each row's two buttons,
 * rating a store visit with tags, and refund requests with and without photos, checking the
 * server's tables after each action. Because changes persist within a test, later tab counts
 * depend on earlier steps; for example, confirming receipt of order 4 raises the to-rate tab from
 * 2 to 3. Rows are found by order id and built straight from the adapter, and their buttons are
 * reached through the row's ViewHolder. Started activities are read from the shadow's queue and
 * then launched by hand with start().
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galbeno.sc.Adapter.OrderAllForAdapter;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** The orders from the me tab: each state's list, an order's details, and what each row's buttons do. */
public class OrderJobsTest extends AppTest {

    @Before
    public void signedIn() {
        // The permissions are granted up front so that screens that check for location, storage or
        // camera access go ahead in the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login();
        // The login_config preference "islogin" is set as well, with commit() writing it at once,
        // before any screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
    }

    private static ListAdapter rows(PullToRefreshListView ptr) {
        ListAdapter a = ptr.getRefreshableView().getAdapter();
        // The wrapper is removed when present, so indices and counts refer to orders only and not
        // to the pull list's header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps the tab and waits for its list of the given number of orders. */
    private static PullToRefreshListView tab(Activity orders, int id, final int count) {
        // All tabs share the single R.id.listview, so the same widget is returned each time with
        // new content.
        orders.findViewById(id).performClick();
        final PullToRefreshListView ptr = (PullToRefreshListView) orders.findViewById(R.id.listview);
        // The adapter is checked for null first because rows() would throw before the first load.
        await(() -> ptr.getRefreshableView().getAdapter() != null && rows(ptr).getCount() == count);
        return ptr;
    }

    /** The row of the given order, as the list draws it. */
    private static View row(Activity orders, PullToRefreshListView ptr, String orderId) {
        // The row is found by order id rather than by position, because the position depends on
        // the server's sort.
        for (int i = 0; i < rows(ptr).getCount(); i++) {
            if (orderId.equals(((com.galbeno.sc.Bean.OrderAllJB.ListBean) rows(ptr).getItem(i)).getOrder_id())) {
                // getView with a null convertView builds a fresh row off screen, and the
                // FrameLayout serves only as the inflation parent; the row's buttons still carry
                // the adapter's listeners.
                return rows(ptr).getView(i, null, new FrameLayout(orders));
            }
        }
        throw new AssertionError("no row of order " + orderId);
    }

    /** The orders screen once it shows its first tab, all eight of the seed user's orders. */
    private static OrderAllForNewsActivity orders(OrderAllForNewsActivity orders) {
        final PullToRefreshListView ptr = (PullToRefreshListView) orders.findViewById(R.id.listview);
        // The first tab holds 8 orders for the seed user.
        await(() -> ptr.getRefreshableView().getAdapter() != null && rows(ptr).getCount() == 8);
        return orders;
    }

    /** The row's own views (its goods rows hold views of the same ids). */
    private static OrderAllForAdapter.ViewHolder views(View row) {
        return (OrderAllForAdapter.ViewHolder) row.getTag();
    }

    private static void confirm() {
        // This clicks the positive button of the newest dialog, so call it right after the click
        // that opened the confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Intent opened(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // launch.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void meTabOpensTheOrdersByStateAndAnOrdersDetails() {
        // setup() takes MainActivity through create, start and resume, so its tabs exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.ll_ourself).performClick();
        // Idling the main looper runs the pending fragment transaction, so the me fragment is in
        // R.id.frame before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.wddd_all).performClick();
        OrderAllForNewsActivity orders = orders(next(main, OrderAllForNewsActivity.class));
        tab(orders, R.id.all_dzf, 2);
        PullToRefreshListView refunds = tab(orders, R.id.all_tk, 1);
        // back on the screen, it reloads the tab it shows
        ListAdapter shown = rows(refunds);
        orders.onRestart();
        await(() -> rows(refunds) != shown);
        assertEquals(1, rows(refunds).getCount());
        PullToRefreshListView ptr = tab(orders, R.id.all_dsh, 2);
        assertEquals("待收货", views(row(orders, ptr, "4")).pay_status.getText().toString());
        // The total is the goods sum plus freight: 268.00 with 0.00 freight.
        assertEquals("共1件商品 合计:¥268.00(含运费¥0.00)", views(row(orders, ptr, "3")).des_details.getText().toString());

        // the newest first: a tap on the list's first row (after its header) opens that order's details
        ptr.getRefreshableView().performItemClick(null, 1, 1);
        Intent intent = opened(orders);
        assertEquals("4", intent.getStringExtra("id"));
        assertEquals("待收货", intent.getStringExtra("status"));
        // The details intent is only recorded, so the screen is started from it here.
        OrderDetailsForActivity details = start(OrderDetailsForActivity.class, intent);
        await(() -> "待收货".equals(((TextView) details.findViewById(R.id.type_pay)).getText().toString()));
        assertEquals("张三 13800000001", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("申请退款", ((TextView) details.findViewById(R.id.ok)).getText().toString());
    }

    @Test
    public void rowsCancelPayTrackConfirmRateAndDelete() {
        OrderAllForNewsActivity orders = orders(start(OrderAllForNewsActivity.class, new Intent()));
        PullToRefreshListView ptr = tab(orders, R.id.all_dzf, 2);
        View unpaid = row(orders, ptr, "1");
        // On an unpaid order the right-hand button opens payment with the order id and the amount
        // as a two-decimal string.
        views(unpaid).ok.performClick();
        Intent pay = opened(orders);
        assertEquals(ShopZhifuActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("orderid"));
        assertEquals("269.00", pay.getStringExtra("price"));
        assertEquals("取消订单", views(unpaid).cancel.getText().toString());
        views(unpaid).cancel.performClick();
        // Cancelling asks first; only after confirming is the server's row deleted and the list
        // shrunk to 1 without a reload.
        confirm();
        await(() -> "取消成功".equals(lastToast()));
        assertNull(server.db.find("orders", "id", "1"));
        assertEquals(1, rows(ptr).getCount());

        ptr = tab(orders, R.id.all_dsh, 2);
        View shipped = row(orders, ptr, "4");
        // On a shipped order the left-hand button opens tracking with the waybill number and
        // carrier.
        views(shipped).cancel.performClick();
        Intent track = opened(orders);
        assertEquals(CheckLogisticsForActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("ZT3000000004", track.getStringExtra("order_num"));
        assertEquals("中通快递", track.getStringExtra("order_name"));
        views(shipped).ok.performClick();
        final Map<String, Object> received = server.db.find("orders", "id", "4");
        // The right-hand button confirms receipt, and the test waits for the server's status of
        // order 4 to become "3".
        await(() -> "3".equals(received.get("status")));

        // With order 4 now received, the to-rate tab counts 3 instead of 2, and its right-hand
        // button opens rating for that order.
        ptr = tab(orders, R.id.all_dpj, 3);
        views(row(orders, ptr, "4")).ok.performClick();
        Intent rate = opened(orders);
        assertEquals(PJOderForActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("4", rate.getStringExtra("order_id"));

        // The all-orders tab now counts 7: the 8 seed orders minus cancelled order 1.
        ptr = tab(orders, R.id.all_order, 7);
        View done = row(orders, ptr, "6");
        assertEquals("删除订单", views(done).cancel.getText().toString());
        views(done).cancel.performClick();
        confirm();
        await(() -> "删除成功".equals(lastToast()));
        assertNull(server.db.find("orders", "id", "6"));
        // Deleting finished order 6 after confirming leaves 6 rows, updated in place.
        assertEquals(6, rows(ptr).getCount());
    }

    @Test
    public void ratesAStoreVisitWithTags() {
        OrderAllForNewsActivity orders = orders(start(OrderAllForNewsActivity.class, new Intent()));
        PullToRefreshListView ptr = tab(orders, R.id.all_dpj, 2);
        View visit = row(orders, ptr, "5");
        assertEquals("地址:济南市历下区泉城路100号", views(visit).address_store.getText().toString());
        views(visit).ok.performClick();
        PJOderForStoreActivity pj = start(PJOderForStoreActivity.class, opened(orders));
        final GridView tags = (GridView) pj.findViewById(R.id.gridview);
        // The tag grid must lay out all 6 tags before any is tapped.
        await(() -> tags.getAdapter() != null && tags.getChildCount() == 6);
        // Tags 0 and 4 are chosen, in that order.
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        tags.performItemClick(tags.getChildAt(4), 4, 4);
        pj.findViewById(R.id.star_d).performClick();
        ((EditText) pj.findViewById(R.id.context)).setText("店员很细心");
        pj.findViewById(R.id.ok_bt).performClick();
        await(pj::isFinishing);
        assertEquals("评价成功", lastToast());
        Map<String, Object> review = server.db.where("store_comments", "comment", "店员很细心").get(0);
        // The chosen tags are stored as one string, each name followed by a comma, with the typed
        // text saved separately under "comment".
        assertEquals("服务热情,速度很快,", review.get("content"));
        assertEquals("4", review.get("good_rate"));
        assertEquals("1", review.get("store_id"));
        // Rating the store visit moves order 5 to status "4".
        assertEquals("4", server.db.find("orders", "id", "5").get("status"));
    }

    @Test
    public void refundsAnOrderWithAPhoto() {
        OrderDetailsForActivity details = start(OrderDetailsForActivity.class, new Intent().putExtra("id", "3"));
        await(() -> "待发货".equals(((TextView) details.findViewById(R.id.type_pay)).getText().toString()));
        // From the details of order 3, its right-hand button opens the refund form with that
        // order's extras.
        details.findViewById(R.id.ok).performClick();
        OrderRefundForActivity refund = start(OrderRefundForActivity.class, opened(details));
        // Submitting before a service type is picked gives that prompt, so the type is checked
        // first.
        refund.findViewById(R.id.up_bt).performClick();
        assertEquals("请选择服务类型", lastToast());
        refund.findViewById(R.id.type_all).performClick();
        // Item 1 of the service dialog and item 8 of the reason dialog are stored as the texts
        // checked further down.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        refund.findViewById(R.id.why_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 8, 8);
        ((EditText) refund.findViewById(R.id.price_context_text)).setText("268");
        ((EditText) refund.findViewById(R.id.des_context)).setText("颜色不对");
        // two photos: each picked from the gallery, then the crop's answer
        refund.findViewById(R.id.image_a).performClick();
        // Idling runs the work queued by the image tap before the crop result arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Request code 333 with a bitmap under "data" is handed in directly as the crop's answer
        // for the slot that was tapped last.
        refund.onActivityResult(333, Activity.RESULT_OK, crop);
        refund.findViewById(R.id.image_b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        refund.onActivityResult(333, Activity.RESULT_OK, crop);
        // The pictures count is taken before submitting, so the two new rows can be found by
        // index.
        int before = server.db.rows("pictures").size();
        refund.findViewById(R.id.up_bt).performClick();
        await(refund::isFinishing);
        assertEquals("提交成功", lastToast());
        Map<String, Object> row = server.db.where("refunds", "order_id", "3").get(0);
        assertEquals("退货退款", row.get("refund_service"));
        assertEquals("卖家发错货", row.get("refund_reason"));
        assertEquals("268", row.get("refund_amount"));
        // The goods id "4" comes from order 3's details, and the order moves to status "5".
        assertEquals("4", row.get("order_goods_id"));
        assertEquals("5", server.db.find("orders", "id", "3").get("status"));
        List<Map<String, Object>> pictures = server.db.rows("pictures");
        assertEquals(before + 2, pictures.size());
        // Both new pictures point at the refund row through key_id, with key_type "3"; index
        // before is the first of the two.
        assertEquals("3", pictures.get(pictures.size() - 1).get("key_type"));
        assertEquals(row.get("id"), pictures.get(pictures.size() - 1).get("key_id"));
        assertEquals(row.get("id"), pictures.get(before).get("key_id"));
        // After submitting, the form opens MainActivity and finishes.
        assertTrue(opened(refund).getComponent().getClassName().endsWith("MainActivity"));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).getString("avatar", null));
    }

    @Test
    public void refundsAnOrderWithoutAPhoto() {
        // The form is started with the two extras the details screen would pass.
        OrderRefundForActivity refund = start(OrderRefundForActivity.class,
                new Intent().putExtra("order_id", "3").putExtra("order_goods_id", "4"));
        refund.findViewById(R.id.type_all).performClick();
        // Item 0 of each dialog, no description and no photo is still enough to submit.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        refund.findViewById(R.id.why_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ((EditText) refund.findViewById(R.id.price_context_text)).setText("268");
        refund.findViewById(R.id.up_bt).performClick();
        await(refund::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals(1, server.db.where("refunds", "order_id", "3").size());
        assertTrue(opened(refund).getComponent().getClassName().endsWith("MainActivity"));
    }

    @Test
    public void listsAStoreProductOrderOnceItIsPaidWithTheAmountSpent() {
        StoreDetailsProForActivity product = start(StoreDetailsProForActivity.class, new Intent().putExtra("id_pro", "2"));
        await(() -> "打蜡养护".equals(((TextView) product.findViewById(R.id.name)).getText().toString()));
        // The buy button opens the purchase form for product "2", and d_add raises the quantity to
        // two pieces.
        product.findViewById(R.id.price_bt).performClick();
        BuyDetailsForActivity buy = start(BuyDetailsForActivity.class, opened(product));
        buy.findViewById(R.id.d_add).performClick();
        buy.findViewById(R.id.up_order).performClick();
        // Placing the order opens payment, and its "orderid" extra names the new order.
        String id = next(buy, ShopZhifuActivity.class).getIntent().getStringExtra("orderid");
        // unpaid, it is not among the eight; paid (which no billing stand-in does), it shows what two pieces cost
        OrderAllForNewsActivity orders = orders(start(OrderAllForNewsActivity.class, new Intent()));
        // Editing the row in the server's table in place makes the next load see the order as
        // paid.
        server.db.find("orders", "id", id).put("status", "1");
        // The all-orders tab then counts 9: the eight seed orders plus this one.
        PullToRefreshListView ptr = tab(orders, R.id.all_order, 9);
        assertEquals("消费金额:196.00", views(row(orders, ptr, id)).price_store.getText().toString());
    }
}

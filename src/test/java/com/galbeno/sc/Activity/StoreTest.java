/*
 * Drives store screens end to end: each test starts an activity with the extras it reads, waits
 * for its views to fill, then checks the views and, for payments, the rows the server's database
 * gained. Where the screen keeps its state in private fields, such as the pull-to-refresh listener
 * and the map's markers and centre, the test reads them by reflection. Card payments run without
 * their own screen: cards() fetches the user's cards through the app's HTTP helper, and pay()
 * builds one adapter row and confirms its dialog. Both paying tests call login() first.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galbeno.sc.Adapter.PayYHDetailsForBYKAdapter;
import com.galbeno.sc.Adapter.PayYHDetailsForYKTAdapter;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.MyCarsJB;
import com.galbeno.sc.Bean.StoreDetailsPJJB;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.google.gson.Gson;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class StoreTest extends AppTest {

    /** The rows a pull-to-refresh list shows, without its loading header and footer. */
    private static ListAdapter rows(PullToRefreshListView ptr) {
        ListAdapter a = ptr.getRefreshableView().getAdapter();
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter whose
        // count includes them, so unwrapping keeps counts and positions on the data rows; a list
        // without them keeps its adapter as is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void reviewsComeAPageAtATime() {
        StoreDetailsForPJActivity pj = start(StoreDetailsForPJActivity.class, new Intent().putExtra("id", "1").putExtra("more", "more"));
        final PullToRefreshListView ptr = (PullToRefreshListView) pj.findViewById(R.id.listview);
        // The null check comes first because rows() dereferences the adapter, which may still be
        // unset while the first page loads; 10 rows make one page.
        await(() -> ptr.getRefreshableView().getAdapter() != null && rows(ptr).getCount() == 10);
        assertEquals("用户12", ((StoreDetailsPJJB.ListBean) rows(ptr).getItem(0)).getNickname());
        // The activity registers the listener in this private field, and calling onPullUpToRefresh
        // does what a user's pull-up gesture triggers: loading the next page.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(ptr);
        // 12 rows after the second request means it added 2, and the nicknames run downward from
        // 12, so row 11 holds the one ending 01.
        await(() -> rows(ptr).getCount() == 12);
        assertEquals("用户01", ((StoreDetailsPJJB.ListBean) rows(ptr).getItem(11)).getNickname());
    }

    @Test
    public void photosByTab() {
        StorePicForProActivity pics = start(StorePicForProActivity.class, new Intent().putExtra("id", "1"));
        final GridView grid = (GridView) pics.findViewById(R.id.gridview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        pics.findViewById(R.id.else_all).performClick();
        // The other tab shows 1 photo, its indicator line becomes visible and the environment line
        // turns invisible; the all tab then shows 3, as many as the two earlier views together.
        await(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, pics.findViewById(R.id.line_pic_else).getVisibility());
        assertEquals(View.INVISIBLE, pics.findViewById(R.id.line_pic_environment).getVisibility());
        pics.findViewById(R.id.all_pic).performClick();
        await(() -> grid.getAdapter().getCount() == 3);
    }

    @Test
    public void cashPaymentTakesTheDiscountTheAmountReaches() {
        login();
        PayForXianJinActivity pay = start(PayForXianJinActivity.class, new Intent().putExtra("id", "1"));
        final TextView payable = (TextView) pay.findViewById(R.id.activity_ok_price);
        ((EditText) pay.findViewById(R.id.price_all)).setText("100");
        ((EditText) pay.findViewById(R.id.price_no)).setText("20");
        // At a total of 100 the payable stays 100.0 and the activity row stays hidden, so the 20
        // in the second field changes nothing here.
        await(() -> "100.0".equals(payable.getText().toString()));
        assertEquals(View.GONE, pay.findViewById(R.id.activity_all).getVisibility());
        // a total typed from its decimal point (".5") passes through "." on the way
        ((EditText) pay.findViewById(R.id.price_all)).setText(".");
        ((EditText) pay.findViewById(R.id.price_all)).setText("250");
        // At 250 the activity's 200 threshold is reached and 30 comes off, 250 − 30 = 220, and the
        // activity row with its text appears.
        await(() -> "220.0".equals(payable.getText().toString()));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.activity_all).getVisibility());
        assertEquals("满200减30", ((TextView) pay.findViewById(R.id.activity_text)).getText().toString());
        pay.findViewById(R.id.ok_pay).performClick();
        // Success closes the screen, so waiting on isFinishing waits for the payment reply.
        await(pay::isFinishing);
        assertEquals("支付成功", lastToast());
        List<Map<String, Object>> orders = server.db.rows("orders");
        // The last row is taken as the order this payment created; amounts are stored as
        // two-decimal strings, and the goods row keeps the typed 250 from before the discount.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("220.00", order.get("amount"));
        assertEquals("3", order.get("type"));
        assertEquals("250.00", server.db.where("order_goods", "order_id", order.get("id")).get(0).get("old_price"));
    }

    @Test
    public void mapMarksTheStoresAroundThePosition() {
        // The map reads its position as strings from the city preferences, and they are written
        // before start so it centres there.
        RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).edit()
                .putString("Latitude", "36.6512").putString("Longitude", "117.1201").commit();
        MapActivity map = start(MapActivity.class, new Intent());
        final BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // markers and center are private fields of the map object; 4 is the number of markers this
        // position should produce.
        await(() -> ((List<?>) ReflectionHelpers.getField(baidu, "markers")).size() == 4);
        LatLng center = ReflectionHelpers.getField(baidu, "center");
        assertEquals(36.6512, center.latitude, 1e-9);
    }

    /** The user's cards of one kind, as user/getCarGodCard answers them to the app. */
    private static MyCarsJB cards() {
        final AtomicReference<String> data = new AtomicReference<>();
        // The app's own helper sends the request with null parameters and passes the reply string
        // to data::set, which stores it for the waiting test thread.
        xutilsHttp.xpostToData(RuntimeEnvironment.getApplication(), "user/getCarGodCard", null, "test", data::set);
        await(() -> data.get() != null);
        // The reply is a JSON array, and only its first element is used, as the MyCarsJB holding
        // both card lists.
        return new Gson().fromJson(data.get(), MyCarsJB[].class)[0];
    }

    private static void pay(android.widget.BaseAdapter cards, Activity host) {
        // Only row 0 is built, with a fresh FrameLayout as its parent; its pay button opens an
        // AlertDialog whose positive button sends the payment.
        View row = cards.getView(0, null, new FrameLayout(host));
        row.findViewById(R.id.pay_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void memberCardPaysATimeAtTheStore() {
        login();
        Activity host = start(Activity.class, new Intent());
        MyCarsJB mine = cards();
        // Counting first lets the checks hold whatever orders the fixture already has.
        int orders = server.db.rows("orders").size();
        // The all-card row pays: card 3 drops to 9 remaining times and exactly one order is added.
        pay(new PayYHDetailsForYKTAdapter(host, mine.getAll_card(), "1"), host);
        await(() -> "支付成功".equals(lastToast()));
        assertEquals("9", server.db.find("user_cards", "id", "3").get("remain_times"));
        assertEquals(orders + 1, server.db.rows("orders").size());
        // The upkeep card is refused for too few remaining times, so the order count stays one
        // above the start.
        pay(new PayYHDetailsForBYKAdapter(host, mine.getUpkeep_card(), "1"), host);
        await(() -> "该卡剩余次数不足".equals(lastToast()));
        assertEquals(orders + 1, server.db.rows("orders").size());
    }
}

/*
 * Tests the insurance screens: the list of a user's requests with its paging, a request saved
 * through xutilsHttp and then quoted, a quote's breakdown, and paying it by Alipay and then
 * UnionPay. Also the city picker and the web page screen. Server state in user_insurances and
 * orders is seeded or changed directly to move a request from waiting to quoted. click waits out
 * xUtils' 300 ms double-click window before each tap, and requestRows picks out real rows by their
 * quote button.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.server.Db;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

public class InsuranceTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The request rows the list shows (the pull-to-refresh list adds its own header and footer). */
    private static List<View> requestRows(WDCXForActivity screen, int rows) {
        // Only rows holding price_bt count, so the list's loading header and footer are left out.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        List<View> out = new ArrayList<>();
        // The collected rows are rebuilt on every poll because the layout can change between
        // checks.
        await(() -> {
            out.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.price_bt) != null) {
                    out.add(list.getChildAt(i));
                }
            }
            return out.size() == rows;
        });
        return out;
    }

    /** Clicks a view bound by xUtils, which drops a click that comes within 300 ms of the one before. */
    private static void click(android.app.Activity screen, int id) throws InterruptedException {
        // Every call pays this wait, including the first tap on a screen.
        Thread.sleep(350);
        screen.findViewById(id).performClick();
    }

    private static WDCXDetailsForActivity quotes(String id) {
        // Opens the quotes for request id. Type "0" is the value these tests always send.
        return start(WDCXDetailsForActivity.class, new Intent().putExtra("id", id).putExtra("type", "0"));
    }

    @Test
    public void listsMyRequestsAndOpensTheQuotedOne() {
        login();
        WDCXForActivity screen = start(WDCXForActivity.class, new Intent());
        List<View> rows = requestRows(screen, 1);
        // The list prefixes the seeded request's name and ID number with their labels.
        assertEquals("姓名:张三", text(rows.get(0), R.id.name));
        assertEquals("身份证:370102199001011234", text(rows.get(0), R.id.id_car));
        assertEquals("查看报价", text(rows.get(0), R.id.price_bt));
        rows.get(0).findViewById(R.id.price_bt).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(WDCXDetailsForActivity.class.getName(), open.getComponent().getClassName());
        // The button passes the request id to the quotes screen.
        assertEquals("1401", open.getStringExtra("id"));
    }

    @Test
    public void pullingUpShowsTheNextPage() {
        login();
        // Adds 10 waiting requests for user 1 with ids 2000 to 2009. With the seeded one that
        // makes 11, one more than the first page of 10.
        for (int i = 0; i < 10; i++) {
            server.db.rows("user_insurances").add(Db.row("id", String.valueOf(2000 + i), "user_id", "1",
                    "car_owner_name", "车主" + i, "status", "0"));
        }
        PullToRefreshListView pull = (PullToRefreshListView) start(WDCXForActivity.class, new Intent())
                .findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        // the rows the list shows, less its loading header and footer
        IntSupplier shown = () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        await(() -> shown.getAsInt() == 10);
        // The library keeps the listener in a private field. Calling it directly stands for the
        // pull gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pullUp = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        pullUp.onPullUpToRefresh(pull);
        await(() -> {
            // Layout is requested on each poll so the list takes in the adapter's new row.
            list.requestLayout();
            return shown.getAsInt() == 11;
        });
        // The seeded request comes last, at data index 10, so the added rows sort before it.
        assertEquals("姓名:张三", text(list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list), R.id.name));
    }

    @Test
    public void newRequestWaitsThenIsQuotedFromItsCovers() {
        login();
        // what the cover screen sends: 全险 with no amount tapped, and 不计免赔险
        Map<String, String> m = new HashMap<>();
        // The field values are sent exactly as the cover screen sends them, including the types
        // string.
        String[][] fields = {{"types", "[{\"id\":2,\"level\":}][{\"id\":5,\"level\":}]"}, {"insurance_company_id", "1"},
                {"city_id", "5"}, {"city_name", "青岛市"}, {"checkin_date", "2025-6-1"}, {"license_plate", "鲁B54321"},
                {"car_brand", "丰田卡罗拉"}, {"car_owner_name", "李四"}, {"owner_phone", "13900000000"},
                {"owner_gender", "女"}, {"owner_id", "370202199202021234"}, {"car_frame_no", ""}, {"engine_no", ""}};
        for (String[] f : fields) {
            m.put(f[0], f[1]);
        }
        // A one-element array lets the callback lambda set the flag.
        final boolean[] saved = {false};
        xutilsHttp.xpostToData(RuntimeEnvironment.getApplication(), "insurance/saveInsurance", m, "test",
                data -> saved[0] = true);
        await(() -> saved[0]);
        WDCXForActivity screen = start(WDCXForActivity.class, new Intent());
        // The new request is listed first, waiting, with no listener on its button.
        View waiting = requestRows(screen, 2).get(0);
        assertEquals("姓名:李四", text(waiting, R.id.name));
        assertEquals("等待报价", text(waiting, R.id.price_bt));
        assertFalse(waiting.findViewById(R.id.price_bt).hasOnClickListeners());
        String id = (String) server.db.find("user_insurances", "car_owner_name", "李四").get("id");
        // Before any quote, the quotes list loads with zero rows.
        ListView none = (ListView) quotes(id).findViewById(R.id.listview);
        await(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());

        // the insurer quotes: 全险 at its first amount 2600, 不计免赔险 400
        server.db.find("user_insurances", "id", id).put("status", "1");
        ListView quoted = (ListView) quotes(id).findViewById(R.id.listview);
        awaitRows(quoted, 1);
        // 2600 + 400 = 3000. The server also stores 3000 as the order amount under the request id.
        assertEquals("合计:3000", text(quoted.getChildAt(0), R.id.total_price));
        assertEquals("3000", server.db.find("orders", "id", id).get("amount"));
    }

    @Test
    public void showsAQuoteAndPaysItWithAlipayAndUnionPay() throws InterruptedException {
        login();
        WDCXDetailsForActivity screen = quotes("1401");
        ListView list = (ListView) screen.findViewById(R.id.listview);
        awaitRows(list, 1);
        View quote = list.getChildAt(0);
        assertEquals("中国人保", text(quote, R.id.names_company));
        // The quote lists three covers. The first is 1100 and the third is 180.
        assertEquals("合计:1330", text(quote, R.id.total_price));
        LinearLayout covers = (LinearLayout) quote.findViewById(R.id.all_item);
        assertEquals(3, covers.getChildCount());
        assertEquals("基本险:1100", ((TextView) covers.getChildAt(0)).getText().toString());
        assertEquals("玻璃单独破碎险:180", ((TextView) covers.getChildAt(2)).getText().toString());
        quote.findViewById(R.id.buy_bt).performClick();
        // the quote goes to the payment screen as a parcel, as between two screens of a device
        Intent sent = shadowOf(screen).getNextStartedActivity();
        // The intent goes through a Parcel, so every extra must survive being written out and read
        // back.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CXZhifuActivity pay = start(CXZhifuActivity.class, Intent.CREATOR.createFromParcel(parcel));
        assertEquals("1401", pay.getIntent().getStringExtra("orderid"));
        assertEquals("¥1330", ((TextView) pay.findViewById(R.id.zf_money)).getText().toString());

        // Alipay is chosen at first: the stand-in answers unpaid
        click(pay, R.id.zf_submit);
        await(() -> "支付已取消".equals(lastToast()));
        // Switching to UnionPay and submitting starts the UnionPay screen with a non-empty tn,
        // while the order stays at status "0".
        click(pay, R.id.zf_yl);
        click(pay, R.id.zf_submit);
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent union = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), union.getComponent().getClassName());
        assertFalse(union.getStringExtra("tn").isEmpty());
        assertEquals("0", server.db.find("orders", "id", "1401").get("status"));
    }

    @Test
    public void picksTheInsuranceCity() {
        XianSelectCity picker = start(XianSelectCity.class, new Intent());
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // Three entries first. Picking the first replaces them with its two cities.
        awaitRows(list, 3);
        list.performItemClick(list.getChildAt(0), 0, 0);
        await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Picking a city returns result code 66 with its name and id, then finishes.
        assertEquals(66, shadowOf(picker).getResultCode());
        assertEquals("青岛市", shadowOf(picker).getResultIntent().getStringExtra("name"));
        assertEquals("5", shadowOf(picker).getResultIntent().getStringExtra("id"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void showsAnInsurersPage() {
        String url = "http://127.0.0.1:18080/img/insurer3-page.png";
        // WebActivity loads the url extra unchanged into its WebView.
        WebActivity page = start(WebActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }
}

/*
 * Drives the service screens against the test server: school bookings and enrolment, the
 * inspection request with an SMS code, the driver price table, rescue providers and used-car
 * orders. Lists are read through their pull-to-refresh views, with shown() counting rows and row()
 * building one row's view to read a text. Many screens first ask for confirmation, which confirm()
 * accepts before work posted to the main looper runs. Expected values are read back from the
 * server's tables, including rows the screens create.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;
import com.galbeno.server.Db;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class ServicesTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The number of rows the list's adapter shows, its headers aside. */
    static int shown(ListView list) {
        // Returns 0 when there is no adapter, unlike the -1 in PointsTest; awaits here always wait
        // for counts above zero, so this can't match early.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    /** The text of a view in a row of the list (from 0, its headers aside). */
    static String row(ListView list, int row, int id) {
        // Builds a fresh view with no view to recycle, shifted past the headers, so it works
        // before the list is laid out.
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id))
                .getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's posted work run before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void booksASchoolVisitOnlyWithAPhone() {
        login();
        BaoKaoJiaXiaoForYuYueActivity a = start(BaoKaoJiaXiaoForYuYueActivity.class,
                new Intent().putExtra("id_school", "1"));
        a.findViewById(R.id.submit_bt).performClick();
        // The confirm dialog appears even with no phone; the refusal comes after it.
        confirm();
        assertEquals("请输入电话号码", lastToast());
        // The table still holds only its one seed row, so nothing was stored.
        assertEquals(1, server.db.rows("school_appointments").size());
        type(a, R.id.phone, "13912345678");
        type(a, R.id.desc, "下午看场");
        a.findViewById(R.id.submit_bt).performClick();
        confirm();
        await(a::isFinishing);
        Map<String, Object> b = server.db.where("school_appointments", "notes", "下午看场").get(0);
        assertEquals("1", b.get("user_id"));
        assertEquals("泉城驾校", b.get("school_name"));
        assertEquals("13912345678", b.get("phone"));
        // The booked time is whatever the time button shows.
        assertEquals(text(a, R.id.time_bt), b.get("date_time"));
    }

    @Test
    public void listsMySchoolAppointmentsFromTheMeTab() {
        login();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
        // A booking for another user is added, so the list showing exactly one row shows it is
        // filtered to the logged-in user.
        server.db.insert("school_appointments", Db.row("user_id", "2", "school_name", "海滨驾校", "phone", "13800000101"));
        // Reaches the screen through the Me tab with the helper from CardsJobsTest.
        WDYYForActivity a = CardsJobsTest.fromTab(R.id.ll_ourself, R.id.wdyy_all, WDYYForActivity.class);
        ListView list = list(a);
        await(() -> shown(list) == 1);
        assertEquals("舜耕驾校", row(list, 0, R.id.name));
        // The row's extra field shows the booking's phone.
        assertEquals("13800000001", row(list, 0, R.id.extra));
    }

    @Test
    public void enrolsInASchoolAndPays() {
        login();
        BaoKaoJiaXiaoForLJXDActivity a = start(BaoKaoJiaXiaoForLJXDActivity.class, new Intent()
                .putExtra("orderid", "2").putExtra("price", "5600").putExtra("name", "舜耕驾校")
                .putExtra("image_url", "http://127.0.0.1:18080/img/school2.png"));
        assertEquals("¥5600", text(a, R.id.zf_money));
        // the order the screen pays is the one the server answered
        await(() -> ReflectionHelpers.getField(a, "order_id") != null);
        Map<String, Object> o = server.db.find("orders", "id", ReflectionHelpers.getField(a, "order_id"));
        assertEquals("舜耕驾校", o.get("belong_name"));
        assertEquals("4", o.get("type"));
        assertEquals("0", o.get("status"));
        // The new order is of type "4", unpaid in status "0", for the 5600 passed in.
        assertEquals("5600", o.get("amount"));
        // Alipay first: the stand-in answers unpaid
        a.findViewById(R.id.zf_submit).performClick();
        await(() -> "支付已取消".equals(lastToast()));
        // then UnionPay: its plugin's screen is opened for the order
        a.findViewById(R.id.zf_yl).performClick();
        a.findViewById(R.id.zf_submit).performClick();
        // peek waits without consuming the request; get then takes it.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The UnionPay screen gets a non-empty transaction number, while the order stays unpaid.
        assertFalse(pay.getStringExtra("tn").isEmpty());
        assertEquals("0", o.get("status"));
    }

    @Test
    public void asksForTheInspectionAgencyWithTheSmsCode() {
        DaiBanNianShenForActivity a = start(DaiBanNianShenForActivity.class, new Intent());
        type(a, R.id.ed_phone, "13700000002");
        a.findViewById(R.id.get_yanzhengma).performClick();
        // The code exists only once the server has stored it for this phone.
        await(() -> server.db.find("codes", "phone", "13700000002") != null);
        String code = (String) server.db.find("codes", "phone", "13700000002").get("code");
        type(a, R.id.ed_carnumber, "鲁A12345");
        type(a, R.id.ed_number, "E7654321");
        type(a, R.id.ed_usernumber, "370102199001011234");
        type(a, R.id.tv_name, "李四");
        a.findViewById(R.id.car_big).performClick();
        // Uses any code other than the real one: "000001" if the real code is "000000", otherwise
        // "000000".
        type(a, R.id.ed_yanhengma, code.equals("000000") ? "000001" : "000000");
        a.findViewById(R.id.up_bt).performClick();
        await(() -> "验证码错误".equals(lastToast()));
        // A wrong code stores no request.
        assertTrue(server.db.rows("inspection_requests").isEmpty());
        type(a, R.id.ed_yanhengma, code);
        a.findViewById(R.id.up_bt).performClick();
        await(() -> !server.db.rows("inspection_requests").isEmpty());
        Map<String, Object> r = server.db.rows("inspection_requests").get(0);
        assertEquals("鲁A12345", r.get("car_no"));
        // The car_big choice is stored as "middle".
        assertEquals("middle", r.get("car_type"));
        assertEquals("370102199001011234", r.get("user_card"));
        // The code row is removed once the request is accepted.
        assertNull(server.db.find("codes", "phone", "13700000002"));
        // The success dialog may appear after the row is stored, so it is awaited.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("您的信息已提交！客服会在24小时之内与您联系，请保持电话畅通。",
                ((TextView) done.findViewById(R.id.message)).getText().toString());
        done.findViewById(R.id.negativeButton).performClick();
        assertFalse(done.isShowing());
    }

    @Test
    public void showsTheDriversPriceTable() {
        DaiJiaForDetailsActivity a = start(DaiJiaForDetailsActivity.class,
                new Intent().putExtra("price_de", "起步价含10公里"));
        ListView list = list(a);
        // Three price rows; the description passed in the extra is shown unchanged.
        await(() -> shown(list) == 3);
        assertEquals("起步价含10公里", text(a, R.id.price_desc));
        assertEquals("等候超过10分钟，每10分钟加收10元", text(a, R.id.desc));
        assertEquals("22:00-23:59", row(list, 1, R.id.name));
        assertEquals("59元", row(list, 1, R.id.extra));
    }

    @Test
    public void findsTheNearestRescueProviders() {
        // the position MainActivity keeps from the location service
        RuntimeEnvironment.getApplication().getSharedPreferences("city", Context.MODE_PRIVATE).edit()
                .putString("Latitude", "36.6512").putString("Longitude", "117.1201").commit();
        // The screen reads the coordinates as strings from the "city" preferences.
        JiuYuanTuoCheForActivity a = start(JiuYuanTuoCheForActivity.class, new Intent());
        ListView list = list(a);
        await(() -> shown(list) == 3);
        assertEquals("紧急救助热线: 4000000000", text(a, R.id.phone));
        assertEquals("泉城拖车", row(list, 0, R.id.name));
        // The nearest provider comes first, with its distance.
        assertEquals("1.1km", row(list, 0, R.id.extra));
        assertEquals("市中道路救援", row(list, 1, R.id.name));
        assertEquals("高速救援中心", row(list, 2, R.id.name));
    }

    @Test
    public void ordersAUsedCarToTheDefaultAddress() {
        login();
        ErShouCarForActivity cars = start(ErShouCarForActivity.class, new Intent());
        ListView list = list(cars);
        await(() -> shown(list) == 2);
        // A fresh view of the first row is built so its buy button can be clicked outside layout.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("7.5万", ((TextView) first.findViewById(R.id.price_merchant)).getText().toString());
        first.findViewById(R.id.buy_image).performClick();
        BuyErShouCheForActivity a = next(cars, BuyErShouCheForActivity.class);
        // The list's "7.5万" reaches the purchase screen as 75000.0.
        assertEquals("75000.0", text(a, R.id.buy_d_money));
        // The default address's name is shown once it has loaded.
        await(() -> "张三".equals(text(a, R.id.name)));
        a.findViewById(R.id.d_add).performClick();
        type(a, R.id.message, "周末提车");
        a.findViewById(R.id.buy_submit).performClick();
        confirm();
        ShopZhifuActivity pay = next(a, ShopZhifuActivity.class);
        Map<String, Object> o = server.db.find("orders", "id", pay.getIntent().getStringExtra("orderid"));
        assertEquals("4", o.get("type"));
        // The order keeps two decimals while the payment extra keeps one, so both strings are
        // checked separately.
        assertEquals("150500.00", o.get("amount"));
        assertEquals("周末提车", o.get("user_notes"));
        // the amount shown for payment is the order's, freight included
        assertEquals("150500.0", pay.getIntent().getStringExtra("price"));
    }

    @Test
    public void sendsAUserWithoutAddressToAddOne() {
        login();
        // Clears the server's address rows in place, leaving the user without an address.
        server.db.rows("addresses").clear();
        BuyErShouCheForActivity a = start(BuyErShouCheForActivity.class, new Intent().putExtra("orderid", "2")
                .putExtra("price", "68000.0").putExtra("yunfei", "600").putExtra("name", "丰田卡罗拉"));
        // With no address, the purchase screen opens the address screen.
        next(a, AddressForActivity.class);
    }
}

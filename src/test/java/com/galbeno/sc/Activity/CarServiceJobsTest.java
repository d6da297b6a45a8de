/*
 * Drives the insurance quote, driving school, designated driver and repair school screens from the
 * home tab's tiles against the test server. tap starts MainActivity and clicks a view inside the
 * fragment in R.id.frame. fromMain follows the screen that click opened, and fromHome rebuilds
 * that screen as a controller so it can be taken away and brought back. pickCity uses that
 * controller: after the city picker finishes, it cycles the screen through pause, stop, restart
 * and resume, and the tests then check what it shows. click waits out xUtils' 300 ms double-click
 * window, and dialog resets the shadow record so each call sees only dialogs opened after the last
 * one.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galbeno.sc.Activity.ServicesTest.list;
import static com.galbeno.sc.Activity.ServicesTest.row;
import static com.galbeno.sc.Activity.ServicesTest.shown;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.BaoxCanBean;
import com.galbeno.sc.R;
import com.galbeno.sc.SoftListview.CityActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** The insurance and car-service jobs as the app reaches them, from the home tab's service tiles. */
public class CarServiceJobsTest extends AppTest {

    /**
     * Grants location, storage, camera and phone permissions before each test, so the screens run
     * as if the user had allowed them.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
    }

    private static void signedIn() {
        // login() alone is not enough for every screen: the islogin flag in login_config is also
        // set, and the school's enrol button goes to the login screen until it is.
        login();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
    }

    /** Opens the app's main screen with the given intent, taps the view of its shown tab and answers the screen it opened. */
    private static <T extends Activity> T fromMain(Intent intent, int id, Class<T> type) {
        return next(tap(intent, id), type);
    }

    private static MainActivity tap(Intent intent, int id) {
        MainActivity main = start(MainActivity.class, intent);
        // The view is looked up inside the fragment hosted in R.id.frame, which is whichever tab
        // MainActivity shows for this intent.
        main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(id).performClick();
        return main;
    }

    /** The screen a home tile opens, as a controller that can leave and come back to it. */
    private static <T extends Activity> ActivityController<T> fromHome(int id, Class<T> type) {
        // The intent MainActivity started is checked to name the expected class. A fresh
        // controller is then built from it, and setup brings it to resumed so later lifecycle
        // calls work.
        Intent intent = shadowOf(tap(new Intent(), id)).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the drop-down under the view once it holds the given rows, and answers its list. */
    private static ListView dropDown(Activity screen, int id, int rows) {
        // A one-element array lets the lambda store the list it found for the return below.
        final ListView[] pop = new ListView[1];
        // Each retry clicks the view again and reads the newest popup, since its rows arrive after
        // the first click. The wait ends only when the adapter holds exactly rows entries.
        await(() -> {
            screen.findViewById(id).performClick();
            pop[0] = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.listView);
            return pop[0].getAdapter().getCount() == rows;
        });
        return pop[0];
    }

    /** Picks the city of the given row in the city picker the screen opened, and comes back to the screen. */
    private static void pickCity(ActivityController<? extends Activity> screen, int city) {
        CityActivity picker = next(screen.get(), CityActivity.class);
        // The picker must have been started with activity "qi", and tapping a row must finish it.
        assertEquals("qi", picker.getIntent().getStringExtra("activity"));
        tapRow((ListView) picker.findViewById(R.id.listview), city);
        assertTrue(picker.isFinishing());
        // Cycles the screen as if it had been covered and shown again, which is when the tests
        // expect it to show the picked city.
        screen.pause().stop().restart().start().resume();
    }

    /** Clicks a view bound by xUtils, which drops a click that comes within 300 ms of the one before. */
    private static void click(Activity screen, int id) throws InterruptedException {
        // 350 ms is longer than the 300 ms within which a second click is dropped.
        Thread.sleep(350);
        screen.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // Waits for an adapter and at least position + 1 drawn children, so getChildAt(position)
        // is not null.
        await(() -> list.getAdapter() != null && list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting means the next dialog call, or the wait for a non-null latest dialog, sees
        // only a dialog opened after this one.
        ShadowAlertDialog.reset();
        return d;
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work, so whatever the positive button triggers has
        // happened before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForAQuoteFromTheInsurerThroughItsCoversAndFindsItInMyRequests() throws InterruptedException {
        signedIn();
        ChexianActivity insurers = fromMain(new Intent(), R.id.re_chexian, ChexianActivity.class);
        AdapterView<?> grid = (AdapterView<?>) insurers.findViewById(R.id.gridView);
        // an insurer with its own page opens it; the others ask for the quote in the app
        tapRow(grid, 2);
        // The third insurer opens a web page with its page image URL instead of the in-app form.
        assertEquals("http://127.0.0.1:18080/img/insurer3-page.png",
                next(insurers, WebActivity.class).getIntent().getStringExtra("url"));
        // The first insurer opens the in-app form with company_id 1.
        tapRow(grid, 0);
        Chexian2Activity insurer = next(insurers, Chexian2Activity.class);
        assertEquals("1", insurer.getIntent().getStringExtra("company_id"));

        type(insurer, R.id.et_chepai, "鲁B54321");
        click(insurer, R.id.bt_sure);
        // A plate alone does not pass: the toast asks for a city or a plate number.
        assertEquals("请选择城市或者输入车牌号", lastToast());
        click(insurer, R.id.re_city);
        XianSelectCity picker = next(insurer, XianSelectCity.class);
        ListView cities = (ListView) picker.findViewById(R.id.listview);
        // The first tap reloads the list with 2 entries, and the second tap picks 青岛市 from them.
        tapRow(cities, 0);
        await(() -> cities.getAdapter().getCount() == 2);
        tapRow(cities, 1);
        // The picker was started for a result, so its result code and intent are handed back to
        // the insurer screen by hand.
        shadowOf(insurer).receiveResult(shadowOf(insurer).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("青岛市", text(insurer, R.id.tv_city));
        click(insurer, R.id.bt_sure);
        ChexianNochepai form = next(insurer, ChexianNochepai.class);

        // a plated car: the frame and engine numbers are asked too
        assertEquals("已有车牌号", text(form, R.id.tv_getcp));
        type(form, R.id.et_pinpai, "丰田卡罗拉");
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, "13900000000");
        type(form, R.id.et_sfz, "370202199202021234");
        // The second radio button is what stores owner_gender as 女 below.
        form.findViewById(R.id.radioBtn2).performClick();
        click(form, R.id.bt_sure);
        // The date is still unset, so the form asks for the rest of the information.
        assertEquals("请完善信息", lastToast());
        click(form, R.id.re_date);
        // Clicking the date row opens a dialog; confirming accepts the date it shows, which is
        // later stored as checkin_date.
        confirm();
        click(form, R.id.bt_sure);
        // The frame and engine numbers are still empty, so no screen starts.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        type(form, R.id.et_chejia, "LFV2A21K8C3012345");
        type(form, R.id.et_fadongji, "E765432");
        click(form, R.id.bt_sure);
        SelectChexian covers = next(form, SelectChexian.class);

        // 全险 at 200000, 车上人员责任险 at 20000, 玻璃单独破碎险 with no amount
        await(() -> "全险".equals(text(covers, R.id.zx2)));
        covers.findViewById(R.id.zx2).performClick();
        // Picks the second amount in the 全险 dialog.
        shadowOf(dialog()).clickOnItem(1);
        AdapterView<?> optional = (AdapterView<?>) covers.findViewById(R.id.gv);
        // Two optional covers are tapped and the latest dialog's second item is picked; the stored
        // pairs below show the amount each cover ended with.
        tapRow(optional, 1);
        tapRow(optional, 0);
        shadowOf(dialog()).clickOnItem(1);
        click(covers, R.id.sure);
        // The submit answers with a dialog once the server replies; confirming it sends the app
        // home.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        Intent home = shadowOf(covers).getNextStartedActivity();
        // activity "m" makes MainActivity open on the me tab.
        assertEquals("m", home.getStringExtra("activity"));

        Map<String, Object> request = server.db.find("user_insurances", "car_owner_name", "李四");
        assertEquals("1", request.get("user_id"));
        assertEquals("5", request.get("city_id"));
        assertEquals("青岛市", request.get("city_name"));
        assertEquals("女", request.get("owner_gender"));
        assertEquals("LFV2A21K8C3012345", request.get("car_frame_no"));
        assertEquals(text(form, R.id.tv_date), request.get("checkin_date"));
        // Builds "type:level " pairs in the order the rows come back; a cover without an amount
        // leaves its level empty, giving "4: ".
        StringBuilder taken = new StringBuilder();
        for (Map<String, Object> c : server.db.where("user_insurance_types", "user_insurance_id", request.get("id"))) {
            taken.append(c.get("insurance_type_id")).append(':').append(c.get("level")).append(' ');
        }
        assertEquals("2:200000 3:20000 4: ", taken.toString());

        // MainActivity opens on the me tab, whose 我的车险 shows the request waiting for its quote
        ListView mine = list(fromMain(home, R.id.wdcx_all, WDCXForActivity.class));
        // The new request is the first of the two rows shown.
        await(() -> shown(mine) == 2);
        assertEquals("姓名:李四", row(mine, 0, R.id.name));
        assertEquals("等待报价", row(mine, 0, R.id.price_bt));
    }

    @Test
    public void aNewCarWithoutPlateIsAskedNoFrameOrEngineNumber() throws InterruptedException {
        // Started directly for insurer 2, without signing in.
        Chexian2Activity insurer = start(Chexian2Activity.class, new Intent().putExtra("company_id", "2"));
        // no_c marks the car as having no plate yet.
        insurer.findViewById(R.id.no_c).performClick();
        click(insurer, R.id.re_city);
        // The city comes back as result code 66 with a name and an id, without running the picker.
        shadowOf(insurer).receiveResult(shadowOf(insurer).getNextStartedActivity(), 66,
                new Intent().putExtra("name", "济南市").putExtra("id", "2"));
        type(insurer, R.id.et_chepai, "新车");
        click(insurer, R.id.bt_sure);
        ChexianNochepai form = next(insurer, ChexianNochepai.class);
        assertEquals("尚未获得车牌", text(form, R.id.tv_getcp));
        // A car without a plate hides the frame number row.
        assertEquals(View.GONE, form.findViewById(R.id.re_chejia).getVisibility());
        type(form, R.id.et_pinpai, "比亚迪秦");
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_phone, "13700000000");
        type(form, R.id.et_sfz, "370102199505051234");
        click(form, R.id.re_date);
        confirm();
        click(form, R.id.bt_sure);
        // The form passes its data to the cover screen as a serialized BaoxCanBean: the plate
        // holds the typed text, and the frame number stays empty.
        BaoxCanBean can = (BaoxCanBean) next(form, SelectChexian.class).getIntent().getSerializableExtra("can");
        assertEquals("新车", can.getLicense_plate());
        assertEquals("", can.getCar_frame_no());
    }

    @Test
    public void findsADrivingSchoolByTypeAndAreaSeesItOnTheMapThenBooksOrEnrols() throws InterruptedException {
        // the city the home tab located: 济南市
        RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).edit().putString("cityId", "2").commit();
        // a school without a picture is a row without one
        server.db.find("schools", "id", "1").put("img_url", "");
        // Needs cityId 2 set, and school 1's picture cleared, before the screen loads.
        BaoKaoJiaXiaoForActivity schools = fromMain(new Intent(), R.id.re_jiaxiao, BaoKaoJiaXiaoForActivity.class);
        ListView list = list(schools);
        await(() -> shown(list) == 2);
        // getView at position getHeaderViewsCount() builds the first data row afresh, and school
        // 1, with an empty img_url, hides its image.
        assertEquals(View.GONE, list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.image).getVisibility());
        // The type drop-down holds 2 entries; choosing the second leaves one school.
        dropDown(schools, R.id.type_all, 2).performItemClick(null, 1, 1);
        await(() -> shown(list) == 1);
        assertEquals("舜耕驾校", row(list, 0, R.id.name));
        assertEquals("济南市市中区舜耕路20号", row(list, 0, R.id.desc));
        // 历下区 has no VIP school; 市中区 has this one
        dropDown(schools, R.id.area_all, 6).performItemClick(null, 0, 0);
        // The first area shows no school.
        await(() -> shown(list) == 0);
        // The second area brings the school back.
        dropDown(schools, R.id.area_all, 6).performItemClick(null, 1, 1);
        // Child 2 is clicked as the school's row, after the list's header views, so more than two
        // children must be drawn first.
        await(() -> shown(list) == 1 && list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(2), 2, 2);
        BaoKaoJiaXiaoForDetailsActivity school = next(schools, BaoKaoJiaXiaoForDetailsActivity.class);

        // the school's text, phone, and its position marked and centred on the map
        Object map = ((MapView) school.findViewById(R.id.bmapView)).getMap();
        // The centre and markers are read by reflection from the object getMap returns; the wait
        // ends once the screen has set a centre.
        await(() -> ReflectionHelpers.getField(map, "center") != null);
        LatLng centre = ReflectionHelpers.getField(map, "center");
        assertEquals(36.6380, centre.latitude, 1e-9);
        assertEquals(117.0051, centre.longitude, 1e-9);
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(map, "markers")).size());
        assertEquals("VIP 班，随到随学", text(school, R.id.desc).trim());
        assertEquals("驾校电话:053188880002", text(school, R.id.phone_desc));
        school.findViewById(R.id.phone_desc).performClick();
        // Tapping the phone asks first; confirming starts a CALL intent to the school's number.
        confirm();
        Intent call = shadowOf(school).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:053188880002", call.getDataString());

        // 预约看场 books a visit; 立即报名 asks to log in first
        school.findViewById(R.id.car_bt).performClick();
        // 预约看场 opens the booking screen with the school's id.
        assertEquals("2", next(school, BaoKaoJiaXiaoForYuYueActivity.class).getIntent().getStringExtra("id_school"));
        school.findViewById(R.id.bt_down_order).performClick();
        // Before signedIn, 立即报名 opens the login screen with act "other".
        assertEquals("other", next(school, LoginForActivity.class).getIntent().getStringExtra("act"));
        signedIn();
        school.findViewById(R.id.bt_down_order).performClick();
        // Once signed in, the same button starts enrolment with the school's id, price and name.
        Intent enrol = shadowOf(school).getNextStartedActivity();
        assertEquals(BaoKaoJiaXiaoForLJXDActivity.class.getName(), enrol.getComponent().getClassName());
        assertEquals("2", enrol.getStringExtra("orderid"));
        assertEquals("5600", enrol.getStringExtra("price"));
        assertEquals("舜耕驾校", enrol.getStringExtra("name"));
    }

    @Test
    public void designatedDriversWithTheirStartingFeeThenAnotherCity() {
        // Kept as a controller so pickCity can take the screen away and back.
        ActivityController<DaijiaForActivity> controller = fromHome(R.id.re_daijia, DaijiaForActivity.class);
        DaijiaForActivity drivers = controller.get();
        ListView list = list(drivers);
        await(() -> shown(list) == 2);
        assertEquals("安心代驾", row(list, 0, R.id.name));
        assertEquals("4000000002", row(list, 1, R.id.extra));
        // price_desc shows the starting fee.
        assertEquals("39元", text(drivers, R.id.price_desc));
        drivers.findViewById(R.id.details_all).performClick();
        assertEquals("起步价含10公里，超出后每5公里加收20元",
                next(drivers, DaiJiaForDetailsActivity.class).getIntent().getStringExtra("price_de"));

        // back from the city picker the list is loaded again, not doubled
        Object shownBefore = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The locate button opens the city picker, and row 1 picks 青岛市, which lands in the city
        // preferences.
        drivers.findViewById(R.id.loc_dj).performClick();
        pickCity(controller, 1);
        assertEquals("青岛市", RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).getString("cityName", ""));
        // A new wrapped adapter shows the list was loaded again; a count of 2 then shows the rows
        // were replaced, not appended.
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != shownBefore);
        assertEquals(2, shown(list));
    }

    @Test
    public void repairSchoolShowsItsThreeTabsAndTheCityPicked() {
        // The city name is set before the screen opens, and the header shows it.
        RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).edit().putString("cityName", "济南市").commit();
        ActivityController<QiXiuSchoolForActivity> controller = fromHome(R.id.re_xuexiao, QiXiuSchoolForActivity.class);
        QiXiuSchoolForActivity school = controller.get();
        ListView list = list(school);
        assertEquals("济南市", text(school, R.id.name_city));
        await(() -> shown(list) == 2);
        assertEquals("济南汽修技工学校", row(list, 0, R.id.name));
        // The second tab lists two people, and its first row names 王师傅.
        school.findViewById(R.id.rcyl_bt).performClick();
        await(() -> shown(list) == 2 && "王师傅".equals(row(list, 0, R.id.name)));
        assertEquals("发动机维修 8年", row(list, 0, R.id.desc));
        // The third tab lists three rows; the second carries a job title and its pay range.
        school.findViewById(R.id.qxzp_bt).performClick();
        await(() -> shown(list) == 3);
        assertEquals("汽车美容技师", row(list, 1, R.id.name));
        assertEquals("4500-6000元", row(list, 1, R.id.extra));

        school.findViewById(R.id.loc_city_all).performClick();
        // After 青岛市 is picked, the header updates and the list goes back to the first tab's
        // schools.
        pickCity(controller, 1);
        assertEquals("青岛市", text(school, R.id.name_city));
        await(() -> shown(list) == 2 && "济南汽修技工学校".equals(row(list, 0, R.id.name)));
    }
}

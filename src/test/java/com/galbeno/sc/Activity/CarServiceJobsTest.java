package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The insurance and car-service jobs as the app reaches them, from the home tab's service tiles. */
public class CarServiceJobsTest extends AppTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static void signedIn() {
        login();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
    }

    /** Opens the app's main screen with the given intent, taps the view of its shown tab and answers the screen it opened. */
    private static <T extends Activity> T fromMain(Intent intent, int id, Class<T> type) {
        MainActivity main = start(MainActivity.class, intent);
        main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(id).performClick();
        return next(main, type);
    }

    /** Clicks a view bound by xUtils, which drops a click that comes within 300 ms of the one before. */
    private static void click(Activity screen, int id) throws InterruptedException {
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
        await(() -> list.getAdapter() != null && list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return d;
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForAQuoteFromTheInsurerThroughItsCoversAndFindsItInMyRequests() throws InterruptedException {
        signedIn();
        ChexianActivity insurers = fromMain(new Intent(), R.id.re_chexian, ChexianActivity.class);
        AdapterView<?> grid = (AdapterView<?>) insurers.findViewById(R.id.gridView);
        // an insurer with its own page opens it; the others ask for the quote in the app
        tapRow(grid, 2);
        assertEquals("http://127.0.0.1:18080/img/insurer3-page.png", next(insurers, WebActivity.class).getIntent().getStringExtra("url"));
        tapRow(grid, 0);
        Chexian2Activity insurer = next(insurers, Chexian2Activity.class);
        assertEquals("1", insurer.getIntent().getStringExtra("company_id"));

        type(insurer, R.id.et_chepai, "鲁B54321");
        click(insurer, R.id.bt_sure);
        assertEquals("请选择城市或者输入车牌号", lastToast());
        click(insurer, R.id.re_city);
        XianSelectCity picker = next(insurer, XianSelectCity.class);
        ListView cities = (ListView) picker.findViewById(R.id.listview);
        tapRow(cities, 0);
        await(() -> cities.getAdapter().getCount() == 2);
        tapRow(cities, 1);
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
        form.findViewById(R.id.radioBtn2).performClick();
        click(form, R.id.bt_sure);
        assertEquals("请完善信息", lastToast());
        click(form, R.id.re_date);
        confirm();
        click(form, R.id.bt_sure);
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        type(form, R.id.et_chejia, "LFV2A21K8C3012345");
        type(form, R.id.et_fadongji, "E765432");
        click(form, R.id.bt_sure);
        SelectChexian covers = next(form, SelectChexian.class);

        // 全险 at 200000, 车上人员责任险 at 20000, 玻璃单独破碎险 with no amount
        await(() -> "全险".equals(text(covers, R.id.zx2)));
        covers.findViewById(R.id.zx2).performClick();
        shadowOf(dialog()).clickOnItem(1);
        AdapterView<?> optional = (AdapterView<?>) covers.findViewById(R.id.gv);
        tapRow(optional, 1);
        tapRow(optional, 0);
        shadowOf(dialog()).clickOnItem(1);
        click(covers, R.id.sure);
        await(() -> server.db.find("user_insurances", "car_owner_name", "李四") != null);
        confirm();
        Intent home = shadowOf(covers).getNextStartedActivity();
        assertEquals("m", home.getStringExtra("activity"));

        Map<String, Object> request = server.db.find("user_insurances", "car_owner_name", "李四");
        assertEquals("1", request.get("user_id"));
        assertEquals("5", request.get("city_id"));
        assertEquals("青岛市", request.get("city_name"));
        assertEquals("女", request.get("owner_gender"));
        assertEquals("LFV2A21K8C3012345", request.get("car_frame_no"));
        assertEquals(text(form, R.id.tv_date), request.get("checkin_date"));
        StringBuilder taken = new StringBuilder();
        for (Map<String, Object> c : server.db.where("user_insurance_types", "user_insurance_id", request.get("id"))) {
            taken.append(c.get("insurance_type_id")).append(':').append(c.get("level")).append(' ');
        }
        assertEquals("2:200000 3:20000 4: ", taken.toString());

        // MainActivity opens on the me tab, whose 我的车险 shows the request waiting for its quote
        WDCXForActivity mine = fromMain(home, R.id.wdcx_all, WDCXForActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getChildCount() > 3);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("姓名:李四", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("等待报价", ((TextView) row.findViewById(R.id.price_bt)).getText().toString());
    }

    @Test
    public void aNewCarWithoutPlateIsAskedNoFrameOrEngineNumber() throws InterruptedException {
        Chexian2Activity insurer = start(Chexian2Activity.class, new Intent().putExtra("company_id", "2"));
        insurer.findViewById(R.id.no_c).performClick();
        click(insurer, R.id.re_city);
        shadowOf(insurer).receiveResult(shadowOf(insurer).getNextStartedActivity(), 66,
                new Intent().putExtra("name", "济南市").putExtra("id", "2"));
        type(insurer, R.id.et_chepai, "新车");
        click(insurer, R.id.bt_sure);
        ChexianNochepai form = next(insurer, ChexianNochepai.class);
        assertEquals("尚未获得车牌", text(form, R.id.tv_getcp));
        assertEquals(View.GONE, form.findViewById(R.id.re_chejia).getVisibility());
        type(form, R.id.et_pinpai, "比亚迪秦");
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_phone, "13700000000");
        type(form, R.id.et_sfz, "370102199505051234");
        click(form, R.id.re_date);
        confirm();
        click(form, R.id.bt_sure);
        com.galbeno.sc.Bean.BaoxCanBean can = (com.galbeno.sc.Bean.BaoxCanBean) next(form, SelectChexian.class)
                .getIntent().getSerializableExtra("can");
        assertEquals("新车", can.getLicense_plate());
        assertEquals("", can.getCar_frame_no());
    }
}

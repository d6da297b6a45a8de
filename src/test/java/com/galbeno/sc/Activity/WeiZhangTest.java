/*
 * Tests the traffic-violation inquiry: a form where province and city come from dialogs and plate,
 * frame and engine numbers are typed, and a list screen that receives those values as extras. The
 * helpers drive the form the way a user does, while list() starts the list screen directly with
 * the extras the form sends, including the pro_code the form test expects. Results are read from
 * the started intent, the list rows and the toasts.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class WeiZhangTest extends AppTest {

    private static CheckForWeiZhangActivity form() {
        CheckForWeiZhangActivity form = start(CheckForWeiZhangActivity.class, new Intent());
        // appList is a private field that stays null until the province data is there; waiting for
        // it keeps pick() from opening an empty dialog.
        await(() -> ReflectionHelpers.getField(form, "appList") != null);
        return form;
    }

    private static void pick(CheckForWeiZhangActivity form, int view, int item) {
        form.findViewById(view).performClick();
        // The click above opens the dialog, so the latest AlertDialog is the one to pick from.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void type(CheckForWeiZhangActivity form, String plate, String frame, String engine) {
        ((EditText) form.findViewById(R.id.area_eidt)).setText(plate);
        ((EditText) form.findViewById(R.id.chejia_eidt)).setText(frame);
        ((EditText) form.findViewById(R.id.fadongji_eidt)).setText(engine);
        // Pressing start checks the fields; a refused form shows a toast and starts nothing.
        form.findViewById(R.id.start_but).performClick();
    }

    private static CheckListForWeiZhangActivity list(String plate, String frame, String engine) {
        Intent intent = new Intent().putExtra("pro_code", "SD_QD").putExtra("chepai_", plate)
                .putExtra("chejia_", frame).putExtra("fadongji_", engine);
        return start(CheckListForWeiZhangActivity.class, intent);
    }

    @Test
    public void picksProvinceCityAndEntersTheCar() {
        CheckForWeiZhangActivity form = form();
        // Picking a province fills in a default city and the plate prefix before any city is
        // chosen.
        pick(form, R.id.province, 0);
        assertEquals("济南", ((TextView) form.findViewById(R.id.city)).getText().toString());
        assertEquals("鲁", ((TextView) form.findViewById(R.id.area)).getText().toString());
        pick(form, R.id.city, 1);
        type(form, "B12345", "LSVAB1234C5678901", "E123456");
        Intent sent = shadowOf(form).getNextStartedActivity();
        assertEquals(CheckListForWeiZhangActivity.class.getName(), sent.getComponent().getClassName());
        // The plate sent joins the prefix with the typed part: 鲁 + B12345 gives 鲁B12345.
        assertEquals("鲁B12345", sent.getStringExtra("chepai_"));
        assertEquals("SD_QD", sent.getStringExtra("pro_code"));
        assertEquals("E123456", sent.getStringExtra("fadongji_"));
    }

    @Test
    public void listsTheCarsViolations() {
        ListView rows = (ListView) list("鲁B12345", "LSVAB1234C5678901", "E123456").findViewById(R.id.listview);
        awaitRows(rows, 2);
        android.view.View row = rows.getChildAt(0);
        assertEquals("机动车不按交通信号灯规定通行", ((TextView) row.findViewById(R.id.behavior)).getText().toString());
        assertEquals("罚款200元  扣6分", ((TextView) row.findViewById(R.id.fine)).getText().toString());
    }

    @Test
    public void formRefusesNoCityAndShortPlate() {
        CheckForWeiZhangActivity form = form();
        // Without a province the form refuses before it looks at the plate.
        type(form, "B12345", "", "");
        assertEquals("请选择省份", lastToast());
        pick(form, R.id.province, 1);
        // A five-character plate part is refused where the six-character one passed.
        type(form, "A8888", "", "");
        assertEquals("请检测车牌号", lastToast());
        // Neither refused press started the list screen.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void inquireRefusesAnUnknownCar() {
        // Only the engine number differs from the car listed above, and that alone makes the
        // inquiry fail with a toast.
        list("鲁B12345", "LSVAB1234C5678901", "E000000");
        await(() -> "未查询到该车辆,请核对车牌号、车架号和发动机号".equals(lastToast()));
    }
}

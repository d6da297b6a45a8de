/*
 * Drives the address screens against the test server's database: the list, the add form, the edit
 * form and the three-step region picker they open. Each test signs in, opens a screen and acts on
 * its views. It then waits until the list or the server's address rows change, and checks the
 * stored fields or the screen that comes next. pickRegion clicks a province, a city and a district
 * in turn and follows each new screen, so a form must open the picker before it is called.
 * listOfTwo adds a second, non-default address, so the list can delete one and still set a
 * default.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;
import com.galbeno.server.Db;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class AddressTest extends AppTest {

    /**
     * Signs in first, because the list loads the signed-in user's addresses. Then it waits for the
     * given number of rows, so callers' getChildAt calls find rows already drawn.
     */
    private AddressForActivity openList(int rows) {
        login();
        AddressForActivity list = start(AddressForActivity.class, new Intent());
        awaitRows((ListView) list.findViewById(R.id.listview), rows);
        return list;
    }

    /** Picks 山东省 > 济南市 > the district at the position from the picker the screen opened. */
    private static <T extends android.app.Activity> T pickRegion(android.app.Activity form, int district, Class<T> back) {
        // The array holds the screen each click should open; the trailing null marks the district
        // click, which opens no further picker step.
        android.app.Activity step = next(form, SelectProvinceForActivity.class);
        for (Class<? extends android.app.Activity> c : new Class[]{SelectCityForActivity.class, SelectAreaForActivity.class, null}) {
            ListView rows = (ListView) step.findViewById(R.id.listview);
            // The province and city rows are always position 0, and only the district uses the
            // caller's position: district 1 clicks the second of the two rows awaited.
            int pos = c == null ? district : 0;
            // c names the screen the click will open, so the first pass (the province list) waits
            // for 3 rows, and the city and district lists wait for 2.
            awaitRows(rows, c == SelectCityForActivity.class ? 3 : 2);
            rows.performItemClick(rows.getChildAt(pos), pos, pos);
            if (c != null) {
                step = next(step, c);
            }
        }
        // The district click starts the form class again; that new instance is returned, so
        // callers must go on with it rather than the form they passed in.
        return next(step, back);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listsMyAddresses() {
        ListView rows = (ListView) openList(1).findViewById(R.id.listview);
        assertEquals("张三", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("泉城路1号", ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void addsAnAddressWithItsRegion() {
        AddressForActivity list = openList(1);
        list.findViewById(R.id.add_bt).performClick();
        AddressForAddActivity form = next(list, AddressForAddActivity.class);
        type(form, R.id.name, "李四");
        type(form, R.id.phone, "13900000000");
        type(form, R.id.detail_address, "经十路9号");
        form.findViewById(R.id.city).performClick();
        // The form is reassigned because the pick hands back a new form instance.
        form = pickRegion(form, 1, AddressForAddActivity.class);
        // the draft typed before the pick is back in the new form
        assertEquals("李四", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals("山东省济南市市中区", ((TextView) form.findViewById(R.id.city)).getText().toString());
        form.findViewById(R.id.isdefault).performClick();
        form.findViewById(R.id.ok_bts).performClick();
        // Two rows means the seeded address plus the one just saved.
        await(() -> server.db.rows("addresses").size() == 2);
        Map<String, Object> a = server.db.find("addresses", "name", "李四");
        assertEquals("4", a.get("district"));
        assertEquals("济南市", a.get("city_name"));
        assertEquals("1", a.get("is_default"));
        // Saving the new address as default clears the flag on the seeded address with id 1.
        assertEquals("0", server.db.find("addresses", "id", "1").get("is_default"));
        // After saving, the form opens the list again.
        next(form, AddressForActivity.class);
    }

    @Test
    public void refusesAnEmptyFieldInFormOrder() {
        login();
        // Starts the add form directly with a "type" extra instead of going through the list.
        AddressForAddActivity form = start(AddressForAddActivity.class, new Intent().putExtra("type", "type"));
        // A name of only spaces counts as empty, so the first check fails here even though a phone
        // is given.
        type(form, R.id.name, "  ");
        type(form, R.id.phone, "13900000000");
        form.findViewById(R.id.ok_bts).performClick();
        assertEquals("请输入收货人姓名", lastToast());
        type(form, R.id.name, "李四");
        form.findViewById(R.id.ok_bts).performClick();
        // With the name filled, the next check in order is the city, which was never picked.
        assertEquals("请选择所在城市", lastToast());
        // Neither refusal leaves the form or adds a row, so the seeded address is still the only
        // one.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, server.db.rows("addresses").size());
    }

    @Test
    public void editsAnAddressRepickingItsRegion() {
        AddressForActivity list = openList(1);
        ((ListView) list.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.edit_all).performClick();
        AddressForEditActivity edit = next(list, AddressForEditActivity.class);
        // The edit form's city view shows only the stored district name.
        assertEquals("历下区", ((TextView) edit.findViewById(R.id.city)).getText().toString());
        type(edit, R.id.name, "张三丰");
        edit.findViewById(R.id.details_address_city).performClick();
        edit = pickRegion(edit, 1, AddressForEditActivity.class);
        edit.findViewById(R.id.up_tb).performClick();
        // Waits until row 1 carries the new name, then checks the district from the new pick and
        // that the row is still the default.
        await(() -> "张三丰".equals(server.db.find("addresses", "id", "1").get("name")));
        assertEquals("市中区", server.db.find("addresses", "id", "1").get("district_name"));
        assertEquals("1", server.db.find("addresses", "id", "1").get("is_default"));
    }

    @Test
    public void deletesAnAddressAfterRepickingItsRegion() {
        AddressForActivity list = openList(1);
        ((ListView) list.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.edit_all).performClick();
        AddressForEditActivity edit = next(list, AddressForEditActivity.class);
        edit.findViewById(R.id.details_address_city).performClick();
        // back is the new edit instance from the pick; its delete, once confirmed, removes the
        // only address and returns to the list.
        AddressForEditActivity back = pickRegion(edit, 1, AddressForEditActivity.class);
        back.findViewById(R.id.del_all).performClick();
        confirm();
        await(() -> server.db.rows("addresses").isEmpty());
        next(back, AddressForActivity.class);
    }

    /**
     * Both delete buttons ask first, and nothing is removed until this positive button is clicked.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The list with a second address, 王五, which is not the default. */
    private ListView listOfTwo() {
        // A second address for user 1 that is not the default, so the list opens with 2 rows.
        server.db.insert("addresses", Db.row("user_id", "1", "name", "王五", "phone", "1", "address", "x", "is_default", "0",
                "district", "3"));
        return (ListView) openList(2).findViewById(R.id.listview);
    }

    @Test
    public void deletesFromTheListAndFromTheEditScreen() {
        ListView rows = listOfTwo();
        // Deletes the second row through its confirm dialog, then waits on the adapter count
        // rather than on the database.
        rows.getChildAt(1).findViewById(R.id.del_all).performClick();
        confirm();
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("删除成功", lastToast());
        assertNull(server.db.find("addresses", "name", "王五"));
        // the row left still sets the default
        rows.getChildAt(0).findViewById(R.id.ischeck).performClick();
        await(() -> "修改成功".equals(lastToast()));

        // Opened straight onto address 1 by extras, the edit screen deletes the last row and
        // returns to the list.
        AddressForEditActivity edit = start(AddressForEditActivity.class, new Intent().putExtra("isedit", "isedit")
                .putExtra("id", "1").putExtra("type_edity", "type_edity"));
        edit.findViewById(R.id.del_all).performClick();
        confirm();
        await(() -> server.db.rows("addresses").isEmpty());
        next(edit, AddressForActivity.class);
    }

    @Test
    public void setsTheDefaultAddress() {
        ListView rows = listOfTwo();
        // Ticking the second row makes 王五 the default and clears the seeded row's flag.
        rows.getChildAt(1).findViewById(R.id.ischeck).performClick();
        await(() -> "修改成功".equals(lastToast()));
        assertEquals("1", server.db.find("addresses", "name", "王五").get("is_default"));
        assertEquals("0", server.db.find("addresses", "id", "1").get("is_default"));
    }
}

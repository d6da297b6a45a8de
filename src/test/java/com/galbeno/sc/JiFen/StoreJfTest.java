/*
 * Drives the points store through one signed-in session. It waits for the goods grid and a
 * 200-point balance, then exchanges the first good from its detail page and confirms the server's
 * balance falls to 100. It taps the exchange button on an out-of-stock row and checks the balance
 * stays put, then opens the records list. The steps share one server user record, so their order
 * matters: each assertion expects the balance the step before left.
 */
package com.galbeno.sc.JiFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The newer points store: my points, an exchange from the detail page, a refusal from a row, the exchange records.
 */
public class StoreJfTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangesAGoodAndListsTheRecord() {
        login();
        // Also marks the user signed in, in the login_config preferences, before the activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit().putBoolean("islogin", true).commit();
        StoreJfActivity s = start(StoreJfActivity.class, new Intent());
        GridView grid = (GridView) s.findViewById(R.id.gridview);
        // The adapter and the balance text both arrive later than start returns, so the test waits
        // for both before counting the four goods.
        await(() -> grid.getAdapter() != null && "200".equals(text(s, R.id.user_jifen)));
        assertEquals(4, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        JfenDetailsActivity d = next(s, JfenDetailsActivity.class);
        assertEquals("车载手机支架", text(d, R.id.name_title));
        d.findViewById(R.id.duihuan).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The balance is read on the server side: 200 before and 100 after, so the first good
        // costs 100 points.
        assertEquals("100", server.user("13800000001").get("score"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_carbtn).performClick();
        assertTrue(d.isFinishing());

        // a good out of stock is refused from its row
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.duihuan).performClick();
        await(() -> "库存不足".equals(lastToast()));
        // Still 100: the refused exchange took no points.
        assertEquals("100", server.user("13800000001").get("score"));

        s.findViewById(R.id.fenxiang).performClick();
        RecordActivity r = next(s, RecordActivity.class);
        ListView list = (ListView) r.findViewById(R.id.listview);
        // Only the one exchange above was made, so one row is expected, holding that good's name.
        awaitRows(list, 1);
        assertEquals("车载手机支架", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}

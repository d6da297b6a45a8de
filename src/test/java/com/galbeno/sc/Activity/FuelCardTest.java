/*
 * Covers the fuel-card screens outside the purchase flow: listing the user's cards and opening one
 * in a WebView, adding a card through the landing page, and the empty-list placeholder. The server
 * checks the format of a card being added and refuses duplicates. It also covers the
 * recharge-schedule dialog, which builds its rows from saved preferences. Tests read and change
 * the server's fuel_cards and fuel_orders tables directly.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Custom.JYKCZDialog;
import com.galbeno.sc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class FuelCardTest extends AppTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Adds a card through the landing page's add button, with the number and phone typed. */
    private AddJYKActivity addCard(String cardNo, String phone) {
        // Performs the add only. Callers wait for the server row or the toast themselves.
        JiaYouKaActivity landing = start(JiaYouKaActivity.class, new Intent());
        landing.findViewById(R.id.iv_add).performClick();
        AddJYKActivity a = next(landing, AddJYKActivity.class);
        ((EditText) a.findViewById(R.id.et_add_cardnum)).setText(cardNo);
        ((EditText) a.findViewById(R.id.et_add_phonenum)).setText(phone);
        a.findViewById(R.id.bt_addjtk_finsh).performClick();
        return a;
    }

    @Test
    public void listsMyCardsAndOpensACardsPage() {
        login();
        MySelfJYKActivity a = start(MySelfJYKActivity.class, new Intent());
        ListView list = (ListView) a.findViewById(R.id.lv_myself_jyk);
        awaitRows(list, 1);
        // The card's figure with two decimals and its discount as "9.3折". The placeholder stays
        // hidden while rows exist.
        assertEquals("5580.00", text(list.getChildAt(0), R.id.tv_mjyk_money));
        assertEquals("9.3折", text(list.getChildAt(0), R.id.tv_zhekou));
        assertEquals(View.GONE, a.findViewById(R.id.ll_specile).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        jykDetailsActivity d = next(a, jykDetailsActivity.class);
        // The card's number reaches the web page as the card_no query parameter.
        assertEquals("http://app.example/fuelcard.html?card_no=1000113200012345678",
                shadowOf((WebView) d.findViewById(R.id.wv_jyk)).getLastLoadedUrl());
    }

    @Test
    public void addsACardThatThenShowsInMyCards() {
        login();
        addCard("9030000012345678", "13800000001");
        await(() -> server.db.find("fuel_cards", "card_no", "9030000012345678") != null);
        // The server stores the new card with card_type "1".
        assertEquals("1", server.db.find("fuel_cards", "card_no", "9030000012345678").get("card_type"));
        MySelfJYKActivity a = start(MySelfJYKActivity.class, new Intent());
        ListView list = (ListView) a.findViewById(R.id.lv_myself_jyk);
        // The new card is listed second, showing 0.00.
        awaitRows(list, 2);
        assertEquals("0.00", text(list.getChildAt(1), R.id.tv_mjyk_money));
    }

    @Test
    public void refusesACardNumberOfNeitherCompanyAndACardAddedTwice() {
        login();
        addCard("12345", "13800000001");
        // The toast may come from either the form or the server, so the test waits for any toast
        // first.
        await(() -> lastToast() != null);
        assertEquals("加油卡号格式不正确", lastToast());
        addCard("1000113200012345678", "13800000001");
        await(() -> server.db.find("fuel_cards", "card_no", "1000113200012345678") != null);
        addCard("1000113200012345678", "13800000001");
        await(() -> "该加油卡已添加".equals(lastToast()));
        // The second add is refused, and the table still holds one row for that number.
        assertEquals(1, server.db.where("fuel_cards", "card_no", "1000113200012345678").size());
    }

    @Test
    public void showsNoCardsPlaceholderForANewUser() {
        // With fuel_orders cleared, the list loads empty and the placeholder shows.
        server.db.rows("fuel_orders").clear();
        login();
        MySelfJYKActivity a = start(MySelfJYKActivity.class, new Intent());
        await(() -> ((ListView) a.findViewById(R.id.lv_myself_jyk)).getAdapter() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_specile).getVisibility());
    }

    @Test
    public void rechargeScheduleListsAMonthlyRowForEachMonthOfThePlan() {
        // The dialog reads the amount text and the plan position from myPreference. Position 1
        // gives six rows, so row 6 is visible and row 7 is gone.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPreference", 0).edit()
                .putString("stringNUm", "500元").putInt("kaPosition", 1).commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean closed = new AtomicBoolean();
        JYKCZDialog d = new JYKCZDialog.Builder(host).setTitle("充值计划")
                .setClose((dialog, which) -> closed.set(which == DialogInterface.BUTTON_NEUTRAL)).create();
        d.show();
        View row6 = d.findViewById(R.id.ll_one_6);
        assertEquals(View.VISIBLE, row6.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_one_7).getVisibility());
        assertEquals("500元", text(row6, R.id.tv_six_1));
        assertEquals("(6/6)", text(row6, R.id.tv_six_2));
        // Row 6 falls five months from today. Calendar months count from 0, hence the +1, so a
        // MONTH of 0 prints as 1月.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 5);
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日", text(row6, R.id.tv_six_3));
        // The close button calls the setClose listener.
        d.findViewById(R.id.imb_jihuo_close).performClick();
        assertTrue(closed.get());
    }
}

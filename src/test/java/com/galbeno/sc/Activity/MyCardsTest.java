/*
 * Tests the logged-in user's member cards. MyCarsForActivity shows a count for each kind and a
 * list of one kind at a time, and its three tabs switch the kind. A card opens
 * MyCarsDetailsForActivity with its usage records, newest first, and CarDetailsForActivity with
 * type "2" lists gifted coupons, greying the used ones. The helpers collect one view id's text
 * across the laid-out rows and wait until the list is exactly the expected one.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Fragment.ForumTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's member cards ("车神卡"): the counts and lists per kind, a card's usage records, the gifted cards and
 * coupons.
 */
public class MyCardsTest extends AppTest {

    /** The texts of the view id in the list's rows, once they are these. */
    private static void awaitTexts(PullToRefreshListView pull, int id, String... expected) {
        final ListView lv = pull.getRefreshableView();
        final List<String> want = Arrays.asList(expected);
        // Equality of whole lists means an extra row, a missing row or a wrong order keeps the
        // wait going; only laid-out children are compared.
        await(() -> texts(lv, id).equals(want));
    }

    private static List<String> texts(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = (TextView) lv.getChildAt(i).findViewById(id);
            // Rows without the view, such as the pull list's header, are skipped so they add
            // nothing to the list.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static String text(Activity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void seesTheCardsOfEachKind() {
        login();
        MyCarsForActivity cards = start(MyCarsForActivity.class, new Intent());
        PullToRefreshListView list = (PullToRefreshListView) cards.findViewById(R.id.csk_listview);
        awaitTexts(list, R.id.tv_csk_cardnum, "XC20260001");
        // The three counts are read only after the first one has been filled, each as "(n)" with
        // one card of each kind.
        await(() -> !text(cards, R.id.tv_xcknum).isEmpty());
        assertEquals("(1)", text(cards, R.id.tv_xcknum));
        assertEquals("(1)", text(cards, R.id.tv_byknum));
        assertEquals("(1)", text(cards, R.id.tv_yktnum));
        // The same card's amount is shown with a currency sign and two decimals.
        awaitTexts(list, R.id.tv_csk_ed, "￥300.00");
        // Each tab reloads the list with its own kind, so the card number changes from the one
        // shown before.
        tap(cards.findViewById(R.id.re_byk));
        awaitTexts(list, R.id.tv_csk_cardnum, "BY20260001");
        tap(cards.findViewById(R.id.re_ykt));
        awaitTexts(list, R.id.tv_csk_cardnum, "YK20260001");
        // For this kind the row shows a count, 10, in tv_csk_num.
        awaitTexts(list, R.id.tv_csk_num, "10");
    }

    @Test
    public void aCardOpensItsUsageRecords() {
        login();
        MyCarsForActivity cards = start(MyCarsForActivity.class, new Intent());
        PullToRefreshListView list = (PullToRefreshListView) cards.findViewById(R.id.csk_listview);
        awaitTexts(list, R.id.tv_csk_cardnum, "XC20260001");
        ListView lv = list.getRefreshableView();
        // the list's header row first, then the card
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        MyCarsDetailsForActivity records = next(cards, MyCarsDetailsForActivity.class);
        PullToRefreshListView rows = (PullToRefreshListView) records.findViewById(R.id.listview);
        // the latest use first
        awaitTexts(rows, R.id.stores, "车神洗车(市中店)", "车神洗车(历下店)");
        awaitTexts(rows, R.id.addresss, "济南市市中区经四路8号", "济南市历下区泉城路1号");
    }

    @Test
    public void seesTheGiftedCouponsWithTheirValidity() {
        login();
        // The "type" extra "2" selects the gifted list.
        CarDetailsForActivity gifts = start(CarDetailsForActivity.class, new Intent().putExtra("type", "2"));
        PullToRefreshListView list = (PullToRefreshListView) gifts.findViewById(R.id.listview);
        awaitTexts(list, R.id.name, "保养8折券");
        awaitTexts(list, R.id.time, "有效期:2026-09-01~2026-11-30");
        // a used one is greyed
        TextView name = (TextView) list.getRefreshableView().getChildAt(1).findViewById(R.id.name);
        // The used coupon in row 1 must have the gray colour resource as its text colour.
        assertEquals(gifts.getResources().getColor(R.color.gray), name.getCurrentTextColor());
    }
}

/*
 * Each list test logs in, starts one wallet screen, waits for its ListView to hold the expected
 * rows, then reads cells by view id; the registration test fills the form, taps through
 * ForumTest.tap and checks the entity_cards rows.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Fragment.ForumTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;

/**
 * The wallet's own screens: the recharge records, the red packets, and registering a packaged card's holder.
 */
public class WalletTest extends AppTest {

    private static String text(ListView lv, int row, int id) {
        // getChildAt indexes the child views laid out on screen, not adapter positions, so it is
        // called only after awaitRows; a row that isn't there gives a null child and an exception.
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void readsTheRechargeRecords() {
        login();
        RechargeRecord records = start(RechargeRecord.class, new Intent());
        ListView lv = (ListView) records.findViewById(R.id.lv);
        awaitRows(lv, 2);
        // the latest first
        assertEquals("充值300元", text(lv, 0, R.id.tv_name));
        // Amounts are shown with the ￥ sign and two decimals.
        assertEquals("￥300.00", text(lv, 0, R.id.tv_amount));
        assertEquals("已到账", text(lv, 0, R.id.tv_status));
        assertEquals("2026-10-08 19:12:40", text(lv, 1, R.id.tv_time));
    }

    @Test
    public void readsTheRedPackets() {
        login();
        MyRedActivity red = start(MyRedActivity.class, new Intent());
        ListView lv = (ListView) red.findViewById(R.id.lv);
        awaitRows(lv, 2);
        assertEquals("邀请红包", text(lv, 0, R.id.tv_name));
        assertEquals("已使用", text(lv, 0, R.id.tv_status));
        assertEquals("新人红包", text(lv, 1, R.id.tv_name));
        assertEquals("有效期至2027-06-30", text(lv, 1, R.id.tv_time));
    }

    @Test
    public void registersACardHolderOnce() {
        HuiyuankaZhuce zhuce = start(HuiyuankaZhuce.class, new Intent());
        ((EditText) zhuce.findViewById(R.id.et_card_no)).setText("8800000001");
        ((EditText) zhuce.findViewById(R.id.et_name)).setText("张三");
        ((EditText) zhuce.findViewById(R.id.et_phone)).setText("13900000002");
        tap(zhuce.findViewById(R.id.bt_zhuce));
        // Success closes the screen, so waiting on isFinishing waits for the server reply.
        await(zhuce::isFinishing);
        assertEquals("注册成功", lastToast());
        // The holder is stored under the card number.
        assertEquals("13900000002", server.db.find("entity_cards", "card_no", "8800000001").get("holder_phone"));
        HuiyuankaZhuce again = start(HuiyuankaZhuce.class, new Intent());
        ((EditText) again.findViewById(R.id.et_card_no)).setText("8800000001");
        ((EditText) again.findViewById(R.id.et_name)).setText("李四");
        ((EditText) again.findViewById(R.id.et_phone)).setText("13900000003");
        tap(again.findViewById(R.id.bt_zhuce));
        // A second registration of the same card number is refused with a toast: the screen stays
        // open and the stored holder keeps the first registration's name.
        await(() -> "该卡已注册".equals(lastToast()));
        assertTrue(!again.isFinishing());
        assertEquals("张三", server.db.find("entity_cards", "card_no", "8800000001").get("holder_name"));
    }
}

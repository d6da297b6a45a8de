/*
 * Signs in, waits until the hub shows the latest system message, and checks the latest logistics
 * message; then each hub entry must open a MessageActivity whose list holds only that kind of
 * message.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Fragment.ForumTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;

/**
 * The messages hub and its two lists of the user's messages.
 */
public class MessageTest extends AppTest {

    private static String text(ListView lv, int row, int id) {
        // This reads the TextView with the given id inside one laid-out row.
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void readsSystemAndLogisticsMessages() {
        login();
        MessageListAc hub = start(MessageListAc.class, new Intent());
        // the latest message of each kind
        await(() -> "4月5日凌晨2点至4点系统维护，期间暂停服务。".equals(((TextView) hub.findViewById(R.id.tv_xt_content)).getText().toString()));
        assertEquals("您购买的全合成机油 5W-30 4L已发货，顺丰快递。", ((TextView) hub.findViewById(R.id.tv_wl_content)).getText().toString());
        tap(hub.findViewById(R.id.re_xitong));
        // next returns the activity that the hub's tap launched.
        MessageActivity system = next(hub, MessageActivity.class);
        ListView lv = (ListView) system.findViewById(R.id.lv);
        awaitRows(lv, 2);
        // the latest first
        assertEquals("系统升级通知", text(lv, 0, R.id.tv_title));
        assertEquals("欢迎加入车神", text(lv, 1, R.id.tv_title));
        // The second entry is tapped on the hub, not on the system list, so the logistics list
        // comes from a separate launch.
        tap(hub.findViewById(R.id.re_wuliu));
        MessageActivity logistics = next(hub, MessageActivity.class);
        ListView wl = (ListView) logistics.findViewById(R.id.lv);
        awaitRows(wl, 1);
        assertEquals("您购买的全合成机油 5W-30 4L已发货，顺丰快递。", text(wl, 0, R.id.tv_content));
    }
}

/*
 * Tests the logged-in user's car list: rows load from the server, and a swipe opens a row so that
 * its delete button can remove the car, after which the server's default moves to the remaining
 * car. Tapping a row opens DriveCardActivity with that car's record, and its edit button passes
 * the record's fields on in the next intent. touch builds a single-pointer event on the list at a
 * fixed height.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galbeno.sc.AddMyCar.DriveCardActivity;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.DeleteForLeft.SwipeItemLayout;
import com.galbeno.sc.DeleteForLeft.SwipeListView;
import com.galbeno.sc.R;

import org.junit.Test;

public class MyCarListTest extends AppTest {

    private static void touch(SwipeListView list, int action, float x) {
        // Every event sits at y = 20, inside the first row, and down time equals event time
        // because each event is built on its own.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        list.dispatchTouchEvent(e);
        // recycle hands the event back to the MotionEvent pool once the list has handled it.
        e.recycle();
    }

    @Test
    public void listsMyCarsAndDeletesOneBySwiping() {
        login();
        MyCarForWDACActivity a = start(MyCarForWDACActivity.class, new Intent().putExtra("homefragment", "homefragment"));
        SwipeListView list = (SwipeListView) a.findViewById(R.id.listview);
        awaitRows(list, 2);
        SwipeItemLayout row = (SwipeItemLayout) list.getChildAt(0);
        assertEquals("大众-速腾", ((TextView) row.findViewById(R.id.car_name)).getText().toString());
        assertEquals("车牌号：鲁A12345", ((TextView) row.findViewById(R.id.card_num)).getText().toString());

        // The drag starts 10 px inside the list's right edge.
        int right = list.getWidth() - 10;
        // Down, two moves left, then up: a 300 px leftward drag on row 0, after which the row must
        // report that it is open.
        touch(list, MotionEvent.ACTION_DOWN, right);
        touch(list, MotionEvent.ACTION_MOVE, right - 100);
        touch(list, MotionEvent.ACTION_MOVE, right - 300);
        touch(list, MotionEvent.ACTION_UP, right - 300);
        assertTrue(row.isOpen());
        row.findViewById(R.id.del_bt).performClick();
        // The row count falls from 2 to 1 only after the server confirms the delete.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", lastToast());
        assertEquals(1, server.db.where("user_cars", "user_id", "1").size());
        // the default car went, so the one left became the default
        assertEquals("1", server.db.find("user_cars", "id", "2").get("is_default"));
    }

    @Test
    public void opensACarsRecordWithItsSteps() {
        login();
        MyCarForWDACActivity a = start(MyCarForWDACActivity.class, new Intent());
        SwipeListView list = (SwipeListView) a.findViewById(R.id.listview);
        awaitRows(list, 2);
        // Row 1, the second car, is the one whose record is checked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        DriveCardActivity card = next(a, DriveCardActivity.class);
        TextView company = (TextView) card.findViewById(R.id.tv_company);
        // The record loads asynchronously, so the checks wait until the company field has text.
        await(() -> company.getText().length() > 0);
        assertEquals("中国人保", company.getText().toString());
        assertEquals("车牌号：鲁B66666", ((TextView) card.findViewById(R.id.card_number)).getText().toString());
        assertEquals("山东省济南市", ((TextView) card.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("否", ((TextView) card.findViewById(R.id.tv_guohu)).getText().toString());
        card.findViewById(R.id.tv_change_message).performClick();
        // The edit button's intent must carry the company and the insurance record id, "1".
        Intent edit = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals("中国人保", edit.getStringExtra("company"));
        assertEquals("1", edit.getStringExtra("car_insurance_id"));
    }
}

/*
 * Runs two demo screens. DemoActivity writes two rows into an xUtils database when it starts, and
 * its button sets the text size that a newly built CusTextView takes. Ebus2's first view posts an
 * EventBean on the default EventBus, and the test object subscribes itself to collect the
 * messages. After each test the database folder is closed and removed, so every run starts without
 * old rows.
 */
package com.galbeno.sc.Test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Custom.CusTextView;
import com.galbeno.sc.EventBus.Ebus2;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** The developers' demo screens. */
public class DemoTest extends AppTest {
    /**
     * Messages of the events received while this test object is registered; ebusPostsEvent reads
     * it.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean e) {
        events.add(e.getMsg());
    }

    /** The demo's database, in the folder R.string.db_dir names. */
    private static DbManager.DaoConfig config() {
        // Built anew on each call with the same name, version and folder, so dropDb reaches the
        // database the test wrote.
        return new DbManager.DaoConfig().setDbName("dbDemo").setDbVersion(1)
                .setDbDir(new File(RuntimeEnvironment.getApplication().getString(R.string.db_dir)));
    }

    @After
    public void dropDb() throws Exception {
        File dir = config().getDbDir();
        if (dir.exists()) {
            // Closes the database before deleting its files, then removes the emptied folder.
            x.getDb(config()).close();
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    @Test
    public void writesRowsAndSavesTextSize() throws Exception {
        DemoActivity a = start(DemoActivity.class, new Intent());
        List<DbModel> rows = x.getDb(config()).findDbModelAll(new SqlInfo("select name, sex from dbBean order by id"));
        assertEquals(2, rows.size());
        assertEquals("张三", rows.get(0).getString("name"));
        assertEquals("女", rows.get(1).getString("sex"));

        ((EditText) a.findViewById(R.id.et)).setText("20");
        a.findViewById(R.id.bt_win).performClick();
        // 20 sp converted with this screen's metrics; for example, at a scale of 1 that is 20 px,
        // which the new view's size must match within 0.01.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, a.getResources().getDisplayMetrics());
        assertEquals(px, new CusTextView(a).getTextSize(), 0.01);
    }

    @Test
    public void ebusPostsEvent() {
        Ebus2 a = start(Ebus2.class, new Intent());
        // Registered only after the screen has started and unregistered in finally, so only the
        // click's events reach the list, even if the click throws.
        EventBus.getDefault().register(this);
        try {
            ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event, with the message 呵呵哒, since a one-element list prints in brackets.
        assertEquals("[呵呵哒]", events.toString());
    }
}

/*
 * Tests the forum fragment against the stub server's seed data. It adds the fragment to a plain
 * Activity's fragment manager, then drives its tabs, lists and the activities they start.
 * openForum must run before tab and tabList, since both find views through the host field. tabList
 * and comments poll the main looper until the list holds a row of the expected type, because rows
 * arrive from xUtils requests. Tests that write comments, replies or posts log in first, then
 * check the stub server's tables as well as the screens.
 */
package com.galbeno.sc.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.Activity.ChoiceDetailActivity;
import com.galbeno.sc.Activity.FaBiaoActivity;
import com.galbeno.sc.Activity.ModeratorActivity;
import com.galbeno.sc.Activity.ModeratorUserActivity;
import com.galbeno.sc.AppTest;
import com.galbeno.sc.Bean.ForumForJingXuanJB;
import com.galbeno.sc.Bean.InterationBean;
import com.galbeno.sc.Bean.ModeratorBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.AnFQNumEditText;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The forum tab (hosted as MainActivity hosts it, in the activity's own fragment manager), its articles
 * and community posts, comments and replies, and publishing a post.
 */
public class ForumTest extends AppTest {
    /**
     * Set by openForum and read by every helper that looks up views; each call to openForum
     * replaces it with a new activity.
     */
    private Activity host;

    private void openForum() {
        // A bare Activity whose content is a FrameLayout with a generated id takes the place of
        // MainActivity's frame. The fragment goes through the framework FragmentManager, not a
        // support one.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        root.setId(View.generateViewId());
        host.setContentView(root);
        host.getFragmentManager().beginTransaction().add(root.getId(), new ForumFragment()).commit();
        // Waiting for hudong_layout means the fragment's view is attached, so tab buttons can be
        // found from the host.
        await(() -> host.findViewById(R.id.hudong_layout) != null);
    }

    /** Shows a tab: its fragment comes in on the main looper. */
    private void tab(int id) {
        host.findViewById(id).performClick();
        // Idling the main looper lets the tab's fragment transaction run before anything looks up
        // the new tab's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the current tab's list (headers first) once the given row holds a row of the type. */
    private ListView tabList(final int row, final Class<?> type) {
        // pull_view is looked up again on each poll because a tab switch brings in another
        // fragment with its own list. The row index counts header rows.
        await(() -> {
            View v = host.findViewById(R.id.pull_view);
            ListView lv = v == null ? null : ((PullToRefreshListView) v).getRefreshableView();
            return lv != null && lv.getCount() > row && type.isInstance(lv.getItemAtPosition(row));
        });
        // The lookup is repeated after the wait because the list found inside the lambda cannot be
        // returned from it.
        return ((PullToRefreshListView) host.findViewById(R.id.pull_view)).getRefreshableView();
    }

    /** A click on a view that xUtils handles: it drops one that comes within 300 ms of the one before. */
    public static void tap(View v) {
        try {
            // Sleeping 350 ms, longer than the 300 ms window, lets consecutive taps within one
            // test all arrive. AppTest clears the stored click time only once, at the start of
            // each test.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    private static String title(ListView lv, int row) {
        // Header rows or other bean types fail here with ClassCastException, so only article rows
        // may be passed.
        return ((ForumForJingXuanJB.ListBean) lv.getItemAtPosition(row)).getTitle();
    }

    @Test
    public void readsArticlesOfTheChoiceAndExpertTabs() {
        openForum();
        // the choice tab first: type 3 articles, under the list's own loading header
        ListView choice = tabList(2, ForumForJingXuanJB.ListBean.class);
        // Row 0 is the loading header, so the two articles sit at rows 1 and 2.
        assertEquals("春季洗车的三个误区", title(choice, 1));
        assertEquals("高速行车安全须知", title(choice, 2));
        tab(R.id.zhuanjia_layout);
        // the experts: type 1 articles under the header picture
        final ListView expert = tabList(3, ForumForJingXuanJB.ListBean.class);
        // The expert list has two header rows, so its articles start at row 2 and tabList waits
        // for row 3.
        assertEquals("冬季用车保养要点", title(expert, 2));
        assertEquals("专家解读：变速箱油多久换一次", title(expert, 3));
        // The intent is read right after the click, with no wait, so the detail screen must be
        // started within the click itself.
        expert.performItemClick(null, 3, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ChoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra is the article's id as a string; the second expert article has 13.
        assertEquals("13", detail.getStringExtra("id"));
    }

    /** Opens the interaction tab and the post at the given row (the latest first). */
    private ModeratorActivity openPost(int row) {
        openForum();
        tab(R.id.hudong_layout);
        // Row 1 holds the newest post, so the row 2 the tests pass is the post after it.
        ListView posts = tabList(2, InterationBean.class);
        assertEquals("求推荐靠谱的洗车店", ((InterationBean) posts.getItemAtPosition(1)).getTitle());
        posts.performItemClick(null, row, 0);
        // next waits for the started activity, checks that it is ModeratorActivity, and starts it
        // with the intent the list gave.
        return next(host, ModeratorActivity.class);
    }

    private static ListView comments(ModeratorActivity m, int count) {
        // count is how many comments must have loaded. The last one sits at row 1 + count, so
        // comments(m, 2) waits for a ModeratorBean at row 3.
        final ListView lv = ((PullToRefreshListView) m.findViewById(R.id.moderator_list)).getRefreshableView();
        // the list's loading header and the post come before the comments
        await(() -> lv.getCount() >= 2 + count && lv.getItemAtPosition(1 + count) instanceof ModeratorBean);
        return lv;
    }

    @Test
    public void readsAPostAndCommentsOnIt() {
        login();
        ModeratorActivity m = openPost(2);
        assertEquals("周末自驾去泰山", ((TextView) m.findViewById(R.id.utitle)).getText().toString());
        // The opened post has images filling the second slot but not the third.
        assertEquals(View.VISIBLE, m.findViewById(R.id.h_iv2).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.h_iv3).getVisibility());
        comments(m, 1);
        tap(m.findViewById(R.id.publish_btn));
        // An empty comment is refused with a toast only. The list must still hold one comment for
        // comments(m, 2) below to mean the new one.
        assertEquals("输入评论信息", lastToast());
        ((EditText) m.findViewById(R.id.publish_ed)).setText("我也想去");
        tap(m.findViewById(R.id.publish_btn));
        ListView lv = comments(m, 2);
        assertEquals("我也想去", ((ModeratorBean) lv.getItemAtPosition(3)).getContent());
        // Without footers, four rows are the header, the post and both comments. The input is
        // emptied after the send.
        assertEquals(4, lv.getCount() - lv.getFooterViewsCount());
        assertEquals("", ((EditText) m.findViewById(R.id.publish_ed)).getText().toString());
    }

    @Test
    public void repliesToAComment() {
        login();
        ModeratorActivity m = openPost(2);
        // Row 2 is the post's first comment, right after the header and the post.
        comments(m, 1).performItemClick(null, 2, 0);
        ModeratorUserActivity u = next(m, ModeratorUserActivity.class);
        assertEquals("风景真好，下次一起！", ((TextView) u.findViewById(R.id.user_content)).getText().toString());
        ListView replies = (ListView) u.findViewById(R.id.huifu);
        // That comment starts with one reply listed under it.
        assertEquals(1, replies.getAdapter().getCount());
        assertEquals("回复车友:", ((EditText) u.findViewById(R.id.publish_ed)).getHint().toString());
        ((EditText) u.findViewById(R.id.publish_ed)).setText("几点出发？");
        tap(u.findViewById(R.id.send_btn));
        // The replies list gains a footer once the reply has been sent; the test waits for it
        // before reading the server table.
        await(() -> replies.getFooterViewsCount() == 1);
        Map<String, Object> reply = server.db.find("moment_comments", "content", "几点出发？");
        // The stored reply points at comment 1 through branch_comment_id and at post 1 through
        // user_moment_id, both held as strings.
        assertEquals("1", reply.get("branch_comment_id"));
        assertEquals("1", reply.get("user_moment_id"));
        // back on the post, its comment lists the new reply
        tap(u.findViewById(R.id.back));
        // Leaving the reply screen makes the post reload its comments, and the first comment's
        // branch_comment list grows from one reply to two.
        await(() -> ((ModeratorBean) comments(m, 1).getItemAtPosition(2)).getBranch_comment().size() == 2);
    }

    private static File photo(String name) throws Exception {
        // Creates the public DCIM folder if needed and writes a blank 64x64 PNG there through
        // ImageIO, for the photo picker to list.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Taps the picture box, picks the newest photo in the lling picker and hands its result back. */
    private static void choosePhoto(FaBiaoActivity a, int box) {
        tap(a.findViewById(box));
        // The box starts the picker for a result. The same intent is used both to build the picker
        // and to deliver its result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // The grid is found by position: the second child of the first child under the picker's
        // content root.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // the camera cell comes first
        grid.performItemClick(null, 1, 0);
        // The picker's result intent is handed to FaBiaoActivity with RESULT_OK, as if the picker
        // had finished.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void publishesAPostWithTwoPhotos() throws Exception {
        login();
        // The user's avatar, taken from the stub server's row, is stored in login_config before
        // the forum opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0).edit()
                .putString("avatar", server.user("13800000001").get("avatar").toString()).commit();
        openForum();
        tab(R.id.hudong_layout);
        tabList(2, InterationBean.class);
        host.findViewById(R.id.fabiao).performClick();
        FaBiaoActivity a = next(host, FaBiaoActivity.class);
        File first = photo("road.png");
        choosePhoto(a, R.id.img_1);
        // Setting the second photo's time one second after the first makes it the newest photo, so
        // the second pick takes it rather than the first.
        assertTrue(photo("lake.png").setLastModified(first.lastModified() + 1000));
        choosePhoto(a, R.id.img_2);
        ((EditText) a.findViewById(R.id.ed_title)).setText("洗车心得");
        tap(a.findViewById(R.id.push));
        // With a title but no content, the post is refused with a toast.
        assertEquals("请输入内容", lastToast());
        // The content field is an AnFQNumEditText, so text is set on the EditText inside it.
        EditText content = ((AnFQNumEditText) a.findViewById(R.id.ed_content)).getEtContent();
        content.setText("手工洗车更干净");
        tap(a.findViewById(R.id.push));
        // The screen finishes once the post is accepted; only after that is the moments table
        // read.
        await(a::isFinishing);
        final Map<String, Object> post = server.db.find("moments", "title", "洗车心得");
        assertEquals("手工洗车更干净", post.get("content"));
        // Picture rows are awaited on their own, since they may be stored after the post's row.
        // Both are linked by key_id to the new post.
        await(() -> server.db.where("pictures", "key_id", post.get("id")).size() == 2);
        List<Map<String, Object>> pics = server.db.where("pictures", "key_id", post.get("id"));
        assertEquals("4", pics.get(0).get("key_type"));
        // listed first when the tab shows again
        tab(R.id.hudong_layout);
        // Row 1, after the header, must be the new post with both pictures, which shows the list
        // has loaded again rather than kept its earlier rows.
        await(() -> {
            ListView lv = ((PullToRefreshListView) host.findViewById(R.id.pull_view)).getRefreshableView();
            Object top = lv.getCount() > 1 ? lv.getItemAtPosition(1) : null;
            return top instanceof InterationBean && "洗车心得".equals(((InterationBean) top).getTitle())
                    && ((InterationBean) top).getImgs().size() == 2;
        });
    }
}

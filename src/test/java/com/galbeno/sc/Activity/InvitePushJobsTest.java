/*
 * Drives the invite page, the pop-ups raised after login and on the home tab, and the handling of
 * push messages and tapped notifications. A push is sent as an ordinary broadcast with the JPush
 * action, the app's category and a JSON extra whose keytype selects the reaction, and then the
 * main looper is idled so the receiver runs before any assert. signedIn() writes the login state,
 * the new-user claim and a location into shared preferences and the server's table before a screen
 * starts, and the screens read them from there. Which screen each step opened is read from the
 * shadow application's started-activity queue. Every read removes that intent, so reads must
 * follow the order in which screens were started.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.server.Db.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Application.MyApplication;
import com.galbeno.sc.Custom.NewInviteDialog;
import com.galbeno.sc.Custom.OldUserDialog;
import com.galbeno.sc.Custom.OneCarWashDialog;
import com.galbeno.sc.R;
import com.galbeno.sc.jpush.JPushDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The invite page and the invite and promo pop-ups; push messages as JPush would broadcast them to the app's receiver. */
public class InvitePushJobsTest extends AppTest {
    /**
     * Every helper, broadcast and preference read goes through this one application, so the
     * started-activity queue and the preference files are shared by all steps of a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Granted before each test so the screens that need storage or the camera find these
        // permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // no screen of an earlier test is started any more
        MyApplication.ActivityLifecycleCallbacksImpl.activityCounter = 0;
    }

    private SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE; the same name always yields the same preference file, so
        // what is written here is what the screens read.
        return app.getSharedPreferences(name, 0);
    }

    /** The seed user as an earlier login and the splash left the preferences; the new-user gift is claimed already. */
    private void signedIn() {
        login();
        // The claim row for user 1 and modal 1 is what the doc comment calls the claimed gift; it
        // must exist before MainActivity starts to have any effect on it.
        server.db.insert("modal_claims", row("user_id", "1", "modal_id", "1"));
        // commit() writes synchronously, so the values are stored before the activity under test
        // reads them; apply() could still be pending at that point.
        prefs("login_config").edit().putBoolean("islogin", true).putString("username", "13800000001")
                .putString("password", "123456").putString("third_type", "-1").putString("token", "t1").commit();
        // These coordinates come back later as the lat and lng extras of the offer page in the
        // promo test.
        prefs("city").edit().putString("Latitude", "36.65").putString("Longitude", "117.12").commit();
    }

    private static String text(View v, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView and
        // NullPointerException if no view under the root has that id.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // getNextStartedActivity pops the intent, so each call consumes one started screen;
        // calling it twice for one screen skips on to the next.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing opened", i != null);
        return i;
    }

    @Test
    public void invitePageShowsCodeAndTipsSharesAndListsFriends() {
        signedIn();
        MainActivity main = start(MainActivity.class, new Intent().putExtra("activity", "m"));
        // the new login keeps the code and the share title
        await(() -> "SC0001".equals(prefs("login_config").getString("invite_code", "")));
        // The current tab's fragment sits in R.id.frame, so the invite entry is clicked on that
        // fragment's own view.
        main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.yqyl_all).performClick();
        InvitationForActivity invite = next(main, InvitationForActivity.class);
        View page = invite.getWindow().getDecorView();
        assertEquals("SC0001", text(page, R.id.code_text));
        // The tips are filled after a load, so the test waits for the third one to be non-empty
        // before asserting any of them.
        await(() -> text(page, R.id.tv_cont3).length() > 0);
        assertEquals("1. 分享邀请链接或二维码给好友", text(page, R.id.tv_cont1));
        assertEquals("3. 好友注册成功，您即可获得积分奖励", text(page, R.id.tv_cont3));

        invite.findViewById(R.id.ll_weixin).performClick();
        // The started intent wraps the actual share in EXTRA_INTENT, as a chooser does, so the
        // action and subject are read from the inner intent.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("车神邀请您", share.getStringExtra(Intent.EXTRA_SUBJECT));

        invite.findViewById(R.id.ll_invitation).performClick();
        // The invitation entry opens the invited-friends list that InvitationTest checks.
        assertEquals(InvitationFriendActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void invitePopUpAfterTheLoginAndThePromoPictureOfTheHomeTab() {
        signedIn();
        // This flag in the init preferences asks for the invite pop-up; later in the test it is
        // expected to be cleared to an empty string.
        prefs("init").edit().putString("newInviteDialog", "newInviteDialog").commit();
        MainActivity main = start(MainActivity.class, new Intent());
        // The pop-up is started asynchronously, so peek, which does not consume, is polled before
        // started() pops the intent.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent invite = started();
        assertEquals(NewInviteDialog.class.getName(), invite.getComponent().getClassName());
        // The dialog is built from the very intent MainActivity started; setup() runs create
        // through resume, after which keytype 3 is expected in share_invite.
        ActivityController<NewInviteDialog> c = Robolectric.buildActivity(NewInviteDialog.class, invite).setup();
        assertEquals("3", prefs("share_invite").getString("keytype", ""));
        c.get().findViewById(R.id.positiveButton).performClick();
        assertEquals(GetYhjActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
        // The dialog's remaining lifecycle is run first; the promo_seen row for user 1 and the
        // cleared init flag are checked only after it is gone.
        c.pause().stop().destroy();
        await(() -> server.db.where("promo_seen", "user_id", "1").size() == 1);
        assertEquals("", prefs("init").getString("newInviteDialog", ""));

        // the home tab's activity entry: the promo picture, whose tap opens the offer page with the place and the login
        final View entry = main.getFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.iv_1);
        // The picture entry is hidden until its data arrives, so the click waits for VISIBLE.
        await(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        Intent promo = started();
        assertEquals(OneCarWashDialog.class.getName(), promo.getComponent().getClassName());
        // Tapping ll_dialog on the promo screen has to open the offer page and finish the picture
        // screen.
        OneCarWashDialog picture = start(OneCarWashDialog.class, promo);
        picture.findViewById(R.id.ll_dialog).performClick();
        Intent offer = started();
        assertEquals(ExclusiveActivity.class.getName(), offer.getComponent().getClassName());
        // The jump link points at the local test server, and lat, lng and token are the values
        // signedIn() put in preferences.
        assertEquals("http://127.0.0.1:18080/exclusive/1", offer.getStringExtra("jump_link"));
        assertEquals("专属优惠", offer.getStringExtra("link_title"));
        assertEquals("36.65", offer.getStringExtra("lat"));
        assertEquals("117.12", offer.getStringExtra("lng"));
        assertEquals("t1", offer.getStringExtra("token"));
        assertTrue(picture.isFinishing());
    }

    private void push(String keytype) {
        // setPackage keeps the broadcast to this app's receivers; the keytype from the argument is
        // spliced into the JSON, while the rest of the payload is fixed.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.galbeno.sc")
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "车神").putExtra(JPushInterface.EXTRA_MESSAGE, "送您一张洗车券")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"keytype\":\"" + keytype + "\",\"keyid\":\"1\",\"gain_info\":\"\","
                        + "\"red_or_score\":{\"amount\":\"5元红包\",\"name\":\"红包\",\"msg\":\"\"},"
                        + "\"coupon\":{\"name\":\"洗车券\",\"amount\":\"10\",\"msg\":\"\",\"limit_msg\":\"\",\"limit_time\":\"2027-01-31\"}}"));
        // sendBroadcast only queues delivery, so idling the main looper runs the receiver before
        // the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushesInTheBackgroundWaitForTheAppAndInTheForegroundShowAtOnce() {
        // the app in the background: the message waits for MainActivity, which shows the coupon notice when it comes back
        push("4");
        // With no screen started, the keytype is left in the newstatus preferences and no screen
        // opens.
        assertEquals("4", prefs("newstatus").getString("keytype", ""));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        // Starting MainActivity takes up the stored message: it opens OldUserDialog with the
        // amount and limit from the JSON, clears keytype to an empty string, and finishes itself.
        MainActivity main = start(MainActivity.class, new Intent());
        Intent notice = started();
        assertEquals(OldUserDialog.class.getName(), notice.getComponent().getClassName());
        assertEquals("5元红包", notice.getStringExtra("allAmount"));
        assertEquals("2027-01-31", notice.getStringExtra("couponLimitT"));
        assertEquals("", prefs("newstatus").getString("keytype", ""));
        assertTrue(main.isFinishing());

        // in the foreground: a message of keytype 2 opens its dialog now
        push("2");
        // Now that a screen has started, keytype 2 opens JPushDialog at once, carrying the
        // broadcast's title and message.
        Intent dialog = started();
        assertEquals(JPushDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("车神", dialog.getStringExtra("title"));
        assertEquals("送您一张洗车券", dialog.getStringExtra("message"));
        // keytype 5 the invite pop-up; keytype 1 (a new message) says so while the messages are open
        push("5");
        assertEquals(NewInviteDialog.class.getName(), started().getComponent().getClassName());
        push("1");
        // Before MessageListAc is started, the new-message push shows no toast; after it is
        // started, the same push shows that toast.
        assertTrue(!ShadowToast.showedToast("您已在当前界面"));
        start(MessageListAc.class, new Intent());
        push("1");
        assertTrue(ShadowToast.showedToast("您已在当前界面"));
    }

    @Test
    public void aNewMessageWhileLoggedOutAsksForTheLoginOnce() {
        // The push arrives without signedIn(), so setting up MainActivity then opens the login
        // screen.
        push("1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        assertEquals(LoginForActivity.class.getName(), started().getComponent().getClassName());
        // the user backs out of the login to the home tab, which stays
        main.pause().resume();
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        assertTrue(!main.get().isFinishing());
    }

    @Test
    public void tappedNotificationOpensTheAppWhenItIsNotRunning() {
        // With no screen started, opening the notification has to start MainActivity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.galbeno.sc").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        start(MainActivity.class, new Intent());
        // Drains every queued started intent, so the last check sees only what the second
        // broadcast starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.galbeno.sc").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once MainActivity has started, the same broadcast opens nothing.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}

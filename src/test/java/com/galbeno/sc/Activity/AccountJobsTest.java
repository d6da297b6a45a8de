/*
 * Drives the account screens under Robolectric against the server whose rows it reads and writes
 * through server.db. Each test starts a screen, types into its fields, clicks its buttons and
 * follows the next started activity, checking toasts, the login_config preferences and the
 * server's rows. The helpers build the me tab signed in or out, read text views and fetch SMS
 * codes from the codes table, and register() is the shared path to a fresh user for three tests.
 * State passes between screens only through the preferences, the server and the EventBus, so each
 * test's steps must run in the order written.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.server.Db.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.NewUserDialog;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.JiFen.StoreJfActivity;
import com.galbeno.sc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

/** The account's jobs from the me tab: log in, register, retrieve the password, bind a phone, the tab's rows, settings, favourites. */
public class AccountJobsTest extends AppTest {

    /**
     * Granted before each test so that the screens' checks for storage and camera permissions
     * pass.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * The file the app keeps its login state in; mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String code(String phone) {
        // The code reaches the server only after the send request, so the row is awaited before it
        // is read.
        await(() -> server.db.find("codes", "phone", phone) != null);
        return (String) server.db.find("codes", "phone", phone).get("code");
    }

    /** The me tab, of the user the preferences keep; the seed user's new-user gift is claimed already. */
    private MainActivity meTab(boolean signedIn) {
        // Signing in here sets up both sides: the server through login() and a claim of modal 1,
        // and the preferences the me tab reads. The balance of 100.00 is what the rows test checks
        // later.
        if (signedIn) {
            login();
            server.db.insert("modal_claims", row("user_id", "1", "modal_id", "1"));
            prefs().edit().putBoolean("islogin", true).putString("username", "13800000001").putString("password", "123456")
                    .putString("third_type", "-1").putString("nickname", "车友").putString("balance", "100.00").commit();
        }
        // The extra "m" makes MainActivity open on the me tab.
        return start(MainActivity.class, new Intent().putExtra("activity", "m"));
    }

    private static View me(MainActivity main) {
        // The me tab's views are found through the fragment in R.id.frame.
        return main.getFragmentManager().findFragmentById(R.id.frame).getView();
    }

    private static void assertOpened(Activity from, Class<?> type) {
        // Takes the next started intent, so each call checks one click. A click that opened
        // nothing fails with the expected class's name.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing opened for " + type.getSimpleName(), i != null);
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordAndThirdPartySignInSaysItCannot() {
        MainActivity main = meTab(false);
        me(main).findViewById(R.id.ll_login).performClick();
        LoginForActivity login = next(main, LoginForActivity.class);

        // Each third-party button only shows a toast; it must neither sign in nor close the login
        // screen.
        int[] platforms = {R.id.qq_login, R.id.weixin_login, R.id.sina_login};
        String[] names = {"QQ", "Wechat", "SinaWeibo"};
        for (int i = 0; i < platforms.length; i++) {
            login.findViewById(platforms[i]).performClick();
            assertTrue(names[i], ShadowToast.showedToast(names[i] + " 授权无法在此进行"));
        }
        assertTrue(!prefs().getBoolean("islogin", false));
        assertTrue(!login.isFinishing());

        // A wrong password shows the error toast and leaves islogin false.
        type(login, R.id.phone, "13800000001");
        type(login, R.id.pwd, "000000");
        login.findViewById(R.id.ok_bt).performClick();
        await(() -> "用户名或密码错误".equals(lastToast()));
        assertTrue(!prefs().getBoolean("islogin", false));

        type(login, R.id.pwd, "123456");
        login.findViewById(R.id.ok_bt).performClick();
        // The right password returns to MainActivity on the me tab, with third_type "-1" marking a
        // phone login.
        MainActivity home = next(login, MainActivity.class);
        assertEquals("m", home.getIntent().getStringExtra("activity"));
        assertEquals("手机用户登录成功", lastToast());
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals("-1", prefs().getString("third_type", ""));
        // the me tab of the user now signed in: name, phone and the server's points
        View tab = me(home);
        assertEquals("车友", text(tab, R.id.name));
        assertEquals("13800000001", text(tab, R.id.phone));
        // The points arrive from the server after the tab opens, so they are awaited.
        await(() -> "200".equals(text(tab, R.id.jifen_num)));
        // an order's event refreshes the counts and leaves the app's cache alone
        File kept = new File(home.getCacheDir(), "kept");
        assertTrue(kept.mkdir());
        EventBus.getDefault().post(new EventBean("dzf"));
        assertTrue(kept.exists());
    }

    /** Registers 13900000077 through the register screen, invited by the seed user; answers the me tab it opens. */
    private MainActivity register() {
        LoginForActivity login = start(LoginForActivity.class, new Intent());
        login.findViewById(R.id.register).performClick();
        RegisterForActivity reg = next(login, RegisterForActivity.class);
        type(reg, R.id.phone, "13900000077");
        // Asking for a code makes the server store one, and code() then reads it back.
        reg.findViewById(R.id.bt_hqyzm).performClick();
        type(reg, R.id.yzm, code("13900000077"));
        type(reg, R.id.pwd, "abc123");
        type(reg, R.id.pwd_ok, "abc123");
        // SC0001 ties the new user to the seed user; a later test checks it as inviter_id "1".
        type(reg, R.id.yqm, "SC0001");
        reg.findViewById(R.id.register_bt).performClick();
        await(() -> "注册成功".equals(lastToast()));
        // the profile to complete, over the me tab
        assertOpened(reg, InfoForActivity.class);
        // assertOpened already took the InfoForActivity intent, so next() here finds the
        // MainActivity opened after it.
        return next(reg, MainActivity.class);
    }

    @Test
    public void registersWithTheSmsCodeAndRetrievesThePassword() {
        MainActivity main = register();
        // signed in again there, the new user is offered the new-user gift
        NewUserDialog gift = next(main, NewUserDialog.class);
        // The gift dialog gets its coupon limit as an intent extra.
        assertEquals("30天内有效", gift.getIntent().getStringExtra("couponLimitT"));
        // u is the server's live row: after the retrieval below, the same map shows the new
        // password without being fetched again.
        Map<String, Object> u = server.user("13900000077");
        assertEquals("abc123", u.get("password"));
        assertEquals("1", u.get("inviter_id"));
        assertTrue(prefs().getBoolean("islogin", false));

        // the forgotten password: a new one with a new code, then the login screen again
        LoginForActivity login = start(LoginForActivity.class, new Intent());
        login.findViewById(R.id.pw_forget).performClick();
        RetrievePassWordForActivity retrieve = next(login, RetrievePassWordForActivity.class);
        type(retrieve, R.id.phone, "13900000077");
        retrieve.findViewById(R.id.hqyzm_bt).performClick();
        type(retrieve, R.id.yzm, code("13900000077"));
        type(retrieve, R.id.pwd, "xyz789");
        type(retrieve, R.id.pwd_ok, "xyz789");
        retrieve.findViewById(R.id.ok_bt).performClick();
        // Retrieving the password ends by reopening the login screen.
        next(retrieve, LoginForActivity.class);
        assertEquals("找回成功", lastToast());
        assertEquals("xyz789", u.get("password"));
    }

    @Test
    public void newUserOpensTheInvitePageAndThePublishScreen() {
        MainActivity main = register();
        // signed in again: the pages read the user's pictures and links as the login keeps them
        next(main, NewUserDialog.class);
        me(main).findViewById(R.id.yqyl_all).performClick();
        InvitationForActivity invite = next(main, InvitationForActivity.class);
        // the invite link shared is the user's own
        invite.findViewById(R.id.ll_weixin).performClick();
        // The share button starts a chooser, whose wrapped intent carries the link text. The link
        // holds the new user's invite code, SC1702, not the SC0001 used to register.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:18080/register?invite_code=SC1702", share.getStringExtra(Intent.EXTRA_TEXT).trim());
        // the forum's publish screen shows the user's picture
        main.findViewById(R.id.ll_forum).performClick();
        // Idling the main looper lets the switch to the forum tab finish before its button is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.hudong_layout).performClick();
        // fabiao exists only once the forum page has loaded, hence the wait.
        await(() -> main.findViewById(R.id.fabiao) != null);
        main.findViewById(R.id.fabiao).performClick();
        next(main, FaBiaoActivity.class);
    }

    @Test
    public void newUserGiftPointsShowInThePointsRecords() {
        MainActivity main = register();
        // Accepting the gift makes the server add 100 points. They are awaited on the user's row
        // before the records screen is opened.
        next(main, NewUserDialog.class).findViewById(R.id.positiveButton).performClick();
        await(() -> "100".equals(server.user("13900000077").get("score")));
        // the gift's points are the new user's one record
        me(main).findViewById(R.id.score_all).performClick();
        JFSCForActivity centre = next(main, JFSCForActivity.class);
        centre.findViewById(R.id.bt_details).performClick();
        PullToRefreshListView list = (PullToRefreshListView) next(centre, JFForDetailsForActivity.class).findViewById(R.id.listview);
        await(() -> PointsTest.rows(list) == 1);
    }

    @Test
    public void thirdPartyUserBindsAPhoneAndCompletesTheProfile() {
        // the identity a QQ sign-in would have handed LoginForActivity, signed in as it does
        Map<String, String> m = new HashMap<>();
        m.put("third_type", "1");
        m.put("openid", "QQ-OPENID-1");
        m.put("nickname", "企鹅");
        m.put("avatar", "http://127.0.0.1:18080/img/qq1.png");
        m.put("gender", "男");
        final AtomicReference<String> data = new AtomicReference<>();
        // Posts straight to the thirdPartyLogin endpoint and waits for the reply before reading
        // the user it created.
        xutilsHttp.xpostToData(RuntimeEnvironment.getApplication(), "user/thirdPartyLogin", m, "", data::set);
        await(() -> data.get() != null);
        String userId = (String) server.db.find("users", "openid", "QQ-OPENID-1").get("id");
        // The event is sticky, so BangDingPhone, started after the post, still receives the name
        // and avatar it shows.
        EventBus.getDefault().postSticky(new MessageEvent("企鹅", "http://127.0.0.1:18080/img/qq1.png"));

        BangDingPhone bind = start(BangDingPhone.class, new Intent().putExtra("user_id", userId));
        assertEquals("企鹅", text(bind.getWindow().getDecorView(), R.id.bangding_name));
        type(bind, R.id.et_phone, "13900000088");
        bind.findViewById(R.id.et_huoyanz).performClick();
        // The first code is fetched only to wait for the send; the wrong code "0" must then be
        // refused.
        code("13900000088");
        type(bind, R.id.et_shuru, "0");
        bind.findViewById(R.id.bangding_next).performClick();
        await(() -> "验证码错误".equals(lastToast()));
        type(bind, R.id.et_shuru, code("13900000088"));
        bind.findViewById(R.id.bangding_next).performClick();
        WanShanInforActivity name = next(bind, WanShanInforActivity.class);
        // Binding stores the phone as the user's username.
        assertEquals("13900000088", server.db.find("users", "id", userId).get("username"));

        type(name, R.id.et_wanshan, "王小明");
        name.findViewById(R.id.wanshan_next).performClick();
        MainActivity main = next(name, MainActivity.class);
        assertEquals("m", main.getIntent().getStringExtra("activity"));
        assertEquals("信息完善成功", lastToast());
        assertEquals("王小明", server.db.find("users", "id", userId).get("realname"));
    }

    @Test
    public void meTabRowsAskForTheLoginUntilSignedIn() {
        // Each row is paired with the screen it opens when signed in. Signed out, each row opens
        // LoginForActivity with a "请登录" toast, except ll_login, which opens the login screen
        // without a toast.
        Object[][] gated = {{R.id.score_all, JFSCForActivity.class}, {R.id.wdjyk_all, MySelfJYKActivity.class},
                {R.id.iv_sign, MessageListAc.class}, {R.id.rl_my_card, MyCarsForActivity.class},
                {R.id.ll_myred, MyWalletActivity.class}, {R.id.wddd_all, OrderAllForNewsActivity.class},
                {R.id.wdsc_all, CollectForActivity.class}, {R.id.wdyy_all, WDYYForActivity.class},
                {R.id.yhq_all, YHQForActivity.class}, {R.id.wdcx_all, WDCXForActivity.class}, {R.id.jfsc_all, StoreJfActivity.class},
                {R.id.yqyl_all, InvitationForActivity.class}, {R.id.wdac_all, MyCarForWDACActivity.class},
                {R.id.ll_login, InfoForActivity.class}};
        // These rows open their screens whether or not anyone is signed in.
        Object[][] open = {{R.id.set_bt, SetActivity.class}, {R.id.ll_kf, AllServiceActivity.class},
                {R.id.tckjh_all, JiHuoActivity.class}, {R.id.tckcz_all, NewJYKchongzActivity.class}};
        MainActivity out = meTab(false);
        assertEquals("0", text(me(out), R.id.jifen_num));
        for (Object[] r : gated) {
            // The toasts are reset so that lastToast reflects only this click; null means the
            // click showed no toast.
            ShadowToast.reset();
            me(out).findViewById((Integer) r[0]).performClick();
            assertOpened(out, LoginForActivity.class);
            assertEquals(r[1] == InfoForActivity.class ? null : "请登录", lastToast());
        }
        for (Object[] r : open) {
            me(out).findViewById((Integer) r[0]).performClick();
            assertOpened(out, (Class<?>) r[1]);
        }

        // A second MainActivity, signed in through meTab(true); the same rows now open their own
        // screens.
        MainActivity in = meTab(true);
        assertEquals("100.00", text(me(in), R.id.tv_mycsk_num));
        for (Object[] r : gated) {
            me(in).findViewById((Integer) r[0]).performClick();
            assertOpened(in, (Class<?>) r[1]);
        }
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        MainActivity main = meTab(true);
        me(main).findViewById(R.id.set_bt).performClick();
        SetActivity set = next(main, SetActivity.class);
        File cached = new File(set.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        set.findViewById(R.id.cache_all).performClick();
        // The cache button asks first, and only the positive button clears the cache.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除本地缓存文件吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the work queued on the main thread by the click finish before the
        // toast and the file are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("清理成功", lastToast());
        assertTrue(!cached.exists());

        assertEquals(View.VISIBLE, set.findViewById(R.id.exit_bt).getVisibility());
        set.findViewById(R.id.exit_bt).performClick();
        assertEquals("退出成功", lastToast());
        MainActivity after = next(set, MainActivity.class);
        // Logging out clears both islogin and username in the preferences.
        assertTrue(!prefs().getBoolean("islogin", false));
        assertEquals("", prefs().getString("username", ""));
        // the server's session ends too: the me tab's points are refused
        await(() -> "请先登录".equals(lastToast()));
        assertEquals("0", text(me(after), R.id.jifen_num));
    }

    @Test
    public void favouritesListShopsGoodsAndArticlesAndOpenOne() {
        MainActivity main = meTab(true);
        me(main).findViewById(R.id.wdsc_all).performClick();
        CollectForActivity fav = next(main, CollectForActivity.class);
        // The inner ListView is used so that the header and footer views can be left out of the
        // row count.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fav.findViewById(R.id.listview)).getRefreshableView();
        // the shops first; the goods (the latest kept first) and the articles on their tabs
        Object[][] tabs = {{R.id.store_all, 1, DianpuActivity.class, "merchant_id", "1"},
                {R.id.good_all, 2, ShopingDetailActivity.class, "goodsId", "2"},
                {R.id.desc_all, 1, ChoiceDetailActivity.class, "id", "2"}};
        for (Object[] t : tabs) {
            // The shops tab is the one shown first, so only the other two tabs are clicked.
            if (t[0] != tabs[0][0]) {
                fav.findViewById((Integer) t[0]).performClick();
            }
            int rows = (Integer) t[1];
            // Waits until the adapter holds exactly the expected rows and the list has laid out
            // more children than rows, so that getChildAt(first) is the first real item.
            await(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows
                    && list.getChildCount() > rows);
            int first = list.getHeaderViewsCount();
            // Clicks the first row after the headers. The opened intent must name the target
            // screen and carry the item's id under that tab's extra key.
            list.performItemClick(list.getChildAt(first), first, first);
            Intent opened = shadowOf(fav).getNextStartedActivity();
            assertEquals(((Class<?>) t[2]).getName(), opened.getComponent().getClassName());
            assertEquals(t[4], opened.getStringExtra((String) t[3]));
        }
    }
}

/*
 * Checks the app's start: the first-run guide, the splash's settings and login again, the main
 * screen's five tabs and its exit on a second back press, the location callbacks and the home
 * tab's QR scan. Tests go through AppTest's start, next, await and lastToast against the test
 * server, and grant() runs before each one, so permission requests never hold a screen up. The
 * splash test seeds a stored login and the server's init row, then reads what the splash wrote to
 * shared preferences. The scan tests write a real QR picture where the scanner reads the camera's
 * photo, then pass the scanner's result to MainActivity as the platform would.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.Custom.NewInviteDialog;
import com.galbeno.sc.Custom.NewUserDialog;
import com.galbeno.sc.Fragment.ForumFragment;
import com.galbeno.sc.Fragment.HomeFragment;
import com.galbeno.sc.Fragment.MySelfFragment;
import com.galbeno.sc.Fragment.ShopFragment;
import com.galbeno.sc.Fragment.StoreFragment;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.Local;
import com.galbeno.sc.erweima.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The start: the first run's guide, the splash to the home tab, the five tabs and the exit, and the QR scan of the home tab. */
public class StartTest extends AppTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Mode 0 is MODE_PRIVATE, so these are the same preference files the app reads and writes.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void firstRunShowsTheGuideOnceThenTheSplash() {
        // EmptyActivity routes to the guide on the first run, and the same start at the end goes
        // straight to WelActivity once the guide has been gone through.
        YinDaoActivity guide = next(start(EmptyActivity.class, new Intent()), YinDaoActivity.class);
        View go = guide.findViewById(R.id.bt_start);
        // The start button stays hidden until the pager reaches page index 2.
        assertEquals(View.GONE, go.getVisibility());
        ((ViewPager) guide.findViewById(R.id.yindao_pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(WelActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes itself, so it is not left below the splash.
        assertTrue(guide.isFinishing());

        EmptyActivity again = start(EmptyActivity.class, new Intent());
        assertEquals(WelActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashKeepsTheSettingsLogsTheStoredUserInAgainAndOpensHome() {
        // A stored login makes the splash log in again with these credentials.
        prefs("login_config").edit().putBoolean("islogin", true).putString("username", "13800000001")
                .putString("password", "123456").commit();
        // Raises the server's latest version above the app's 1.0, so that the update dialog is
        // shown.
        server.db.rows("init").get(0).put("android_latest_version", "1.10");

        MainActivity main = next(start(WelActivity.class, new Intent()), MainActivity.class);
        // The splash names itself as the caller with the extra "wel".
        assertEquals("wel", main.getIntent().getStringExtra("activity"));
        // Contact number, city and nickname are copied from the server's answers into the
        // preferences.
        assertEquals("4008001234", prefs("init").getString("contact_us", ""));
        assertEquals("济南市", prefs("city").getString("cityName", ""));
        assertEquals("2", prefs("city").getString("cityId", ""));
        assertEquals("车友", prefs("login_config").getString("nickname", ""));
        // a newer version than the app's 1.0 is offered for download
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您现在的版本为1.0,最新版本为1.10,是否下载更新?", shadowOf(update).getMessage().toString());

        // the home tab, with the user's own car from the session of the new login, and the invite pop-up and the new-user
        // gift after it (in the order their answers come)
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.frame);
        final TextView car = (TextView) home.getView().findViewById(R.id.default_text);
        await(() -> car.getText().length() > 0);
        assertEquals("丰田-凯美瑞-2.5L 209马力 L4-2019款", car.getText().toString());
        java.util.Set<String> popUps = new java.util.HashSet<>();
        // Each poll takes the next started activity; Set.add is false for a repeat, so the wait
        // ends only once two different pop-ups are seen, in either order.
        await(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && popUps.add(i.getComponent().getClassName()) && popUps.size() == 2;
        });
        assertTrue(popUps.contains(NewInviteDialog.class.getName()) && popUps.contains(NewUserDialog.class.getName()));
    }

    @Test
    public void aNewLocationRequestTakesThePlaceOfTheLastOne() {
        // the splash asks, then the home screen: the splash's listener is heard no more
        int[] heard = new int[2];
        // heard[0] counts the first listener and heard[1] the second; idling the main looper
        // delivers each request's answer before the next request is made.
        Local.lo(RuntimeEnvironment.getApplication(), (city, addr, latitude, longitude) -> heard[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        Local.lo(RuntimeEnvironment.getApplication(), (city, addr, latitude, longitude) -> heard[1]++);
        shadowOf(Looper.getMainLooper()).idle();
        // Each listener is called once: the first is answered before the second request and is not
        // called again after it.
        assertEquals("1 1", heard[0] + " " + heard[1]);
    }

    @Test
    public void tabsSwitchAndTwoBacksExit() throws InterruptedException {
        MainActivity main = start(MainActivity.class, new Intent());
        // Tabs and the fragment each should show are paired by index, with home last so the loop
        // ends back on the home tab.
        int[] tabs = {R.id.ll_shopping, R.id.ll_forum, R.id.ll_store, R.id.ll_ourself, R.id.ll_home};
        Class<?>[] shown = {ShopFragment.class, ForumFragment.class, StoreFragment.class, MySelfFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Thread.sleep(350); // xUtils drops a click within 300 ms of the last
            main.findViewById(tabs[i]).performClick();
            // Idling lets the fragment transaction finish before the frame is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], main.getFragmentManager().findFragmentById(R.id.frame).getClass());
            // The label of the chosen tab, its second child, takes the kongjian_s colour.
            assertEquals(main.getResources().getColor(R.color.kongjian_s), ((TextView) ((ViewGroup) main.findViewById(tabs[i])).getChildAt(1)).getCurrentTextColor());
        }
        // The first back only shows the toast and leaves the activity open; a second back straight
        // after finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** A picture of the QR code of the text, where the camera would store it. */
    private static void photograph(Activity scanner, String text) throws Exception {
        // The 200 × 200 module matrix is copied pixel for pixel into a black-and-white bitmap, so
        // the picture decodes back to the text.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // PNG bytes go to erweima.jpg in the app's external pictures folder, which must exist
        // before scan() delivers the camera result.
        try (FileOutputStream out = new FileOutputStream(new File(scanner.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "erweima.jpg"))) {
            out.write(png.toByteArray());
        }
    }

    /** Scans the code of the text from the home tab's QR icon and hands the scanner's answer back to MainActivity. */
    private static void scan(MainActivity main, String text) throws Exception {
        // The QR icon starts the scanner for a result, which is captured here to be relayed later.
        main.findViewById(R.id.erweima).performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(main).getNextStartedActivityForResult();
        // The scanner is started for real with that intent, so its own result can be handed back.
        MipcaActivityCapture scanner = start(MipcaActivityCapture.class, scanning.intent);
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        photograph(scanner, text);
        // The camera answers RESULT_OK with no data; the scanner then reads the file, sets its
        // result and finishes.
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(scanner.isFinishing());
        // The scanner's code and intent are given to MainActivity as the result of its request.
        shadowOf(main).receiveResult(scanning.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAStoreCodeOpensTheStoreAndAnotherCodeTheBrowser() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // A store URL with sid=3 in its fragment opens the store page with id "3".
        scan(main, "http://127.0.0.1:18080/store#sid=3");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDetailsForActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("3", store.getStringExtra("id"));

        // Any other URL is opened with ACTION_VIEW on that same address.
        scan(main, "http://127.0.0.1:18080/news/1");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/news/1", browser.getDataString());

        // a code of plain text, which no app here opens, is shown instead
        main.findViewById(R.id.erweima).performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(main).getNextStartedActivityForResult();
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // app falls back to showing the text.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Skips the scanner and hands back a result whose "result" extra is plain text.
        shadowOf(main).receiveResult(scanning.intent, Activity.RESULT_OK, new Intent().putExtra("result", "车神洗车"));
        assertEquals("车神洗车", lastToast());
    }
}

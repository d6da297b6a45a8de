/*
 * Opens the informational screens and the customer-service screen and checks what each shows or
 * starts. Text that loads asynchronously is awaited by its opening words, and screens opened by a
 * click are taken with next(). The service test seeds contact numbers in the "init" preferences,
 * then checks that chatting is gated on the "islogin" flag in the login preferences shared with
 * PasswordTest, and that calling goes through a confirm dialog.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Activity.PasswordTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PagesTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAgreementAndPointsHelp() {
        ClauseForUserActivity c = start(ClauseForUserActivity.class, new Intent());
        // Only the beginning is matched, so longer text loaded after it doesn't break the test.
        await(() -> text(c, R.id.clause).startsWith("用户协议"));
        HelpForActivity h = start(HelpForActivity.class, new Intent());
        await(() -> text(h, R.id.help).startsWith("积分可在积分商城兑换礼品"));
    }

    @Test
    public void aboutOpensVersionAndTermsAndStaticPagesOpen() {
        AboutOurActivity a = start(AboutOurActivity.class, new Intent());
        a.findViewById(R.id.versions_all).performClick();
        assertEquals("当前版本：1.0", text(next(a, VersionInfoForActivity.class), R.id.version));
        a.findViewById(R.id.re_xieyi).performClick();
        TermsOfService t = next(a, TermsOfService.class);
        // Robolectric's WebView shadow reports the last URL passed to load, so no page is actually
        // fetched.
        assertEquals("http://app.example/srevice.html", shadowOf((WebView) t.findViewById(R.id.wv_p)).getLastLoadedUrl());
        // These three screens only have to start without throwing.
        start(WYJMForActivity.class, new Intent());
        start(ProblemActivity.class, new Intent());
        start(PerfectInformation.class, new Intent());
    }

    @Test
    public void callsOrChatsWithServiceOnceLoggedIn() {
        // commit writes synchronously, so the numbers are in place before the screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", 0).edit()
                .putString("contact_us", "4000000000").putString("contact_us_qq", "800001").commit();
        AllServiceActivity s = start(AllServiceActivity.class, new Intent());
        s.findViewById(R.id.qq_bt).performClick();
        assertEquals("请登录", lastToast());
        // A fresh screen is started after the flag is set, so the test doesn't depend on the first
        // instance noticing the change.
        prefs().edit().putBoolean("islogin", true).commit();
        s = start(AllServiceActivity.class, new Intent());
        s.findViewById(R.id.qq_bt).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001", shadowOf(s).getNextStartedActivity().getDataString());
        // With CALL_PHONE granted, the call is placed rather than a permission request being made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        s.findViewById(R.id.phone_bt).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the dialog button posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}

/*
 * Covers the profile screen: uploading an avatar, choosing a gender, changing the nickname and
 * opening addresses. Before each test the user logs in and the screen opens with the "islogin"
 * flag set. The avatar test answers the screen's pick and crop requests through the activity
 * shadow, and each result is checked both in the login preferences and on the server's user row.
 */
package com.galbeno.sc.Activity;

import static com.galbeno.sc.Activity.PasswordTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;
import com.galbeno.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileTest extends AppTest {
    private InfoForActivity a;

    @Before
    public void open() {
        login();
        prefs().edit().putBoolean("islogin", true).commit();
        a = start(InfoForActivity.class, new Intent());
    }

    @Test
    public void uploadsAvatarPickedAndCropped() {
        a.findViewById(R.id.img_head_all).performClick();
        // The avatar click shows a popup window; its pick-photo button starts the gallery request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is a media URI, which the screen should answer by asking to crop it.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 300 by 300 bitmap in "data"; the screen uploads it and stores
        // the returned URL.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        await(() -> !prefs().getString("avatar", "").isEmpty());
        String url = prefs().getString("avatar", "");
        // The stored URL must point under the server's upload path and match the avatar on the
        // user row.
        assertTrue(url.startsWith(StubServer.BASE + "upload/"));
        assertEquals(url, server.user("13800000001").get("avatar"));
    }

    @Test
    public void savesGender() {
        a.findViewById(R.id.gender_all).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(R.id.sex_woman)).setChecked(true);
        // The gender is saved only when the dialog's positive button is pressed.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView sex = (TextView) a.findViewById(R.id.tv_sex);
        // The label is awaited first because it changes only after the server answers; preferences
        // and server are checked after that.
        await(() -> "女".equals(sex.getText().toString()));
        assertEquals("女", server.user("13800000001").get("gender"));
        assertEquals("女", prefs().getString("gender", ""));
    }

    @Test
    public void changesNicknameAndOpensAddresses() {
        a.findViewById(R.id.nick_name_all).performClick();
        NickNameForChangeActivity n = next(a, NickNameForChangeActivity.class);
        ((EditText) n.findViewById(R.id.nickname)).setText("老司机");
        n.findViewById(R.id.ok_bt).performClick();
        // The nickname screen finishes after a successful save, so the server row can be read once
        // it is finishing.
        await(n::isFinishing);
        assertEquals("老司机", server.user("13800000001").get("nickname"));
        a.findViewById(R.id.tv_info_adress).performClick();
        next(a, AddressForActivity.class);
    }
}

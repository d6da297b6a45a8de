/*
 * Covers the change-password screen. Before each test the user logs in, the username is stored in
 * the "login_config" preferences and the screen is opened; send() fills the old, new and repeated
 * fields and presses OK. A success is checked on both the server and the local preferences, and
 * each refusal by its toast and the unchanged server password.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PasswordTest extends AppTest {
    private ChangePWForActivity a;

    @Before
    public void open() {
        login();
        prefs().edit().putString("username", "13800000001").commit();
        a = start(ChangePWForActivity.class, new Intent());
    }

    /**
     * Package-visible so other tests can reach the same "login_config" preferences through a
     * static import.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_config", 0);
    }

    private void send(String old, String pw, String again) {
        ((EditText) a.findViewById(R.id.oldPass)).setText(old);
        ((EditText) a.findViewById(R.id.newPass)).setText(pw);
        ((EditText) a.findViewById(R.id.rePass)).setText(again);
        a.findViewById(R.id.ok_bt).performClick();
    }

    @Test
    public void changesPassword() {
        send("123456", "654321", "654321");
        await(a::isFinishing);
        assertEquals("654321", server.user("13800000001").get("password"));
        assertEquals("654321", prefs().getString("password", ""));
    }

    @Test
    public void refusesWrongOldPasswordEmptyFieldAndMismatch() {
        // Only the wrong-old-password refusal needs the server, so only it is awaited; the empty
        // and mismatch refusals are asserted right after the click, so they must be raised by the
        // screen's own checks.
        send("000000", "654321", "654321");
        await(() -> "原密码错误".equals(lastToast()));
        send("", "654321", "654321");
        assertEquals("密码不能为空", lastToast());
        send("123456", "654321", "654322");
        assertEquals("两次输入的密码不一致 请重新输入", lastToast());
        // None of the three refused attempts changed the stored password.
        assertEquals("123456", server.user("13800000001").get("password"));
    }
}

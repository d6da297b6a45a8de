/*
 * Checks that the invited-friends screen, opened after login(), loads its list and shows one
 * invited friend: the count header text and the first row's combined name and phone line.
 */
package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;

/**
 * The friends who registered with the user's invite code.
 */
public class InvitationTest extends AppTest {

    @Test
    public void listsTheFriendsInvited() {
        login();
        InvitationFriendActivity f = start(InvitationFriendActivity.class, new Intent());
        ListView list = (ListView) f.findViewById(R.id.listview);
        // awaitRows blocks until the list has the row; reading getChildAt(0) before the load
        // finishes would give null and fail with a NullPointerException rather than an assertion.
        awaitRows(list, 1);
        assertEquals("已邀请1位好友", ((TextView) f.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("小李  13800001601", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}

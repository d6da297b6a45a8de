/*
 * Lists the users this user invited. onCreate posts invite/friends and turns each object of the
 * returned JSON array into one "nickname  username" string. It then shows the count in tv_num and
 * the strings in a ListView through an ArrayAdapter.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的好友: the users who registered with this user's invite code (invite/friends), a row each with nickname
 * and phone; opened from the invitation screen.
 */
public class InvitationFriendActivity extends BaseActivity {
    private ListView listview;
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_friend);
        listview = (ListView) findViewById(R.id.listview);
        tv_num = (TextView) findViewById(R.id.tv_num);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xutilsHttp.xpostToData(this, "invite/friends", null, "邀请的好友", new CusCallback() {
            @Override
            public void result(String data) {
                // rows is created outside the try, so a parse error part-way still leaves the rows
                // read before it for the count and the list.
                List<String> rows = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // One text holds both values, separated by two spaces. getString throws if
                        // either key is missing, which stops the loop at that object.
                        rows.add(o.getString("nickname") + "  " + o.getString("username"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, three parsed objects give 已邀请3位好友, and an unparsable reply gives
                // 已邀请0位好友.
                tv_num.setText("已邀请" + rows.size() + "位好友");
                // Each row inflates invitation_friend_item, and its string goes into that layout's
                // R.id.name TextView.
                listview.setAdapter(new ArrayAdapter<>(InvitationFriendActivity.this, R.layout.invitation_friend_item, R.id.name, rows));
            }
        });
    }
}

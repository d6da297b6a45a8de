/*
 * Shows one comment with its replies and lets the user post a reply to it. initValue fills the
 * header views and the reply list from the launching Intent's extras. Sending posts the typed text
 * with the moment id and the comment id from that same Intent; on success it clears the field and
 * adds a local footer row instead of reloading the list. Leaving by the back control or the
 * hardware back key posts a "load" event on the default EventBus before finishing, so subscribers
 * can refresh.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.Adapter.BranchAdapter;
import com.galbeno.sc.Bean.ModeratorBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CircleTransform;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_moderator_user)
public class ModeratorUserActivity extends BaseActivity {
    @ViewInject(R.id.user_img)
    private ImageView uImg;
    @ViewInject(R.id.user_name)
    private TextView uName;
    @ViewInject(R.id.create_time)
    private TextView uTime;
    @ViewInject(R.id.user_content)
    private TextView uContent;
    @ViewInject(R.id.huifu)
    private customListview huifu;
    @ViewInject(R.id.publish_ed)
    private EditText publishEd;
    /**
     * Kept by initValue so that to_send can read the ids later from the same extras.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValue();
    }

    private void initValue() {
        intent = getIntent();
        ArrayList<ModeratorBean.BranchCommentBean> branch_comment = intent.getParcelableArrayListExtra("branch_comment");
        String uavatar = intent.getStringExtra("avatar1");
        String unickname = intent.getStringExtra("nickname1");
        String utime = intent.getStringExtra("create_time1");
        String ucontent = intent.getStringExtra("content1");
        // Picasso is called only for a non-empty avatar URL; an empty one leaves the layout's own
        // image in uImg.
        if (!uavatar.equals("")) {
            Picasso.with(this).load(uavatar).transform(new CircleTransform()).into(uImg);
        }
        uName.setText(unickname);
        uTime.setText(utime);
        uContent.setText(ucontent);
        // The replies come as a Parcelable list under "branch_comment", so the list shows only
        // what the caller passed in.
        huifu.setAdapter(new BranchAdapter(this, branch_comment));
        // The hint names the author shown at the top, the one the reply goes to.
        publishEd.setHint("回复" + unickname + ":");
    }

    @Event({R.id.back, R.id.send_btn})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                EventBus.getDefault().post(new EventBean("load"));
                finish();
                break;
            case R.id.send_btn:
                // An empty field shows a toast and sends nothing; text of only spaces is not empty
                // for TextUtils.isEmpty, so it is sent.
                final String text = publishEd.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    to_send(text);
                }
                break;
        }
    }

    private void to_send(final String text) {
        String user_moment_id = intent.getStringExtra("user_moment_id");
        String id = intent.getStringExtra("id");

        LogUtils.d("user_moment_id", user_moment_id);
        LogUtils.d("id", id);
        Map<String, String> map = new HashMap<>();
        map.put("user_moment_id", user_moment_id);
        // The Intent's "id" is sent as branch_comment_id, which ties the reply to the comment
        // shown.
        map.put("branch_comment_id", id);
        map.put("content", text);
        xutilsHttp.xpostToData(this, "forum/sendComment", map, "fafafafafa", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("发data", data);
                // This runs only in the success callback, so after a failed request the typed text
                // stays in the field.
                publishEd.getText().clear();
                addFootView(text);
            }
        });

    }

    private void addFootView(String text) {
        // The nickname comes from the login preferences and is an empty string when none is
        // stored.
        String nickname = getSharedPreferences(getResources().getString(R.string.login_share), 0).getString("nickname", "");
        View footView = LayoutInflater.from(this).inflate(R.layout.user_footview, null);
        TextView content = (TextView) footView.findViewById(R.id.branch_content);
        // The row is built locally with a fixed "0秒前" time. It is a footer, so each send adds one
        // more row below the adapter's rows.
        content.setText(nickname+"　　"+text+"　　0秒前");
        huifu.addFooterView(footView);
    }

    //这个是手机返回按钮监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (returns true) after the same "load" post as the back view; all
        // other keys get the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventBean("load"));
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}

/*
 * Collects a user name and POSTs it, with the user_id from the launching intent, to
 * "Index/updateuser"; on a reply it opens MainActivity with extra "activity" = "m" and finishes. A
 * sticky MessageEvent received through EventBus supplies the nickname and avatar shown in the
 * header. The back key needs two presses within 2 seconds, after which the whole process exits.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 完善信息的界面
 */
public class WanShanInforActivity extends BaseActivity {
    private Button wanshan_next;
    private EditText et_wanshan;
    private String user_id;
    private ImageView wanshan_back;
    private CircleImageView wansan_image_head;
    private TextView wanshan_name;
    private String nicheng;
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanshaninfor);
        init();
    }

    private void init() {
        // Registered before initValues so that a pending sticky MessageEvent, delivered on
        // registration, can fill nicheng and avatar before they are shown at the end of
        // initValues.
        EventBus.getDefault().register(this);
        initViews();
        initValues();
    }

    private void initViews() {
        wanshan_back = (ImageView) findViewById(R.id.wanshan_back);
        wansan_image_head = (CircleImageView) findViewById(R.id.wanshan_image_head);
        et_wanshan = (EditText) findViewById(R.id.et_wanshan);
        wanshan_next = (Button) findViewById(R.id.wanshan_next);
        wanshan_name = (TextView) findViewById(R.id.wanshan_name);
    }

    private void initValues() {
        Intent intent = getIntent();
        // The launching intent must carry extras with "user_id"; getExtras() is dereferenced
        // directly.
        user_id = intent.getExtras().getString("user_id");


        wanshan_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = et_wanshan.getText().toString();
                // getText().toString() gives a string, so the empty check is the one that rejects
                // input.
                if ("".equals(userName) || userName == null) {
                    Toast.makeText(WanShanInforActivity.this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("username", userName);
                    params.put("user_id", user_id);
                    xutilsHttp.xpostToData(WanShanInforActivity.this, "Index/updateuser", params, "完善信息", new CusCallback() {
                        @Override
                        public void result(String data) {
                            //完善信息成功
                            Toast.makeText(WanShanInforActivity.this, "信息完善成功", Toast.LENGTH_SHORT).show();
                            // The "activity" extra set to "m" is passed to MainActivity before
                            // this screen closes.
                            Intent intent = new Intent(WanShanInforActivity.this, MainActivity.class);
                            intent.putExtra("activity", "m");
                            startActivity(intent);
                            finish();

                        }
                    });

                }
            }
        });
        wanshan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses whatever the sticky event set; without one, avatar and nicheng are still null here.
        Picasso.with(WanShanInforActivity.this).load(avatar).into(wansan_image_head);
        wanshan_name.setText(nicheng);
    }



      /*
    eventbus
     */

    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void onEventMainThread(MessageEvent event) {
        // Logs the nickname and avatar carried by the event.
        System.out.println("绑定界面获得的信息  =======================" + event.nicheng + event.avatar);
        nicheng = event.nicheng;
        avatar = event.avatar;
    }

    @Override
    protected void onDestroy() {
        // Drops every sticky event, not only MessageEvent, so none is redelivered to later
        // subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 退出函数相关参数
     */
    private static Boolean isExit = false;

    /**
     * 退出按钮函数
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and every key returns false, so a back press only runs
        // exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键,退出程序
            exitBy2Click();

        }
        return false;
    }

    private void exitBy2Click() {
        Timer tExit = null;
        // First press sets the static flag, which is shared by all instances, and starts a 2000 ms
        // timer that clears it. A second press within that window, e.g. at 1.5 s, takes the else
        // branch and exits; one at 2.5 s starts the cycle again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            final Timer timer = tExit;
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling ends the timer's thread once the flag is reset.
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            // Ends the whole process, not just this activity.
            System.exit(0);
        }
    }

}

/*
 * Activity shown as a dialog that routes the user toward adding a car. Its one button reads the
 * saved login flag: a logged-in user is sent to MyCarForAddActivity and this screen closes,
 * otherwise the login screen opens and this screen stays underneath. The back key uses a static
 * flag and a two-second Timer, so a second press inside that window exits.
 */
package com.galbeno.sc.Custom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Activity.LoginForActivity;
import com.galbeno.sc.AddMyCar.MyCarForAddActivity;
import com.galbeno.sc.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ClassName  CarTipDialog
 * 绑定车辆Dialog
 *
 */
public class CarTipDialog extends Activity {

    private TextView tv_title_car,tv_message1,tv_message2;
    private LinearLayout ll_carbtn;
    /**
     * Static and volatile, so it is shared by every instance and written from the Timer thread;
     * true only during the two seconds after a first back press.
     */
    private static volatile Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cartip);
        initView();
        // Touching outside the dialog area does not close this activity.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initEvent() {

        ll_carbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference file name comes from a string resource; a missing "islogin" key
                // counts as logged out.
                SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.login_share), 0);
                boolean islogin = sp.getBoolean("islogin", false);
                if(islogin){
                    Intent intent = new Intent(CarTipDialog.this, MyCarForAddActivity.class);
                    intent.putExtra("carTipDialog","carTipDialog");
                    startActivity(intent);
                    // Only the logged-in branch finishes, so after the login screen returns the
                    // user comes back to this dialog.
                    finish();
                }else{
                    Intent intent = new Intent(CarTipDialog.this, LoginForActivity.class);
                    intent.putExtra("act","other");
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Must run after setContentView, since the lookups search the inflated layout; it then wires
     * the click handler.
     */
    private void initView() {
        tv_title_car = (TextView) findViewById(R.id.tv_title_car);
        tv_message1 = (TextView) findViewById(R.id.tv_message1);
        tv_message2 = (TextView) findViewById(R.id.tv_message2);
        ll_carbtn = (LinearLayout) findViewById(R.id.ll_carbtn);
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }

    /**
     * Example: a press at 0 s sets the flag and shows the toast, a press at 1.5 s exits, and a
     * press at 2.5 s starts over with a new toast.
     */
    private void exitByDoubleClick() {
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling ends the Timer's background thread once the flag is reset.
                    tExit.cancel();
                }
            }, 2000); // 2秒后重置退出状态
        } else {
            finish();
            // finishAll is called on a freshly constructed BaseActivity, not on a running screen.
            BaseActivity baseActivity = new BaseActivity();
            baseActivity.finishAll();
        }
    }

}

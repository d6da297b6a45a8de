/*
 * Screen for binding a phone number to a user account. The user id comes from the launching
 * intent, and the nickname and avatar come from a sticky MessageEvent. The code button asks
 * index/getVerifyCode to send a code to the entered number. The next button posts the number, user
 * id and code to Index/userMessage, and on the server's success message opens WanShanInforActivity
 * with the same user id. The back key uses a two-press exit backed by a static flag and a 2-second
 * Timer, and an App Indexing client is connected in onStart and released in onStop.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.MessageEvent;
import com.galbeno.sc.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BangDingPhone extends BaseActivity implements View.OnClickListener {
    private ImageView bangding_back;
    private Button bangding_next;
    private TextView bangding_name;
    private ImageView bangding_image_head;
    private EditText et_phone;
    private EditText et_shuru;
    private TextView et_huoyanz;
    private String nicheng, avatar, user_id, phonenum;
    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdingphone);
        init();
        // The client is built once here and then connected and disconnected on each onStart/onStop
        // pair, so it must exist before onStart runs.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void init() {
        EventBus.getDefault().register(this);
        initViews();
        initValues();
    }

    //绑定控件
    private void initViews() {
        bangding_back = (ImageView) findViewById(R.id.bangding_back);
        bangding_image_head = (ImageView) findViewById(R.id.bangding_image_head);
        bangding_name = (TextView) findViewById(R.id.bangding_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_shuru  = (EditText) findViewById(R.id.et_shuru);
        et_huoyanz  = (TextView) findViewById(R.id.et_huoyanz);
        bangding_next = (Button) findViewById(R.id.bangding_next);
    }

    //赋值
    private void initValues() {
        et_huoyanz.setOnClickListener(this);
        bangding_back.setOnClickListener(this);
        //得到userid
        Intent intent=getIntent();
        // getExtras() is read without a check, so the launching intent must carry extras that
        // include "user_id"; that id is sent to the server and passed on to the next screen.
        user_id  = intent.getExtras().getString("user_id");

        //等待点击事件
        bangding_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yanzm = et_shuru.getText().toString();
                // This local shadows the phonenum field, which only the code-request path in
                // onClick sets; the bind request always uses the text in the field at the moment
                // of the click.
                String phonenum = et_phone.getText().toString();
                // The equals checks already reject empty text; getText().toString() gives a
                // non-null string, so the null tests never decide the outcome.
                if ("".equals(phonenum) || phonenum == null
                        || "".equals(yanzm) || yanzm == null){
                    Toast.makeText(BangDingPhone.this, "手机号或验证码不能为空",
                            Toast.LENGTH_SHORT).show();
                }else{
                    // The base address comes from a string resource, with the endpoint path
                    // appended to it.
                    String url = getResources().getString(R.string.url)+ "Index/userMessage";
                    RequestParams param = new RequestParams(url);
                    param.addBodyParameter("username",phonenum);
                    param.addBodyParameter("user_id",user_id);
                    param.addBodyParameter("verify_code",yanzm);
                    // xUtils converts the response body into a JSONObject before onSuccess is
                    // called; a transport failure goes to onError and shows the network-error
                    // toast instead.
                    x.http().post(param, new Callback.CommonCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            String data = result.toString();
                            String msg;
                            try {
                                // Only the exact text "验证成功" opens the next screen; any other
                                // "msg" is shown as a toast. A reply without "msg" throws into the
                                // catch, which shows a failure toast.
                                msg = new JSONObject(data).getString("msg").toString();
                                if ("验证成功".equals(msg)){
                                    Intent intent = new Intent(BangDingPhone.this,WanShanInforActivity.class);
                                    intent.putExtra("user_id",user_id);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(BangDingPhone.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(BangDingPhone.this,"验证失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(BangDingPhone.this,"网络错误，请重试",Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }
                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        });
        // Picasso fills the header image from the avatar URL, and the nickname goes into the name
        // view; both are only set if the sticky event was delivered during registration.
        Picasso.with(getApplicationContext()).load(avatar).into(bangding_image_head);
        bangding_name.setText(nicheng);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bangding_back:
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("activity","m");
                startActivity(intent);
                finish();
                break;
            case R.id.et_huoyanz:
                phonenum = et_phone.getText().toString();
                if ("".equals(phonenum) || phonenum == null){
                    Toast.makeText(BangDingPhone.this, "手机号不能为空",
                            Toast.LENGTH_SHORT).show();
                }else{
                    loadBuyJykYZM(phonenum);
                }
                break;
        }
    }

    //接收事件
    @Subscribe(sticky = true ,threadMode= ThreadMode.MainThread)
    public void onEventMainThread(MessageEvent messageEvent){
        nicheng = messageEvent.nicheng;
        avatar = messageEvent.avatar;
    }

    //退出要取消注册
    @Override
    protected void onDestroy() {
        // This clears every sticky event on the default bus, not only MessageEvent, so any other
        // screen waiting for a sticky event loses it once this screen is destroyed.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends only the phone number as "username"; the toast appears when the helper reports a
     * result, which confirms that the request succeeded, not that a code arrived.
     */
    private void loadBuyJykYZM(String username) {
        Map<String,String> m = new HashMap<String, String>();
        m.put("username",username);;
        xutilsHttp.xpostToData(this,"index/getVerifyCode",m,"register_验证码"
                ,new CusCallback(){
            @Override
            public void result(String data) {
                Toast.makeText(BangDingPhone.this,"验证码获取成功,请稍等",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The flag is static, so it is shared by every instance of this screen, and it is reset from
     * the Timer's own background thread.
     */
    private static Boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        // Every key, including back, is reported as not handled by this method.
        return false;
    }
    /**
     * First press: the flag is set, a toast is shown and a Timer is scheduled to clear the flag
     * after 2000 ms. A second press inside that window finishes the screen and ends the process.
     * For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the
     * toast twice.
     */
    private void exitBy2Click() {
        Timer tExit;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            final Timer timer = tExit;
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling from inside the task stops the Timer's thread after this single
                    // run.
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            System.exit(0);
        }
    }


    /**
     * Builds the App Indexing action for this page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("BangDingPhone Page") // TODO: Define a title for the content shown.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }


    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // The indexing session starts after connect() has been requested on the client.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The session is ended before the client is disconnected, so the end call still has a
        // client to go through.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}

/*
 * Test screen for ShareSDK sign-in with QQ or WeChat. onCreate initialises the SDK. click1 and
 * click2 authorize a platform and request its user profile, with results going to listener. For
 * user-info results, listener packs the platform name, result map and user id into message 111.
 * The handler then logs the fields and, for QQ only, writes a profile summary into tv.
 */
package com.galbeno.sc.Test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test_demo)
public class TestDemo extends BaseActivity {
    @ViewInject(R.id.tv)
    TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
    }

    public void click1(View v){
        // The same listener serves both platforms, and handler tells them apart by the platform
        // name packed into the message.
        Platform qq  = ShareSDK.getPlatform(this, QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.authorize();

        // The profile result arrives in listener.onComplete with action ACTION_USER_INFOR.
        qq.showUser(null);
    }
    public void click2(View v){
        Platform wx = ShareSDK.getPlatform(this, Wechat.NAME);
        wx.setPlatformActionListener(listener);
        wx.authorize();

        wx.showUser(null);

    }
    public void click3(View v){

    }

    /**
     * With the no-argument constructor, the handler binds to the looper of the thread that creates
     * the activity. Messages, and so the tv update, are therefore handled there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 111:
                    // The array layout is fixed by onComplete: [0] platform name, [1] result map,
                    // [2] user id.
                    Object objs[] = (Object[]) msg.obj;
                    String plat = (String) objs[0];
                    // Only "QQ" has a case, so a WeChat profile message reaches the handler but
                    // nothing is logged or shown.
                    switch (plat){
                        case "QQ":
                            HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                            for (Map.Entry<String,Object> m : res.entrySet()){
                                LogUtils.d(m.getKey(),m.getValue().toString());
                            }
                            String Uid = objs[2].toString();
                            LogUtils.d("Uid",Uid);
                            // A missing key makes res.get return null and toString throw. The
                            // catch logs it and tv keeps its previous text.
                            try {
                                String nickname = res.get("nickname").toString();
                                String id = Uid;
                                String gender = res.get("gender").toString();
                                String profile_image_url = res.get("figureurl").toString();
                                String str = "ID: "+id+
                                        ";\n用户名： "+nickname+
                                        ";\n性别："+gender+
                                        ";\n用户头像地址："+profile_image_url;
                                LogUtils.d("用户资料2: ", str);
                                tv.setText(str);
                            }catch (Exception e){
                                LogUtils.d("error", e.toString());
                            }
                            break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
            // Completions of other actions, such as authorization alone, are dropped, so only
            // profile results reach the handler.
            if(i == Platform.ACTION_USER_INFOR){
                Message msg = new Message();
                msg.what = 111;
                msg.arg2 = i;
                // The user id is read from the platform's stored auth data, not from the result
                // map.
                msg.obj = new Object[]{platform.getName(),res,platform.getDb().getUserId()};
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.d("error", throwable.toString());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtils.d("onCancel", i+"");
        }
    };

}

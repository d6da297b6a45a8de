/*
 * Shows either system or logistics messages, chosen by the "message" intent extra. initView maps
 * "xt" to type "1" and "wl" to type "2", sets the title and posts to "user/message". On reply it
 * parses a list of MessageBean and hands the first element's list to MessageAp for "xt" or to
 * MessageWlAp otherwise. An empty list shows a toast instead of an adapter.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.MessageAp;
import com.galbeno.sc.Adapter.MessageWlAp;
import com.galbeno.sc.Bean.MessageBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {
    /**
     * title and lv are assigned through xUtils view injection and must be set before initView uses
     * them.
     */
    @ViewInject(R.id.title)
    TitleLayout title;
    @ViewInject(R.id.lv)
    ListView lv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        final String message = getIntent().getStringExtra("message");
        Map<String,String>m = new HashMap<>();
        LogUtils.d("message",message);
        // The extra must be present: a switch on a null String throws. A value other than "xt" or
        // "wl" leaves the map empty and the title unchanged, but the request is still sent.
        switch(message){
            case"xt":
                title.setText("系统消息");
                m.put("type","1");
                break;
            case"wl":
                title.setText("物流消息");
                m.put("type","2");
                break;
        }
        // The tag joins the label with the extra, so "xt" and "wl" requests carry different tags.
        xutilsHttp.xpostToData(MessageActivity.this,"user/message", m, "消息"+message, new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<MessageBean> appList = gson.fromJson(data,
                        new TypeToken<List<MessageBean>>(){}.getType());

                if(appList.get(0).getList().size()==0){
                    Toast.makeText(MessageActivity.this,"无消息",Toast.LENGTH_SHORT).show();
                }else{
                    // Any value other than "xt", including "wl", gets the logistics adapter.
                    if("xt".equals(message)){
                        MessageAp ap= new MessageAp(MessageActivity.this,appList.get(0).getList());
                        lv.setAdapter(ap);
                    }else{
                        MessageWlAp ap= new MessageWlAp(MessageActivity.this,appList.get(0).getList());
                        lv.setAdapter(ap);
                    }
                }
            }
        });



    }
}

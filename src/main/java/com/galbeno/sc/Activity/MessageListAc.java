/*
 * Shows a message screen that combines a web page with previews of the latest system message and
 * the latest logistics message. onCreate reads notice_url from the login preferences, configures
 * and loads the WebView through initValues, then initView posts user/getUserLatestMsg and fills
 * the four preview TextViews from the first entry of each returned list. onResume and onPause add
 * and remove a "MessageListAc" key in the "status" preferences, so other code can tell whether
 * this screen is in the foreground. Tapping either preview row opens MessageActivity with "xt" or
 * "wl" as the "message" extra.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.MessageWBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_list)
public class MessageListAc extends BaseActivity {
    private ProgressBar progress;
    private TextView progressTv;
    private WebView webView;
    private SharedPreferences sp;
    /**
     * Falls back to "" when no notice_url has been saved under the login preferences.
     */
    private  String notice_url;
    @ViewInject(R.id.tv_xt_time)
    TextView tv_xt_time;
    @ViewInject(R.id.tv_xt_content)
    TextView tv_xt_content;
    @ViewInject(R.id.tv_wl_time)
    TextView tv_wl_time;
    @ViewInject(R.id.tv_wl_content)
    TextView tv_wl_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences file name comes from a string resource, so it must match the name used
        // wherever notice_url is written.
        sp = this.getSharedPreferences(getResources().getString(R.string.login_share), this.MODE_PRIVATE);
        notice_url = sp.getString("notice_url", "");
        webView = (WebView) findViewById(R.id.wv_p);
        progress = (ProgressBar) findViewById(R.id.d_progress);
        progressTv = (TextView) findViewById(R.id.d_progresstv);
        initValues();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local sp shadows the field and opens a separate "status" file; commit writes
        // synchronously and returns once the value is stored.
        SharedPreferences  sp = getSharedPreferences("status", Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = sp.edit();
        editor.putString("MessageListAc", "present");
        editor.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences  sp = getSharedPreferences("status", Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = sp.edit();
        // The key is removed rather than set to another value, so a reader sees it as absent
        // whenever the screen is paused.
        editor.remove("MessageListAc");
        editor.commit();
    }

    private void initValues() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setAllowFileAccess(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.loadUrl(notice_url);
        webView.setWebViewClient(new webViewClient());
        System.out.println("消息界面的notice_url============"+notice_url);
    }

    private void initView() {
        xutilsHttp.xpostToData(this, "user/getUserLatestMsg", null, "消息外层", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                try {
                    // The reply must be a JSON object whose "system" and "logistics" fields hold
                    // JSON array strings; each array is parsed into a MessageWBean list and only
                    // its index 0 is shown.
                    String system = new JSONObject(data).getString("system");
                    String logistics = new JSONObject(data).getString("logistics");
                    LogUtils.d("system", system);
                    LogUtils.d("logistics", logistics);
                    List<MessageWBean> appList = gson.fromJson(system, new TypeToken<List<MessageWBean>>() {
                    }.getType());
                    // If a list is empty, get(0) throws and the catch leaves the remaining views
                    // untouched; for example, one system entry with an empty logistics list fills
                    // the system views but not the logistics ones.
                    tv_xt_content.setText(appList.get(0).getContent());
                    tv_xt_time.setText(appList.get(0).getCreate_time());
                    List<MessageWBean> appL = gson.fromJson(logistics, new TypeToken<List<MessageWBean>>() {
                    }.getType());
                    tv_wl_content.setText(appL.get(0).getContent());
                    tv_wl_time.setText(appL.get(0).getCreate_time());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * xUtils routes clicks on both rows here; the "message" extra tells MessageActivity which
     * category to show.
     */
    @Event(value={R.id.re_xitong,R.id.re_wuliu})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.re_xitong:
                Intent intent_xt=new Intent(this,MessageActivity.class);
                intent_xt.putExtra("message","xt");
                startActivity(intent_xt);
                break;
            case R.id.re_wuliu:
                Intent intent_wl=new Intent(this,MessageActivity.class);
                intent_wl.putExtra("message","wl");
                startActivity(intent_wl);
                break;
        }
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress bar and its text when any page finishes, so later navigations
            // inside the WebView leave them hidden.
            progress.setVisibility(View.GONE);
            progressTv.setVisibility(View.GONE);
        }
    }
}

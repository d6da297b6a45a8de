/*
 * Hosts a web page in a WebView and sends selected in-page links to native screens. onCreate reads
 * the title, link, token and coordinates from the starting intent and binds the views. initValues
 * then sets up the WebView, registers a JavaScript bridge and loads the link with the coordinates
 * and token appended as path segments. The custom client intercepts each navigation: links tagged
 * with a type after "#" open a purchase or store-detail activity, and other links load in the same
 * view. When a page finishes, the progress views are hidden and the page's setUserId() function is
 * called.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeno.sc.R;

public class ExclusiveActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progress;
    private TextView progressTv;
    private ImageView problem_back;
    private RelativeLayout title;
    private TextView tv_prblem;
    private String link_title;
    private String jump_link;
    private String lat;
    private String lng;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive);

        // All five extras are read once here. A missing one stays null, and string concatenation
        // later puts the text "null" into the loaded URL.
        link_title = getIntent().getStringExtra("link_title");
        jump_link = getIntent().getStringExtra("jump_link");
        token = getIntent().getStringExtra("token");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");

        webView = (WebView) findViewById(R.id.wv_p);
        progress = (ProgressBar) findViewById(R.id.d_progress);
        progressTv = (TextView) findViewById(R.id.d_progresstv);
        problem_back = (ImageView) findViewById(R.id.problem_back);
        title = (RelativeLayout) findViewById(R.id.title);
        tv_prblem = (TextView) findViewById(R.id.tv_prblem);
        initValues();
    }


    //定义js需要调用的方法
    //被js调用的方法必须加入@android.webkit.JavascriptInterface注解
    public class JsInteration {
        /**
         * Page scripts reach this as android.back(value), using the name given to
         * addJavascriptInterface. It only prints the value it receives.
         */
        @JavascriptInterface
        public void back(String value) {
            System.out.println("vebview中的数据==============" + value);
        }
    }

    private void initValues() {
        tv_prblem.setText(link_title);
        problem_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();

        // JavaScript has to be on for the bridge registered below and for the setUserId() call in
        // onPageFinished.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, pages loaded over HTTPS may also load HTTP resources. Earlier versions
            // lack this setting, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //SD卡访问
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //h5缓存
        settings.setAppCacheEnabled(true);
        //content访问
        settings.setAllowContentAccess(true);
        //内置缩放控件，默认false
        settings.setBuiltInZoomControls(true);
        //是否支持缩放，默认true
        settings.setSupportZoom(true);
        //按概览模式加载网页，使内容适应WebView宽度
        settings.setLoadWithOverviewMode(true);
        //适应内容大小，默认NARROW_COLUMNS
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //注册供js调用的接口
        webView.addJavascriptInterface(new JsInteration(), "android");
        // Example: jump_link L, lng "120", lat "30" and token "t" load "L/lng/120/lat/30/token/t".
        // The log line below prints the same URL without the token segment.
        webView.loadUrl(jump_link + "/lng/" + lng + "/lat/" + lat + "/token/" + token);
        System.out.println("webview====================" + jump_link + "/lng/" + lng + "/lat/" + lat);
        webView.setWebViewClient(new webViewClient());
    }

    class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The URL is split on "#": the second piece is the route type and the third is the id,
            // each empty when absent. For example, "page#2#15" gives type "2" and id "15", which
            // opens StoreDetailsForActivity with id "15".
            String[] arrayList = url.split("#");
            String type = arrayList.length > 1 ? arrayList[1] : "";
            String id = arrayList.length > 2 ? arrayList[2] : "";
            if ("1".equals(type)) {
                // Both native routes pass the id together with the extra "exclusive".
                Intent intent = new Intent(ExclusiveActivity.this, KaBuyActivity.class);
                intent.putExtra("exclusive", "exclusive");
                intent.putExtra("id", id);
                startActivity(intent);
            } else if ("2".equals(type)) {
                Intent intent = new Intent(ExclusiveActivity.this, StoreDetailsForActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("exclusive", "exclusive");
                startActivity(intent);
            } else {
                // Other URLs are loaded into this same WebView, including those with no "#" or
                // with a type other than "1" or "2".
                view.loadUrl(url);
            }
            // Returning true tells the WebView the navigation was handled here, so it does not
            // also load the URL by itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //加载完成隐藏进度
            progress.setVisibility(View.GONE);
            progressTv.setVisibility(View.GONE);
            // evaluateJavascript exists only from KitKat on. The page must define setUserId() for
            // the call to do anything, and the returned value is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript("setUserId()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }
    }
}

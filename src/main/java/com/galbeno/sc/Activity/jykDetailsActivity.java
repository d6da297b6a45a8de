/*
 * Shows the web page named by the "url" extra in a full-screen WebView, with a back icon that
 * closes the screen. Links open inside the same WebView, and the progress bar and its text are
 * hidden once loading reaches 100 percent. initView must run before initdata because initdata uses
 * the views it looks up.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

public class jykDetailsActivity extends BaseActivity {
    private WebView wv_jyk;
    private ProgressBar progress;
    private TextView progressTv;
    private ImageView iv_myselfjyk_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jykdetails);
        initView();
        initdata();
    }

    private void initdata() {
        initListener();
        Intent intent = getIntent();
        // The intent must carry extras, because getExtras() is dereferenced without a check.
        String url = intent.getExtras().getString("url");
        LogUtils.d("kykdetails url =========", url);
        wv_jyk.loadUrl(url);
        // The client is set just after loadUrl. A link followed afterwards is loaded in this
        // WebView, and returning true stops the system from handling it.
        wv_jyk.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //加载新的地址
                view.loadUrl(url);
                return true;
            }
        });
        wv_jyk.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress views are only hidden here. Intermediate values are not shown, so
                // both stay visible until the page reaches 100.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                    progressTv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListener() {
        iv_myselfjyk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        wv_jyk = (WebView) findViewById(R.id.wv_jyk);
        progress = (ProgressBar) findViewById(R.id.d_progress);
        progressTv = (TextView) findViewById(R.id.d_progresstv);
        iv_myselfjyk_back = (ImageView) findViewById(R.id.iv_myselfjyk_back);
    }
}

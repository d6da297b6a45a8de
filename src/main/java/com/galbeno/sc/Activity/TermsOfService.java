/*
 * Shows the terms of service in a WebView, hiding the progress bar and its text once the page
 * reports full progress; the back icon closes the screen.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * 服务条款
 */
public class TermsOfService extends BaseActivity {

    private ImageView problem_back;
    private ProgressBar progress;
    private TextView progressTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsofservice);
        WebView wv_p = (WebView) findViewById(R.id.wv_p);
        problem_back = (ImageView) findViewById(R.id.problem_back);
        progress = (ProgressBar) findViewById(R.id.d_progress);
        progressTv = (TextView) findViewById(R.id.d_progresstv);
        wv_p.loadUrl("http://app.example/srevice.html");
        // Returning true after loading the URL in the same view keeps tapped links inside this
        // screen instead of handing them to another app.
        wv_p.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_p.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values change nothing; the indicators stay visible until
                // 100 is reported.
                if (newProgress == 100) {
                    // 网页加载完成
                    progress.setVisibility(View.GONE);
                    progressTv.setVisibility(View.GONE);
                }

            }
        });
        problem_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}

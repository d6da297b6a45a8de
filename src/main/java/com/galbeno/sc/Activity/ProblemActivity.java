/*
 * Shows a fixed help web page in a WebView with a progress bar and label, and a back image that
 * closes the screen. Unlike the annotated activities, it sets its layout and finds its views by
 * hand.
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

public class ProblemActivity extends BaseActivity {
    private TextView progressTv;
    private ProgressBar progress;
    private ImageView problem_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        WebView wv_p = (WebView) findViewById(R.id.wv_p);
        problem_back = (ImageView) findViewById(R.id.problem_back);
        progress = (ProgressBar) findViewById(R.id.d_progress);
        progressTv = (TextView) findViewById(R.id.d_progresstv);
        wv_p.loadUrl("http://app.example/faq.html");
        wv_p.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

       //设置webView
        wv_p.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar and label are hidden only when progress reaches 100. Nothing here shows
                // them again, so later link loads display no progress.
                if (newProgress==100){
                    progress.setVisibility(View.GONE);//加载完网页进度条消失
                    progressTv.setVisibility(View.GONE);
                }
            }
        });
        problem_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and returns to the previous screen.
                finish();
            }
        });


    }
}

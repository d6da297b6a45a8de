/*
 * Shows one membership card and lets the user pick a quantity before paying. initView first reads
 * the name, image, price, notes, sold count, content, id, detail URL and seckill_product_id from
 * the Intent. loadData then posts id and seckill_product_id to "store/getCardDetail" and
 * overwrites those fields with the first element of the response. The response callback fills the
 * text and image views, sets up the WebView and loads detail_url in it. The plus and minus buttons
 * change num, and the confirm button opens KaZhifuActivity with the total price and card data.
 * When the "exclusive" extra equals "exclusive", this screen is registered with
 * ActivityTaskManager under the key "exclusiveA".
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.HuiYuanNewDetailsBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.ActivityTaskManager;
import com.galbeno.sc.Utils.Airth;
import com.galbeno.sc.Utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * id
 * seckill_product_id
 * exclusive
 */
@ContentView(R.layout.activity_ka_buy)
public class KaBuyActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TitleLayout title;
    @ViewInject(R.id.wv_xck)
    WebView webView;
    @ViewInject(R.id.frame)
    ImageView frame;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_renshu)
    TextView tv_renshu;
    @ViewInject(R.id.tv_m)
    TextView tv_m;
    @ViewInject(R.id.tv_shu)
    TextView tv_shu;
    @ViewInject(R.id.xiangqing)
    TextView tv_xiangqing;
    @ViewInject(R.id.beizhu)
    TextView beizhu;
    @ViewInject(R.id.d_progresstv)
    private TextView progressTv;
    @ViewInject(R.id.d_progress)
    private ProgressBar progress;
    String name;
    String img;
    String pay_amount;
    String notes;
    /**
     * Copied from the Intent, and forwarded unchanged to the payment screen.
     */
    private String exclusive;
    /**
     * Quantity to buy; it starts at 1, minus never takes it below 1, and plus has no upper limit.
     */
    int num = 1;
    String sold_count;
    ImageOptions imageOptions;
    {
        // FIT_XY stretches the card image to fill the frame's bounds, ignoring its aspect ratio.
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();
    }
    String content;
    String id;
    private String seckill_product_id;
    private String detail_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void loadData() {
        Map<String, String> m = new HashMap<>();
        // Uses the id and seckill_product_id taken from the Intent, so initView must set them
        // before this call.
        m.put("id", id);
        m.put("seckill_product_id", seckill_product_id);
        xutilsHttp.xpostToData(this, "store/getCardDetail", m, "会员卡详情", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<HuiYuanNewDetailsBean> appList = gson.fromJson(data, new TypeToken<List<HuiYuanNewDetailsBean>>() {
                }.getType());
                System.out.println("会员卡详情========" + data);
                // These assignments replace the values read from the Intent, so the confirm button
                // uses the server's name, image and price.
                name = appList.get(0).getName();
                img = appList.get(0).getImg_url();
                pay_amount = appList.get(0).getPay_amount();
                notes = appList.get(0).getNotes();
                sold_count = appList.get(0).getSold_count();
                content = appList.get(0).getContent();
                detail_url = appList.get(0).getDetail_url();
                 String title = appList.get(0).getTitle();
                x.image().bind(frame, img, imageOptions);
                tv_m.setText("￥" + pay_amount);
                tv_name.setText(name);
                tv_renshu.setText(sold_count);
                tv_xiangqing.setText(content);
                beizhu.setText(notes);
                WebSettings settings = webView.getSettings();
                webView.setWebViewClient(new WebClient());
                // The page starts loading before the settings below are applied, and those
                // settings are then changed on the same WebSettings object.
                webView.loadUrl(detail_url);
                webView.setWebChromeClient(new WebChrome());
                DisplayMetrics dm = new DisplayMetrics();

                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容重新布局
                settings.setDisplayZoomControls(false);
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true); //设置可以访问文件
                settings.setBuiltInZoomControls(true); //设置支持缩放
                settings.setSupportZoom(true); // 支持缩放
                settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

                // 得到屏幕的dpi，即ppi
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final int mDensity = metrics.densityDpi;
                Log.d("maomao", "densityDpi = " + mDensity);

                // Picks the default zoom from the screen density: 240, 320 and 213 dpi get FAR,
                // 120 gets CLOSE, and 160 or any other value gets MEDIUM.
                if (mDensity == 240) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (mDensity == 160) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                } else if (mDensity == 120) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                } else if (mDensity == 320) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (mDensity == 213) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                }

                // This later call replaces the SINGLE_COLUMN layout set earlier, so NARROW_COLUMNS
                // is the one that stays.
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;

                final String sPhone = Build.MODEL;
                LogUtils.d("sPhone",sPhone);
                // The initial scale is chosen in order: one device model gets 215, then API level
                // 19 gets 100, and everything else gets 160.
                if ("SM-N9200".equals(sPhone)) {
                    webView.setInitialScale(215);
                } else if (currentapiVersion == 19) {
                    webView.setInitialScale(100);
                } else {
                    webView.setInitialScale(160);
                }
                //MI 3
                if ("MI 3".equals(sPhone)) {
                    webView.setInitialScale(160);
                }


            }
        });
    }
    private void initView() {
        Intent intent = getIntent();
        // These are only starting values; loadData overwrites most of them once the response
        // arrives.
        name = intent.getStringExtra("name");
        img = intent.getStringExtra("img");
        pay_amount = intent.getStringExtra("pay_amount");
        notes = intent.getStringExtra("notes");
        sold_count = intent.getStringExtra("sold_count");
        content = intent.getStringExtra("content");
        id = intent.getStringExtra("id");
        detail_url = intent.getStringExtra("detail_url");
        seckill_product_id = intent.getStringExtra("seckill_product_id");
        exclusive = intent.getStringExtra("exclusive");
        if ("exclusive".equals(exclusive)) {
            ActivityTaskManager.getInstance().putActivity("exclusiveA", this);
        }
        // The single request for this screen, started from onCreate.
        loadData();
    }

    class WebClient extends WebViewClient {

        // 重写 shouldOverrideUrlLoading()方法， 使得打开网页时不调用系统浏览器， 而是在本Webview中显示
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL here and returning true keeps links opened from the detail page
            // inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    class WebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress bar and its text stay visible until a page reports 100 percent, and are
            // then hidden.
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
            }
        }

    }

    @Event({R.id.bt_sure, R.id.jia, R.id.jian})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                Intent intent = new Intent(this, KaZhifuActivity.class);
                // pay_amount must parse as a double, or Double.valueOf throws. For example, with
                // pay_amount "20" and num 3, pay_z is the string form of Airth.mul(20.0, 3.0).
                intent.putExtra("pay_z", Airth.mul(Double.valueOf(pay_amount), (double) num) + "");
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("exclusive", exclusive);
                intent.putExtra("img", img);
                startActivity(intent);
                break;
            case R.id.jia:

                num++;
                tv_shu.setText("" + num);
                break;
            case R.id.jian:
                // Guards the lower bound, so a press at 1 does nothing and the label is left as it
                // is.
                if (num > 1) {
                    num--;
                    tv_shu.setText("" + num);
                }
                break;
        }
    }
}

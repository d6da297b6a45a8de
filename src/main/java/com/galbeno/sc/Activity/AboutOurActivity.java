/*
 * Shows a static screen with two tappable rows and opens VersionInfoForActivity or TermsOfService
 * when one is tapped. The content view must be set before initView, because findViewById finds
 * nothing until the layout is inflated. initView must also run before initValus, which attaches
 * the single onClick listener to both rows.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galbeno.sc.R;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout versions_all;
    private RelativeLayout re_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutour);
        initView();
        initValus();
    }

    private void initValus() {
        versions_all.setOnClickListener(this);
        re_xieyi.setOnClickListener(this);
    }

    private void initView() {
        versions_all = (RelativeLayout) findViewById(R.id.versions_all);
        re_xieyi = (RelativeLayout) findViewById(R.id.re_xieyi);
    }

    @Override
    public void onClick(View v) {

        // Both rows share this listener, so the view id picks the target screen; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.versions_all:
                Intent i1 = new Intent(AboutOurActivity.this,VersionInfoForActivity.class);
                startActivity(i1);
                break;
            case R.id.re_xieyi:
                Intent i2 = new Intent(AboutOurActivity.this,TermsOfService.class);
                startActivity(i2);
                break;
            default:
                break;
        }

    }


}

/*
 * Shows the installed app's versionName after the text 当前版本：, read from the PackageManager using
 * this app's own package name.
 */
package com.galbeno.sc.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * 版本信息: shows the version of the installed app.
 */
public class VersionInfoForActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_info_list);
        TextView version = (TextView) findViewById(R.id.version);
        try {
            version.setText("当前版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

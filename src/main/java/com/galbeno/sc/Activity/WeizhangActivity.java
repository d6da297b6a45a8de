/*
 * Names its layout, activity_weizhang, with the xUtils @ContentView annotation; onCreate only
 * calls the superclass.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;

import com.galbeno.sc.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_weizhang)
public class WeizhangActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

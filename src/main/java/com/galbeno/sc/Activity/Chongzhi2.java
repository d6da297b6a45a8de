/*
 * Shows the activity_chongzhi2 layout through the xUtils ContentView annotation and adds no
 * behavior of its own.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;

import com.galbeno.sc.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_chongzhi2)

public class Chongzhi2 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

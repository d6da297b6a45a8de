/*
 * Only shows activity_my_car through the ContentView annotation; onCreate adds nothing beyond the
 * base class.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;

import com.galbeno.sc.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_my_car)
public class MyCarActivity extends BaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows the up_order_list layout and nothing more; no views are bound and no data is loaded.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;

import com.galbeno.sc.R;

public class UpOrderForActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_order_list);
    }
}

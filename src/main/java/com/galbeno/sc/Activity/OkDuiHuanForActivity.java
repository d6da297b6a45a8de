/*
 * Only shows the ok_dui_huan_list layout; it keeps no state and sets no listeners.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;

import com.galbeno.sc.R;

public class OkDuiHuanForActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ok_dui_huan_list);

    }
}

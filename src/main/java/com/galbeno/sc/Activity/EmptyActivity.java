/*
 * Routes app startup without a layout. The boolean "yindao" in the "yindao" preferences, true when
 * never stored, selects YinDaoActivity; otherwise WelActivity opens. finish then removes this
 * activity from the back stack in both cases.
 */
package com.galbeno.sc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("yindao", Context.MODE_PRIVATE);
        boolean flag = preferences.getBoolean("yindao", true);
        if (flag == true) {
            Intent intent = new Intent(this, YinDaoActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, WelActivity.class);
            startActivity(intent);
            finish();
        }
    }
}

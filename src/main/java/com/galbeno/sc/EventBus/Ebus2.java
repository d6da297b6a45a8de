/*
 * Activity that shows its layout; click2 posts an EventBean with fixed text to the default
 * EventBus, reaching subscribers of that event type.
 */
package com.galbeno.sc.EventBus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galbeno.sc.R;

import de.greenrobot.event.EventBus;

public class Ebus2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebus2);
    }

    public void click2(View view){
        EventBus.getDefault().post(new EventBean("呵呵哒"));
    }
}

/*
 * An activity that shows the title and message extras of the intent that started it, and finishes
 * when its one button is tapped.
 */
package com.galbeno.sc.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeno.sc.R;

/**
 * 推送消息弹框: 显示推送的标题和内容 (extras title, message)
 */
public class JPushDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first so that the lookups below find its views. A missing extra
        // leaves its text view empty.
        setContentView(R.layout.dialog_jpush);
        ((TextView) findViewById(R.id.jpush_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.jpush_message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

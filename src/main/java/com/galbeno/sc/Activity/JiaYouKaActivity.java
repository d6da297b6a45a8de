/*
 * Shows the fuel card screen with a back button that finishes it and an add button that opens
 * AddJYKActivity. initView must run before initValues, because the listeners are attached to the
 * views it looks up.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galbeno.sc.R;

/**
 * 加油卡活动
 */
public class JiaYouKaActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_add,back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiayouka);
        initView();
        initValues();
    }

    /**
     * Both buttons share this activity as their click listener, which dispatches on the view id.
     */
    private void initValues(){
        iv_add.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView(){
        iv_add=(ImageView) findViewById(R.id.iv_add);
        back=(ImageView)findViewById(R.id.back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent2=new Intent(this,AddJYKActivity.class);
                startActivity(intent2);
                break;
        }

    }
}

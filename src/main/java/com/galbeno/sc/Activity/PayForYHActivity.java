/*
 * Lets the user pick how to pay a store whose id arrives as the "id" intent extra. pay_hyk_bt
 * opens PayYHForDetailsActivity and pay_xj_bt opens PayForXianJinActivity, and each receives the
 * same id under "id".
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galbeno.sc.R;

public class PayForYHActivity extends BaseActivity {
    private Context context;
    private Button pay_hyk_bt,pay_xj_bt;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_yh_list);
        init();
    }

    private void init(){
        initValues();
        initViews();
        initListener();
    }

    private void initValues(){
        context = this;
        // A null id from a missing extra is forwarded unchanged to whichever screen is opened.
        id = getIntent().getStringExtra("id");
    }

    private void initViews(){
        pay_hyk_bt = (Button) findViewById(R.id.pay_hyk_bt);
        pay_xj_bt = (Button) findViewById(R.id.pay_xj_bt);
    }

    private void initListener(){
        pay_hyk_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so returning from either screen comes back to
                // this choice.
                Intent intent = new Intent(context, PayYHForDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        pay_xj_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayForXianJinActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }
}

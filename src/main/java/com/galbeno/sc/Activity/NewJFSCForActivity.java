/*
 * Sets up a screen whose two blocks, lin_jifen and lin_hongbao, work as a two-way toggle. Tapping
 * one paints it bg_color and the other white, so after any tap exactly one looks selected. The
 * taps change only colours: no list content is loaded or switched here.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeno.sc.R;

public class NewJFSCForActivity extends BaseActivity {

    private ImageView right;
    private ImageView back;
    private LinearLayout lin_hongbao;
    private LinearLayout lin_jifen;
    private PullToRefreshListView listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_jfscfor);
        init();
    }

    private void init() {
        right = (ImageView) findViewById(R.id.right);
        back = (ImageView) findViewById(R.id.back);
        lin_hongbao = (LinearLayout) findViewById(R.id.lin_hongbao);
        lin_jifen = (LinearLayout) findViewById(R.id.lin_jifen);
        listview = (PullToRefreshListView) findViewById(R.id.listview);

        // Back only finishes the activity, returning to whatever started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Toast.makeText(NewJFSCForActivity.this,"where???",Toast.LENGTH_SHORT).show();
            }
        });


        lin_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both backgrounds are set on every tap, not just the tapped one, so the previous
                // selection is cleared whichever block it was.
                lin_jifen.setBackgroundColor(getResources().getColor(R.color.bg_color));
                lin_hongbao.setBackgroundColor(getResources().getColor(R.color.white));

            }
        });

        lin_hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lin_hongbao.setBackgroundColor(getResources().getColor(R.color.bg_color));
                lin_jifen.setBackgroundColor(getResources().getColor(R.color.white));

            }
        });
    }
}

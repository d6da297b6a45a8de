/*
 * A search box whose back icon closes the screen. Tapping search_tv broadcasts the typed text
 * under the action "search", in an extra also named "search", and then closes. Any receiver
 * registered for that action gets the text.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_dpshop_search)
public class DPShopSearch extends BaseActivity {
    @ViewInject(R.id.shop_back)
    private ImageView shopBack;
    @ViewInject(R.id.shop_search)
    private EditText searchEdit;
    @ViewInject(R.id.search_tv)
    private TextView searchTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String search = searchEdit.getText().toString();
                // getText().toString() gives a String, so an empty field still passes this check
                // and an empty string is broadcast.
                if (search != null) {
                    // The broadcast names an action and no component, so it reaches every receiver
                    // registered for "search".
                    Intent intent = new Intent("search");
                    intent.putExtra("search", search);
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
    }
}

/*
 * Registers a member card. The button reads the card number, name and phone from three text fields
 * and posts them to entitiycard/register. When the callback runs, it shows a success toast and
 * closes the screen.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡注册: registers the holder (name and phone) of a packaged member card by its number
 * (entitiycard/register), before it is activated.
 */
public class HuiyuankaZhuce extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiyuanka_zhuce);
        findViewById(R.id.bt_zhuce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three fields are sent exactly as typed, empty ones included; nothing here
                // checks their content or format.
                Map<String, String> m = new HashMap<>();
                m.put("card_no", text(R.id.et_card_no));
                m.put("name", text(R.id.et_name));
                m.put("phone", text(R.id.et_phone));
                xutilsHttp.xpostToData(HuiyuankaZhuce.this, "entitiycard/register", m, "会员卡注册", new CusCallback() {
                    @Override
                    public void result(String data) {
                        // result does not look at data: reaching the callback alone leads to the
                        // toast and to closing the screen.
                        Toast.makeText(HuiyuankaZhuce.this, "注册成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Returns the current text of the view with this id. That view must be an EditText in this
     * layout, or the cast throws.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }
}

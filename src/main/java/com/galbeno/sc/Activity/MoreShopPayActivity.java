/*
 * Shows the amount to pay and lets the user mark one of three payment options; the order id from
 * the Intent is only logged. Each option tap first resets all three icons through comment, then
 * marks the tapped one and shows a toast with its name, so one icon shows as selected after any
 * tap.
 */
package com.galbeno.sc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_more_shop_pay)
public class MoreShopPayActivity extends BaseActivity {

    @ViewInject(R.id.zfb)
    private ImageView zfb;
    @ViewInject(R.id.wechat)
    private ImageView wexin;
    @ViewInject(R.id.yl)
    private ImageView yl;
    @ViewInject(R.id.zf_money)
    private TextView zf_money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       Intent intent=getIntent();
        // Read as a double, 0.00 if absent, and shown after a "¥" sign in Java's default double
        // format, e.g. 95.0 shows as "¥95.0".
        double price = intent.getDoubleExtra("price", 0.00);
        String orderid = intent.getStringExtra("orderid");
        LogUtils.d("order",orderid);
        zf_money.setText("¥"+price);
    }

    @Event({R.id.mp_zfb,R.id.mp_yl,R.id.mp_wechat})
    private void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.mp_zfb:
                comment();
                zfb.setImageResource(R.mipmap.order_pre_select);
                Toast.makeText(this, "支付宝", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mp_wechat:
                comment();
                wexin.setImageResource(R.mipmap.order_pre_select);
                Toast.makeText(this, "微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mp_yl:
                comment();
                yl.setImageResource(R.mipmap.order_pre_select);
                Toast.makeText(this, "银联", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Sets all three icons back to the unselected image; it is called before each new selection.
     */
    public void comment(){
        zfb.setImageResource(R.mipmap.order_nor_select);
        wexin.setImageResource(R.mipmap.order_nor_select);
        yl.setImageResource(R.mipmap.order_nor_select);
    }
}

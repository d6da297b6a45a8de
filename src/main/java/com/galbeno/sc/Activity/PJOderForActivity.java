/*
 * Shows one order item's details, passed in through the launching intent, and lets the user give
 * it a one-to-five star rating and a text review. onCreate runs initValues, initViews and
 * initListener in that order, so the intent extras are already in fields when the views display
 * them. The star handlers and the text box supply the values that loadData posts to
 * user/orderComment when the confirm button is tapped. When the request's callback delivers its
 * result, an EventBean tagged "dzf" is posted on the default EventBus and the screen closes.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PJOderForActivity extends BaseActivity {

    /**
     * star_a to star_e form the rating row from left to right, and their pressed or plain images
     * always match the number held in good_rate after a tap.
     */
    private ImageView back, star_a, star_b, star_c, star_d, star_e, image;
    private TextView ok_bt, name, pay_status, titles, desc, price, num, desc_details, price_past;
    private EditText contexts;
    private Context context;
    private String name_shop, desc_, price_, price_past_, num_, desc_details_, url, name_store, pay_status_;
    private String order_id = "";
    /**
     * good_rate holds the chosen star count as a string from "1" to "5"; it stays empty until a
     * star is tapped, so submitting without a tap sends an empty good_rate.
     */
    private String good_rate = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pjoder_list);
        init();
    }

    private void init() {
        // initValues must run before initViews, because initViews copies the fields it fills into
        // the text views and the image; the reverse order would show nulls.
        initValues();
        initViews();
        initListener();

    }

    private void initValues() {
        context = this;
        // getStringExtra returns null for any extra the caller did not put, so a missing order_id
        // replaces the "" default with null and that null is what loadData sends.
        order_id = getIntent().getStringExtra("order_id");
        LogUtils.d("-----order_id----", "----order_id:" + order_id);
        name_store = getIntent().getStringExtra("name_store");
        pay_status_ = getIntent().getStringExtra("pay_status");
        name_shop = getIntent().getStringExtra("name_shop");
        desc_ = getIntent().getStringExtra("desc_");
        price_ = getIntent().getStringExtra("price_");
        price_past_ = getIntent().getStringExtra("price_past");
        num_ = getIntent().getStringExtra("num_");
        desc_details_ = getIntent().getStringExtra("desc_details_");
        url = getIntent().getStringExtra("url");

    }

    /**
     * Builds the form from order_id, the typed text and the current good_rate, then posts it; the
     * text is sent as typed, including an empty string.
     */
    private void loadData(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("content", content);
        params.put("good_rate", good_rate);

        xutilsHttp.xpostToData(this, "user/orderComment", params, "order----all----list----pj", new CusCallback() {
            @Override
            public void result(String data) {
                // Screens registered on the default EventBus get the "dzf" tag and can react to
                // the new review before this screen finishes and returns to the caller.
                EventBus.getDefault().post(new EventBean("dzf"));
                finish();
            }


        });
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        ok_bt = (TextView) findViewById(R.id.ok_bt);
        contexts = (EditText) findViewById(R.id.context);
        image = (ImageView) findViewById(R.id.image);
        name = (TextView) findViewById(R.id.name);
        pay_status = (TextView) findViewById(R.id.pay_status);
        titles = (TextView) findViewById(R.id.titles);
        desc = (TextView) findViewById(R.id.des);
        price = (TextView) findViewById(R.id.price);
        price_past = (TextView) findViewById(R.id.price_past);
        price_past.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        num = (TextView) findViewById(R.id.num);
        desc_details = (TextView) findViewById(R.id.desc_details);

        star_a = (ImageView) findViewById(R.id.star_a);
        star_b = (ImageView) findViewById(R.id.star_b);
        star_c = (ImageView) findViewById(R.id.star_c);
        star_d = (ImageView) findViewById(R.id.star_d);
        star_e = (ImageView) findViewById(R.id.star_e);
        name.setText(name_store);
        pay_status.setText(pay_status_);
        titles.setText(name_shop);
        desc.setText(desc_);
        price.setText(price_);
        price_past.setText(price_past_);
        num.setText(num_);
        desc_details.setText(desc_details_);
        // Picasso fetches the image asynchronously and places it into the image view when it
        // arrives, so onCreate does not wait for the download.
        Picasso.with(context).load(url).into(image);

    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Each star handler fills every star up to and including itself and clears the rest; for
        // example tapping star_c shows a, b and c pressed, d and e plain, and sets good_rate to
        // "3", and a later tap overwrites it.
        star_a.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_nor_star);
                star_c.setImageResource(R.mipmap.evaluate_nor_star);
                star_d.setImageResource(R.mipmap.evaluate_nor_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "1";
            }
        });


        star_b.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_nor_star);
                star_d.setImageResource(R.mipmap.evaluate_nor_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "2";
            }
        });

        star_c.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_pre_star);
                star_d.setImageResource(R.mipmap.evaluate_nor_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "3";
            }
        });


        star_d.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_pre_star);
                star_d.setImageResource(R.mipmap.evaluate_pre_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "4";
            }
        });

        star_e.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_pre_star);
                star_d.setImageResource(R.mipmap.evaluate_pre_star);
                star_e.setImageResource(R.mipmap.evaluate_pre_star);
                good_rate = "5";
            }
        });

        // The text and good_rate are read at tap time, so whatever rating was chosen last is the
        // one that is submitted.
        ok_bt.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                String content = contexts.getText().toString();
                loadData(content);
            }
        });
    }

}

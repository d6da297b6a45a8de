/*
 * Shows one points-shop item and submits a request to exchange it. onCreate binds the views and
 * reads the five string extras (id, bg_img, name, score, exchange_flow) that the store grid puts
 * in. It shows the text fields and loads bg_img as an image from its URL. Tapping duihuan posts
 * the item id to s1/Scoregoods/addscoregoods. When the callback's result runs, a dialog is shown
 * whose two buttons both close this page.
 */
package com.galbeno.sc.JiFen;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.Map;

public class JfenDetailsActivity extends BaseActivity {
    ImageView img_details;
    TextView name_title, jifen, tv_details, duihuan;

    /**
     * These values are copied from the launching intent. Only id is sent back to the server; the
     * others are only displayed.
     */
    String id ,name,score,bg_img,exchange_flow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfen_details);
        duihuan=(TextView)findViewById(R.id.duihuan);
        jifen = (TextView) findViewById(R.id.jifen);
        name_title = (TextView) findViewById(R.id.name_title);
        tv_details = (TextView) findViewById(R.id.tv_details);
        img_details = (ImageView) findViewById(R.id.img_details);
        // The keys must match the ones StoreJfActivity puts when an item in the grid is tapped.
        id = getIntent().getStringExtra("id");
        bg_img = getIntent().getStringExtra("bg_img");
        name = getIntent().getStringExtra("name");
        score = getIntent().getStringExtra("score");
        exchange_flow = getIntent().getStringExtra("exchange_flow");
        tv_details.setText(exchange_flow);
        jifen.setText(score);
        name_title.setText(name);
        // UrlImageViewHelper fetches the image at bg_img and sets it into img_details.
        UrlImageViewHelper.setUrlDrawable(img_details, bg_img);
        duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updata();
            }
        });

    }

    /**
     * Sends a single parameter, the item id. The response text passed to result is not inspected,
     * so reaching result is treated as a completed exchange.
     */
    private void updata() {
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        xutilsHttp.xpostToData(this, "s1/Scoregoods/addscoregoods", map, "提交兑换数据", new CusCallback() {
            @Override
            public void result(String data) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(JfenDetailsActivity.this);
                dialogBuilder.create();
                View view = LayoutInflater.from(JfenDetailsActivity.this).inflate(R.layout.dialog_jifen, null);
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both the close control and ll_carbtn end this detail page.
                        finish();
                    }
                });
                view.findViewById(R.id.ll_carbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                });
                dialogBuilder.setView(view);

                dialogBuilder.show();
            }
        });
    }
}

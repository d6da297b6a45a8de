/*
 * Shows a dialog-style screen whose panel gets a remote background image and, when tapped, opens
 * one of two screens chosen by the "keytype" extra. onCreate copies the intent extras into fields,
 * then initView binds the views and initEvent reads the "share_invite" preferences, starts the
 * Picasso load and wires the clicks. onResume refreshes the login flag that the panel click reads
 * to choose the token it forwards. On destruction the screen clears the "newInviteDialog" flag and
 * posts the stored share id to "modal/updateActivity", ignoring the reply.
 */
package com.galbeno.sc.Custom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galbeno.sc.Activity.ExclusiveActivity;
import com.galbeno.sc.Activity.KaBuyActivity;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Target;

import java.util.HashMap;
import java.util.Map;

public class OneCarWashDialog extends Activity {

    private Button positiveButton;
    private LinearLayout ll_dialog;
    private String keytype;
    private String id;
    private ImageButton imb_newuser_close;
    private String link_title;
    private String jump_link;
    private String lat;
    private String lng;
    private String token;
    /**
     * Re-read in every onResume, so a login made on another screen while this one was paused is
     * seen on the next tap.
     */
    private Boolean isLogin = false;
    /**
     * Kept in a field because Picasso holds targets only weakly; a local target could be collected
     * before the bitmap arrives, and the background would never be set.
     */
    private Target target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newinvite);
        keytype = getIntent().getStringExtra("keytype");
        link_title = getIntent().getStringExtra("link_title");
        jump_link = getIntent().getStringExtra("jump_link");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        token = getIntent().getStringExtra("token");
        // Order matters: initView binds the views before calling initEvent, which attaches the
        // listeners and the image target to them.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("login_config", MODE_PRIVATE);
        // Defaults to false when the key has never been written.
        isLogin = sp.getBoolean("islogin", false);
    }

    private void initEvent() {
        SharedPreferences sp1 = getSharedPreferences(getResources().getString(R.string.share_invite), MODE_PRIVATE);
        // Kept in a field because onDestroy sends it to the server; it is an empty string when the
        // preference is missing.
        id = sp1.getString("shareId", "");
        String bg_img_url=sp1.getString("bg_img_url","");
        // Captured by the click listener and forwarded as the "id" extra to KaBuyActivity.
        final String keyid=sp1.getString("keyid","");
        target=new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap,  Picasso.LoadedFrom from) {
                System.out.println("下载完成");
                 // Only a successful load changes the panel; the failure and prepare callbacks
                 // only log.
                 ll_dialog.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                System.out.println("下载失败");

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                System.out.println("开始下载");

            }
        };

        // The placeholder and error drawables are handed to the target callbacks, which ignore
        // them, so until a load succeeds the panel keeps its layout background.
        Picasso.with(this).load(bg_img_url).error(R.mipmap.zhanwei).placeholder(R.mipmap.zhanwei).into(target);

        ll_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The constant is on the left so a missing keytype (null) goes to the else
                    // branch instead of throwing; for example, "3" opens ExclusiveActivity and "1"
                    // or null opens KaBuyActivity.
                    if ("3".equals(keytype)) {
                        Intent intent = new Intent(OneCarWashDialog.this, ExclusiveActivity.class);
                        intent.putExtra("link_title", link_title);
                        intent.putExtra("jump_link", jump_link);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        // Not logged in sends "0" in place of the token passed in by the caller.
                        if (isLogin){
                            intent.putExtra("token", token);
                        }else {
                            intent.putExtra("token", "0");
                        }
                        startActivity(intent);
                        // Finishing after the launch means returning from the new screen skips
                        // this dialog.
                        finish();
                    } else {
                        Intent intent = new Intent(OneCarWashDialog.this, KaBuyActivity.class);
                        intent.putExtra("id", keyid);
                        intent.putExtra("seckill_product_id", "0");
                        startActivity(intent);
                        finish();
                    }
                }

        });
        imb_newuser_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        imb_newuser_close = (ImageButton) findViewById(R.id.imb_newuser_close);
        initEvent();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, whether the close button, a panel tap or the back key ended
        // the screen.
        SharedPreferences.Editor editor = getSharedPreferences("init", MODE_PRIVATE).edit();
        editor.remove("newInviteDialog");
        editor.commit();
        Map<String, String> m = new HashMap();
        m.put("id", id);
        // The reply is discarded; if "shareId" was absent, an empty id is posted.
        xutilsHttp.xpostToData(OneCarWashDialog.this, "modal/updateActivity", m, "", new CusCallback() {
            @Override
            public void result(String resultData) {

            }
        });
    }
}

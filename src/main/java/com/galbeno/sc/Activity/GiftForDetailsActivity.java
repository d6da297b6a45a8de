/*
 * Shows one points-store gift and lets the user redeem it. The gift id and a button state come
 * from the launching Intent. init reads those first, binds the views, fetches the gift details to
 * fill them, and then wires the redeem button. Redeeming goes through a confirm dialog, posts the
 * id to the exchange endpoint, and broadcasts an EventBus event when a reply arrives.
 */
package com.galbeno.sc.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Bean.GiftDetailsJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftForDetailsActivity extends BaseActivity {
    private Context context;
    private ImageView image_top;
    private TextView name;  //商品名称
    private TextView help;    //兑换商品注意事项
    private TextView price;    //价值
    private TextView score;
    private TextView liucheng;    //兑换流程
    private Button dh_bt;    //兑换按钮
    /**
     * bt_score is compared only with the literal 积分不足; any other value, including null when the
     * extra is missing, lets redemption go on to the dialog.
     */
    private String bt_score, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_details_list);
        init();
    }

    /**
     * initValues must run first, because initViews reads bt_score and both requests send id;
     * initListener comes last because it needs dh_bt from initViews.
     */
    private void init() {
        initValues();
        initViews();
        loadData();
        initListener();
    }

    private void initViews() {
        image_top = (ImageView) findViewById(R.id.image_top);
        score = (TextView) findViewById(R.id.score);
        name = (TextView) findViewById(R.id.name);
        dh_bt = (Button) findViewById(R.id.dh_bt);
        if ("积分不足".equals(bt_score)) {
            dh_bt.setText("积分不足");
        }
        price = (TextView) findViewById(R.id.price);
        liucheng = (TextView) findViewById(R.id.liucheng);
        help = (TextView) findViewById(R.id.help);
    }

    private void initValues() {
        context = this;
        bt_score = getIntent().getStringExtra("bt_score");
        id = getIntent().getStringExtra("id");
        LogUtils.d("---------", "------兑换----id:" + id);
    }

    private void initListener() {
        dh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the check from initViews, so a button relabelled 积分不足 shows a toast
                // instead of opening the dialog and sends nothing.
                if ("积分不足".equals(bt_score)) {
                    Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("兑换")
                            .setMessage("确定要兑换码?")

                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                // Only the positive button sends the exchange; 取消 has a null
                                // listener, which just dismisses the dialog.
                                public void onClick(DialogInterface dialog, int which) {
                                    loadDataForDH();
                                }

                            })
                            .create()
                            .show();


                }
            }
        });
    }

    private void loadDataForDH() {
        Map<String, String> m = new HashMap<>();
        m.put("score_goods_id", id);
        xutilsHttp.xpostToData(this, "user/exchangeScoreGoods", m, "积分--商品--details---duihuan---", new CusCallback() {
            @Override
            public void result(String data) {
                // Screens subscribed to EventBus can react to the jf_jfsc_dh tag. It is posted
                // before the toast and whatever data holds, since this callback never inspects the
                // reply.
                EventBus.getDefault().post(new EventBean("jf_jfsc_dh"));

                Toast.makeText(context, "兑换成功", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void loadData() {
        Map<String, String> m = new HashMap<>();
        m.put("score_goods_id", id);
        xutilsHttp.xpostToData(this, "user/getScoreGoodsDetails", m, "积分--商品--details", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                // The reply is a JSON array and only element 0 is read, so it must hold at least
                // one gift.
                List<GiftDetailsJB> appList = gson.fromJson(data, new TypeToken<List<GiftDetailsJB>>() {
                }.getType());

                String url = appList.get(0).getBg_img();
                LogUtils.d("----url---", "----url:" + url);
                Picasso.with(context).load(url).into(image_top);

                score.setText(appList.get(0).getScore());
                name.setText(appList.get(0).getName());
                // For example, an old_price of 50 shows as 价值50元.
                price.setText("价值" + appList.get(0).getOld_price() + "元");
                liucheng.setText(appList.get(0).getExchange_flow());
                help.setText(appList.get(0).getTips());
            }
        });
    }
}

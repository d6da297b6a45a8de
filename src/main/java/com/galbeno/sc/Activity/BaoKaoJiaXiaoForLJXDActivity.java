/*
 * Creates an order for a driving-school package and starts payment. On creation it posts the
 * school id from the Intent to "dschool/create_order_by_school" and keeps the returned order id,
 * while the screen shows the image, name and price passed in by the caller. Three rows pick the
 * payment method by setting pay_type and moving the selection icon. The submit button posts
 * order_id and pay_type to "order/pay" and hands the reply to Alipay, UnionPay or WeChat Pay
 * according to that type.
 */
package com.galbeno.sc.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.galbeno.sc.Bean.OrderSignBean;
import com.galbeno.sc.Bean.ProJB;
import com.galbeno.sc.Bean.WxBean;
import com.galbeno.sc.Bean.YinlianBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.zhifubao.ZhifubaoPay;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包考驾校立即下单
 */

public class BaoKaoJiaXiaoForLJXDActivity extends BaseActivity {
    private Context context;
    private RelativeLayout zf_yl;
    private RelativeLayout zf_zfb;
    private RelativeLayout zf_wechat;
    private TextView name,zf_money;
    private ImageView image;
    private String price,image_url,names;
    private  ImageView zfb,wechat,yl,zf_submit;
    /**
     * orderid holds the school id sent by the detail screen under the "orderid" extra. order_id is
     * the server's order id and stays null until the create-order reply arrives. pay_type starts
     * as "1", so submitting without a pick uses that type.
     */
    private String orderid;
    private String order_id,pay_type="1";//=  1是支付宝 2是银联 3是微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baokao_jixiao_ljxd);
        init();
    }

    /**
     * initValues runs first because initViews displays image_url, names and price, and
     * initListener needs the views. loadSubmitOrder runs last and only starts an asynchronous
     * request.
     */
    private void init() {
        initValues();
        initViews();
        initListener();
        loadSubmitOrder();
    }

    private void initListener() {
        zf_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // comment() resets all three icons before the chosen one is marked; the reverse
                // order would clear the new selection.
                pay_type="1";
                comment();
                zfb.setImageResource(R.mipmap.order_pre_select);

            }
        });
        zf_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type="3";
                comment();
                wechat.setImageResource(R.mipmap.order_pre_select);
            }
        });
        zf_yl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type="2";
                comment();
               yl.setImageResource(R.mipmap.order_pre_select);
            }
        });
        zf_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                began_Pay(pay_type);
            }
        });

    }

    //先下单
    private void loadSubmitOrder(){
        Map<String,String> params=new HashMap<>();
        params.put("school_id",orderid);
        // The reply is parsed as a JSON array of ProJB and only the first order id is kept, so
        // get(0) throws on an empty array; a submit tapped before this reply sends a null
        // order_id.
        xutilsHttp.xpostToData(context, "dschool/create_order_by_school", params, "----submit--order------", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<ProJB> appList=gson.fromJson(data,new TypeToken<List<ProJB>>(){}.getType());
                order_id=appList.get(0).getOrder_id();

            }
        });
    }



    /**
     * type is final so the callback can read it; it is fixed at click time, so changing the
     * selection while the request is in flight does not change how the reply is parsed.
     */
    private void began_Pay(final String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("type", type);
        xutilsHttp.xpostToData(context, "order/pay", map, "", new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson = new Gson();
                // The reply's shape depends on type: "1" carries a sign string for
                // ZhifubaoPay.pay2, "2" a tn for the UnionPay plugin, and "3" the fields of a
                // WeChat PayReq. Each case uses the first element only, and any other type does
                // nothing.
                switch (type) {
                    case "1":
                        Toast.makeText(context, "支付宝", Toast.LENGTH_SHORT).show();
                        List<OrderSignBean> appList1= gson.fromJson(data, new TypeToken<List<OrderSignBean>>() {
                        }.getType());
                        String sign = appList1.get(0).getSign();
                        ZhifubaoPay zhifubaoPay=new ZhifubaoPay();
                        zhifubaoPay.pay2(BaoKaoJiaXiaoForLJXDActivity.this, sign,1);
                        break;
                    case "2":
                        List<YinlianBean> yl = gson.fromJson(data, new TypeToken<List<YinlianBean>>() {
                        }.getType());
                        String tn = yl.get(0).getTn();
                        doStartUnionPayPlugin(BaoKaoJiaXiaoForLJXDActivity.this, tn, "01");
                        Toast.makeText(BaoKaoJiaXiaoForLJXDActivity.this, "银联", Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        // createWXAPI is given a null app id, and the id is registered separately
                        // before sendReq.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(BaoKaoJiaXiaoForLJXDActivity.this, null);
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        List<WxBean> appList = gson.fromJson(data, new TypeToken<List<WxBean>>() {
                        }.getType());
                        PayReq request = new PayReq();
                        request.appId = appList.get(0).getAppid();
                        request.partnerId = appList.get(0).getPartnerid();
                        request.prepayId = appList.get(0).getPrepayid();
                        request.packageValue = appList.get(0).getPackageX();
                        request.nonceStr = appList.get(0).getNoncestr();
                        // Prefixing "" turns whatever getTimestamp returns into the String that
                        // PayReq.timeStamp holds.
                        request.timeStamp = "" + appList.get(0).getTimestamp();
                        request.sign = appList.get(0).getSign();
                        msgApi.sendReq(request);
                        break;
                }
            }
        });
    }
    /**
     * Opens UnionPay's PayActivity with the server's transaction number and the mode string from
     * the caller.
     */
    private void doStartUnionPayPlugin(Activity act, String tn, String model) {
        UPPayAssistEx.startPayByJAR(act, PayActivity.class,
                null, null, tn, model);
    }
    /**
     * Puts all three method icons back to the unselected image; callers then mark the chosen one.
     */
    public void comment(){
        zfb.setImageResource(R.mipmap.order_nor_select);
        wechat.setImageResource(R.mipmap.order_nor_select);
        yl.setImageResource(R.mipmap.order_nor_select);
    }
    private void initViews() {
        image=(ImageView)findViewById(R.id.image);
        // Picasso loads image_url asynchronously, so context must already be set by initValues.
        Picasso.with(context)
                .load(image_url)
                .into(image);
        name=(TextView)findViewById(R.id.name);
        // A missing extra appears as the text "null" after the prefix, because Java string
        // concatenation renders null that way.
        name.setText("驾校名称:"+names);
        zf_money=(TextView)findViewById(R.id.zf_money);
        zf_money.setText("¥"+price);
        zf_zfb= (RelativeLayout) findViewById(R.id.zf_zfb);
        zf_wechat= (RelativeLayout)findViewById(R.id.zf_wechat);
        zf_yl=(RelativeLayout)findViewById(R.id.zf_yl);
        zfb=(ImageView) findViewById(R.id.zfb);
        wechat=(ImageView)findViewById(R.id.wechat);
        yl=(ImageView)findViewById(R.id.yl);
        zf_submit=(ImageView)findViewById(R.id.zf_submit);
    }

    private void initValues() {
        context=this;
        orderid=getIntent().getStringExtra("orderid");
        price=getIntent().getStringExtra("price");
        image_url=getIntent().getStringExtra("image_url");
        names=getIntent().getStringExtra("name");
    }
}

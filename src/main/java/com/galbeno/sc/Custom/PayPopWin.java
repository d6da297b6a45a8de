/*
 * Bottom popup for paying a store from the user's account balance. The constructor inflates the
 * layout, then initView binds views, initListener configures the window and input handlers, and
 * loadBalance fetches the current balance into the header. Tapping pay stores the typed amount in
 * payMoney and loadValues posts it with the store id; a reply of two characters or fewer opens a
 * recharge prompt, otherwise the first order id opens the payment result screen. The popup
 * dismisses itself after either reply, and every dismissal resets the window alpha through
 * DialogUtil.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.GoRechargeActivity;
import com.galbeno.sc.Activity.PayOkForStoreActivity;
import com.galbeno.sc.Bean.BalanceWashCar;
import com.galbeno.sc.Bean.UserBalanceBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.DialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPopWin extends PopupWindow{
    private  View popView;
    private Context context;
    private ImageView iv_pay_close;
    private TextView tv_balance;
    private EditText et_paym;
    private Button bt_pay;
    private RelativeLayout re_paypop;
    private TextView tv_nowbalance;
    private String payMoney;
    private AlertDialog builder;
    private String storeId;

    public PayPopWin(Context context, BottomDialogOnclickListener bottomDialogOnclickListener, String storeId) {
        super(context);
        // Stored before initView so every pay request built later carries the store id.
        this.storeId = storeId;
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the window size comes from setWidth and setHeight in
        // initListener rather than the layout's root.
        popView = inflater.inflate(R.layout.paypopwin, null);
        initView();
    }

    private void loadValues() {
        Map<String, String> m = new HashMap() ;
        m.put("store_id", storeId);
        // Holds the trimmed text read at tap time; a blank field sends an empty fee.
        m.put("fee", payMoney);
        xutilsHttp.xpostToData(context, "wash/payByBalance", m, "", new CusCallback() {
            @Override
            public void result(String resultData) {
                // Short replies such as "", "[]" or "{}" (length 0 or 2) are treated as a failed
                // balance payment and open the recharge prompt instead of being parsed.
                if (resultData.length()<=2){
                    showDialog();
                }else {
                    Gson gson=new Gson();
                    List<BalanceWashCar> balanceWashCars = gson.fromJson(resultData, new TypeToken<List<BalanceWashCar>>() {
                    }.getType());
                    // Only the first element of the returned list is read.
                    String order_id = balanceWashCars.get(0).getOrder_id();
                    Intent intent = new Intent(context, PayOkForStoreActivity.class);
                    intent.putExtra("id", order_id);
                    context.startActivity(intent);
                }
                // Reached on both branches, so after a failure the recharge dialog stays on screen
                // while this popup closes.
                dismiss();
            }
        });
    }
    private void initView() {
        iv_pay_close = (ImageView) popView.findViewById(R.id.iv_pay_close);
        tv_balance = (TextView) popView.findViewById(R.id.tv_balance);
        et_paym = (EditText) popView.findViewById(R.id.et_paym);
        bt_pay = (Button) popView.findViewById(R.id.bt_pay);
        re_paypop = (RelativeLayout) popView.findViewById(R.id.re_paypop);
        tv_nowbalance = (TextView) popView.findViewById(R.id.tv_nowbalance);
        initListener();
        loadBalance();
    }

    private void initListener() {
        //设置弹出窗体的View
        this.setContentView(popView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PayPopStyle);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // A background drawable lets the focusable popup close on outside touches and the back key
        // on older Android versions.
        setBackgroundDrawable(dw);
        //支持小数
        et_paym.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_paym.addTextChangedListener(new TextWatcher() {//动态监听文本变化事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit mirrors the current text into tv_nowbalance and shows its row;
                    // clearing the field hides the row, and afterTextChanged repeats that hide for
                    // an empty field.
                    if (s.length()>0){
                        re_paypop.setVisibility(View.VISIBLE);
                        tv_nowbalance.setText(s);
                    }else {
                        re_paypop.setVisibility(View.GONE);
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    re_paypop.setVisibility(View.GONE);
                }

            }
        });
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMoney = et_paym.getText().toString().trim();
                loadValues()  ;
                // Written right after loadValues is called, whatever the payment result turns out
                // to be.
                SharedPreferences.Editor editor = context.getSharedPreferences("pop", Context.MODE_PRIVATE).edit();
                editor.putString("popwin","popwin");
                editor.commit();
            }
        });
        iv_pay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Together with the background drawable, this lets a touch outside the popup dismiss it.
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha returns to fully opaque on every dismissal: close button, outside touch,
                // back key, or after a payment reply.
                DialogUtil.backgroundAlpha(1.0f);
            }
        });
          }

    private void showDialog() {
        // show() comes before setContentView because an AlertDialog builds its window content when
        // shown, which would replace a layout set earlier.
        builder = new AlertDialog.Builder(context).create();
        builder.show();
        builder.getWindow().setContentView(R.layout.recharge_dialog);
        builder.getWindow().findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoRechargeActivity.class);
                // Marks the recharge screen as opened from this popup.
                intent.putExtra("paypopwin","paypopwin");
                context.startActivity(intent);
                builder.dismiss();
            }
        });
    }
    /**
     * 显示用户余额
     */
    private void loadBalance() {
        // No parameters are sent; the reply is parsed as a list and only its first balance is
        // shown, formatted like "(￥88.00)".
        xutilsHttp.xpostToData(context, "balance/getBalance", null, "", new CusCallback() {
            @Override
            public void result(String resultData) {

                Gson gson = new Gson();
                List<UserBalanceBean> balanceList = gson.fromJson(resultData, new TypeToken<List<UserBalanceBean>>() {
                }.getType());

                tv_balance.setText("(￥" + balanceList.get(0).getBalance() + ")");

            }
        });
    }
}

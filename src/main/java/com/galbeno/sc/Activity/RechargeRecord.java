/*
 * Shows a list of wallet records. onCreate sets the title bar from title() and posts path()
 * without parameters. The reply is parsed with Gson into a list of string maps, and each map
 * passes through fill. A SimpleAdapter then binds the name, amount, time and status keys to four
 * TextViews of item_wallet. Subclasses such as MyRedActivity override title, path and fill to show
 * other records on the same layout.
 */
package com.galbeno.sc.Activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;

import java.util.List;
import java.util.Map;

/**
 * 充值记录: the user's balance recharges (recharge/records), the latest first.
 */
public class RechargeRecord extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_list);
        ((TitleLayout) findViewById(R.id.title)).setText(title());
        xutilsHttp.xpostToData(this, path(), null, title(), new CusCallback() {
            @Override
            public void result(String data) {
                List<Map<String, String>> rows = new Gson().fromJson(data, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                // fill changes each map in place, and this has to finish before the adapter is
                // built, because SimpleAdapter reads the four keys from these maps.
                for (Map<String, String> r : rows) {
                    fill(r);
                }
                ((ListView) findViewById(R.id.lv)).setAdapter(new SimpleAdapter(RechargeRecord.this, rows,
                        R.layout.item_wallet, new String[]{"name", "amount", "time", "status"},
                        new int[]{R.id.tv_name, R.id.tv_amount, R.id.tv_time, R.id.tv_status}));
            }
        });
    }

    /**
     * A hook for subclasses. It sets both the title bar text and the title string passed with the
     * request.
     */
    protected String title() {
        return "充值记录";
    }

    /**
     * A hook for subclasses: the server path the list is requested from.
     */
    protected String path() {
        return "recharge/records";
    }

    /** Sets a row's name, amount, time and status texts from its fields. */
    protected void fill(Map<String, String> r) {
        // For example, money 100, amount 100 and status 1 give 充值100, ￥100 and 已到账; any status
        // other than "1" gives 待支付.
        r.put("name", "充值" + r.get("money"));
        r.put("amount", "￥" + r.get("amount"));
        r.put("time", r.get("create_time"));
        r.put("status", "1".equals(r.get("status")) ? "已到账" : "待支付");
    }
}

/*
 * Test screen for xUtils features. onCreate writes two sample rows to a local database. The button
 * handler stores a typed integer in shared preferences. The other helpers show a popup, post
 * through the project's xutilsHttp wrapper, and post directly through x.http() while a loading
 * dialog is shown.
 */
package com.galbeno.sc.Test;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Bean.DbBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.PopWin;
import com.galbeno.sc.Custom.ShapeLoadingDialog;
import com.galbeno.sc.Custom.TitleLayout;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * These xUtils annotations declare the layout, the views placed in the fields below, and
 * onViewClick as the bt_win click handler.
 */
@ContentView(R.layout.activity_demo)
public class DemoActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TitleLayout title;
    @ViewInject(R.id.et)
    EditText et;
    @ViewInject(R.id.bt_win)
    Button bt_win;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A database failure is only printed, so the screen still opens.
        try {
            dbUtils();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: input " 42 " trims to "42" and is stored as 42 under key "text".
     */
    @Event(R.id.bt_win)
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.bt_win:
                String i = et.getText().toString().trim();
                // Integer.valueOf throws NumberFormatException on empty or non-numeric input, and
                // such input is ignored.
                int size;
                try {
                    size =Integer.valueOf(i);
                } catch (NumberFormatException e) {
                    break;
                }
                // Mode 0 is MODE_PRIVATE. commit writes synchronously before returning.
                SharedPreferences.Editor editor = getSharedPreferences("text", 0).edit();
                editor.putInt("text",size);
                editor.commit();
                break;
        }
    }

    /**
     * Shows PopWin below bt_win. The listener passed in has an empty onClick, so clicks inside the
     * popup do nothing.
     */
    private void pop_win(){
        PopWin p = new PopWin(this,onClickListener);
        p.showAsDropDown(findViewById(R.id.bt_win));
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Posts {name=haha} to the "index/init" path through xutilsHttp. The CusCallback receives the
     * response as a string and logs it.
     */
    private void cus_http(){
        Map<String,String> m = new HashMap<>();
        m.put("name","haha");
        xutilsHttp.xpostToData(this, "index/init", m, "初始化", new CusCallback() {
            @Override
            public void result(String data) {
                LogUtils.d("测试",data);
            }
        });
    }
    /**
     * Posts to the URL from the url string resource while showing a loading dialog. Touching
     * outside the dialog does not close it.
     */
    private void xutils_http(){
        String url = getResources().getString(R.string.url);
        RequestParams param = new RequestParams(url);
        final ShapeLoadingDialog shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");
        shapeLoadingDialog.show();
        shapeLoadingDialog.setCanceledOnTouchOutside(false);
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.d("---初始化",result.toString());
                try {
                    // getString throws JSONException if either key is absent. The catch below logs
                    // it and no toast is shown.
                    String msg = result.getString("msg");
                    String data = result.getString("data");
                    // The toast appears only when msg differs from the success text.
                    if(!"操作成功".equals(msg))
                        Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.d("exception",e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog is
                // dismissed in every case.
                shapeLoadingDialog.dismiss();
            }
        });
    }
    /**
     * Opens the version-1 database "dbDemo" in the directory named by db_dir. saveOrUpdate then
     * writes both beans in one call, and this repeats on every onCreate. Any DbException
     * propagates to onCreate.
     */
    private void dbUtils()throws DbException{
        DbManager.DaoConfig config = new DbManager.DaoConfig();
        config.setDbName("dbDemo").setDbVersion(1).setDbDir(new File(getResources().getString(R.string.db_dir)));
        org.xutils.DbManager db = x.getDb(config);
        List<DbBean> listBean = new ArrayList<>();
        DbBean bean = new DbBean();
        DbBean bean2 = new DbBean();
        bean.setName("张三");
        bean.setSex("男");
        bean2.setName("李四");
        bean2.setSex("女");
        listBean.add(bean);
        listBean.add(bean2);
        db.saveOrUpdate(listBean);
        LogUtils.d("haha","hahah ");
    }

}

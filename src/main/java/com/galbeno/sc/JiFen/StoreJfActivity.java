/*
 * Shows the points store and the user's points balance. onCreate reads the islogin flag from the
 * shared preferences named by login_share. A logged-out user sees 0 and fenxiang gets no handler.
 * For a logged-in user, the profile score is fetched and fenxiang opens the exchange record list.
 * The store list is fetched on every visit, shown in a two-column grid, and a tap on an item opens
 * JfenDetailsActivity with that item's five fields.
 */
package com.galbeno.sc.JiFen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Adapter.JfenAdapter;
import com.galbeno.sc.Bean.Score_JFSC_JB;
import com.galbeno.sc.Bean.jifenBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreJfActivity extends BaseActivity {
    private GridView gridview;
    private SharedPreferences sp;
    /**
     * This value is overwritten from shared preferences in onCreate. A missing islogin key counts
     * as logged out.
     */
    private Boolean isLogin = false;
    TextView user_jifen;
    ImageView fenxiang,back;
    private JfenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_jf);
        sp = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        gridview = (GridView) findViewById(R.id.gridview);
        user_jifen = (TextView) findViewById(R.id.user_jifen);
        fenxiang = (ImageView) findViewById(R.id.fenxiang);
        back=(ImageView)findViewById(R.id.back);
        isLogin = sp.getBoolean("islogin", false);
        // Both the score request and the record-screen handler depend on being logged in.
        if (!isLogin) {
            user_jifen.setText("0");
        } else {
            loadDataScore();
            fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(StoreJfActivity.this, RecordActivity.class);
                    startActivity(i);
                }
            });
        }

        // The store list loads whether or not the user is logged in.
        post_content();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void post_content() {
        new HashMap<String, String>();
        xutilsHttp.xpostToData(this, "s1/Scoregoods/index", null, "获取积分商城列表", new CusCallback() {
            @Override
            public void result(String data) {
                try {
                    // The response must be a JSON object with a res member. getString turns that
                    // member into text, which Gson then parses as a list. A missing res throws a
                    // JSONException, which is caught and printed, so the grid stays empty.
                    JSONObject jo = new JSONObject(data);
                    String resJson = jo.getString("res");
                    Gson gson=new Gson();
                    // The list is final so the item listener can index into it. The adapter is
                    // built from this same list, so a grid position is the list index.
                    final List<jifenBean.ResBean>  storeList=gson.fromJson(resJson,
                            new TypeToken<List<jifenBean.ResBean>>(){}.getType());
                    adapter = new JfenAdapter(StoreJfActivity.this, storeList);
                    gridview.setAdapter(adapter);
                    gridview.setNumColumns(2);
                    adapter.notifyDataSetChanged();
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                           Intent in=new Intent(StoreJfActivity.this,JfenDetailsActivity.class);

                            // These extra keys match exactly the ones JfenDetailsActivity reads.
                            in.putExtra("id", storeList.get(position).getId());
                            in.putExtra("bg_img", storeList.get(position).getBg_img());
                            in.putExtra("name", storeList.get(position).getName());
                            in.putExtra("score", storeList.get(position).getScore());
                            in.putExtra("exchange_flow", storeList.get(position).getExchange_flow());
                            startActivity(in);


                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    private void loadDataScore() {
        xutilsHttp.xpostToData(this, "user/getProfile", null, "积分--num--list", new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson=new Gson();
                // The profile response is parsed as an array, and only its first element's score
                // is shown. For example, an array whose first element has score "350" shows 350.
                // An empty array throws an IndexOutOfBoundsException, which is not caught here.
                String score=((List<Score_JFSC_JB>) gson.fromJson(data, new TypeToken<List<Score_JFSC_JB>>(){}.getType())).get(0).getScore();
                user_jifen.setText(score);
            }
        });

    }
}

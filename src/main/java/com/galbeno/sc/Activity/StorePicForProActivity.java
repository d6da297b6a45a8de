/*
 * Shows a store's pictures in a grid, filtered by three tabs. The store id comes from the "id"
 * extra. Each tab's click handler restyles the three tab labels and underlines, then calls
 * loadData with its own type value; the first load uses type "1". loadData records the requested
 * type in the type field and posts it with the store id. The callback drops any reply whose type
 * is no longer the latest request, then rebuilds the grid adapter from the parsed list.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.StorePicForProAdapter;
import com.galbeno.sc.Bean.StorePicForProJB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*--------------------
Class name: 门店picture 更多
---------------------*/
public class StorePicForProActivity extends BaseActivity {

    private Context context;
    private GridView gridview;
    private StorePicForProAdapter adapter;

    private TextView pic_environment,pic_else,pic_all;
    private View line_pic_environment,line_pic_else,line_pic_all;
    private RelativeLayout environment_all,else_all,all_pic;

    private String id;
    /**
     * Type of the most recent request; a response is applied only if it was made for this type.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_pic_pro_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
        loadData("1");
    }

    private void initValues() {
        context = this;
        id = getIntent().getStringExtra("id");
    }

    private void initViews() {
        environment_all = (RelativeLayout) findViewById(R.id.environment_all);
        else_all = (RelativeLayout) findViewById(R.id.else_all);
        all_pic = (RelativeLayout) findViewById(R.id.all_pic);

        pic_environment = (TextView) findViewById(R.id.pic_environment);
        pic_else = (TextView) findViewById(R.id.pic_else);
        pic_all = (TextView) findViewById(R.id.pic_all);

        line_pic_environment = (View) findViewById(R.id.line_pic_environment);
        line_pic_else = (View) findViewById(R.id.line_pic_else);
        line_pic_all = (View) findViewById(R.id.line_pic_all);

        gridview = (GridView)findViewById(R.id.gridview);
    }

    private void initListener() {
        environment_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets green text and a visible underline. The other two are
                // dimmed and their underlines set INVISIBLE, which hides them but keeps their
                // space, so the tab row does not shift.
                pic_environment.setTextColor(getResources().getColor(R.color.font_pic_green));
                line_pic_environment.setVisibility(View.VISIBLE);
                loadData("1");
                pic_else.setTextColor(getResources().getColor(R.color.font_a));
                line_pic_else.setVisibility(View.INVISIBLE);
                pic_all.setTextColor(getResources().getColor(R.color.font_a));
                line_pic_all.setVisibility(View.INVISIBLE);
            }
        });

        else_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pic_environment.setTextColor(getResources().getColor(R.color.font_a));
                line_pic_environment.setVisibility(View.INVISIBLE);
                pic_else.setTextColor(getResources().getColor(R.color.font_pic_green));
                line_pic_else.setVisibility(View.VISIBLE);
                loadData("2");
                pic_all.setTextColor(getResources().getColor(R.color.font_a));
                line_pic_all.setVisibility(View.INVISIBLE);
            }
        });

        all_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pic_environment.setTextColor(getResources().getColor(R.color.font_a));
                line_pic_environment.setVisibility(View.INVISIBLE);
                pic_else.setTextColor(getResources().getColor(R.color.font_a));
                line_pic_else.setVisibility(View.INVISIBLE);
                pic_all.setTextColor(getResources().getColor(R.color.font_pic_green));
                line_pic_all.setVisibility(View.VISIBLE);
                // The third tab sends an empty type string.
                loadData("");
            }
        });

    }

    private void loadData(final String type_){
        Map<String,String> m = new HashMap<>();
        m.put("store_id",id);
        m.put("type",type_);
        // Set before the request goes out, so the callback compares against the latest request.
        type = type_;
        xutilsHttp.xpostToData(this, "store/getStoreImgs", m, "store-pic-list", new CusCallback() {
            @Override
            public void result(String data) {
                // Guards against out-of-order replies. If the user taps type "2" and then the
                // third tab before "2" answers, type is then "", and the late "2" reply is
                // discarded instead of overwriting the grid.
                if (!type_.equals(type)) {
                    return;
                }
                Gson gson = new Gson();
                List<StorePicForProJB> appList = gson.fromJson(data, new TypeToken<List<StorePicForProJB>>() {
                }.getType());
                // Each accepted reply builds a new adapter over its own list, replacing the
                // previous grid contents instead of appending.
                adapter = new StorePicForProAdapter(context, appList);
                gridview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }

}

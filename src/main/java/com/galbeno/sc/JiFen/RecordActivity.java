/*
 * Lists the user's points-exchange records. onCreate binds the ListView and calls getData, which
 * posts to s1/Scoregoods/scorerecode with no parameters. The response is parsed as a JSON array of
 * RecordBean, and a new RecordAdapter over that list is set on the ListView.
 */
package com.galbeno.sc.JiFen;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.BaseActivity;
import com.galbeno.sc.Adapter.RecordAdapter;
import com.galbeno.sc.Bean.RecordBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.R;

import java.util.List;

/**
 * 兑换记录页面
 */
public class RecordActivity extends BaseActivity {
    RecordAdapter  adapter;
    ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        listview=(ListView)findViewById(R.id.listview);
        getData();
    }



    private void getData(){
        xutilsHttp.xpostToData(this, "s1/Scoregoods/scorerecode", null, "兑换记录", new CusCallback() {
            @Override
            public void result(String data) {

                // Prints the raw response to standard output for debugging.
                System.out.println("兑换列表data==============="+data);
                Gson gson=new Gson();
                // The TypeToken carries the generic list type to Gson, because List<RecordBean>
                // cannot be passed as a class literal. The response must be a top-level JSON
                // array; any other shape makes Gson throw an exception, which is not caught here.
                List<RecordBean> appList=gson.fromJson(data,
                        new TypeToken<List<RecordBean>>(){}.getType());
                adapter=new RecordAdapter(RecordActivity.this,appList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();


            }
        });
    }

}

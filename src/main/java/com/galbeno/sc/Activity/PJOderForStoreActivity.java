/*
 * Lets the user rate a store order with stars, pick any number of preset tags and type a comment,
 * then posts the whole evaluation to user/orderComment. onCreate wires the views and listeners and
 * then calls loadDataForPJ, which fetches the tag texts from store/getStoreCommentTabs, fills
 * list_array with them and the parallel flags in lis and list, and attaches the grid adapter and
 * its click handler. The confirm button joins the tags flagged true in lis into one string and
 * calls loadData. After that callback a toast is shown and, depending on the payOk extra,
 * MainActivity is opened or "dpj" is posted on the EventBus, then the screen finishes.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.sc.Adapter.PJOderForStoreAdapter;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PJOderForStoreActivity extends BaseActivity {

    private GridView gridview;
    private ImageView back, star_a, star_b, star_c, star_d, star_e, image;
    private TextView ok_bt;
    private EditText contexts;
    private Context context;
    private PJOderForStoreAdapter adapter;
    /**
     * list holds "true" or "false" strings shared with the adapter, while lis holds the same state
     * as Booleans and is what the submit reads; both are indexed by grid position, like list_array
     * and jsonArrays.
     */
    private ArrayList list;
    private List<HashMap<String, Object>> list_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<Boolean> lis = new ArrayList<Boolean>();
    /**
     * jsonArrays stays null until the tag response parses; the submit loop indexes it only at
     * positions present in lis, and lis entries are added only after jsonArrays is set.
     */
    JSONArray jsonArrays;
    private String order_id = "";
    private String good_rate = "";
    /**
     * payOk chooses the exit path in loadData, and only the exact string "payOk" leads to
     * MainActivity.
     */
    private String payOk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pjoder_store_list);
        init();
    }

    private void init() {
        initValues();
        initViews();
        initListener();
        // loadDataForPJ must come after initViews, because its callback sets the adapter and the
        // click listener on gridview.
        loadDataForPJ();
    }

    private void initValues() {

        context = this;
        payOk = getIntent().getStringExtra("payOk");
        order_id = getIntent().getStringExtra("order_id");
        LogUtils.d("-22222-pjorder---order_id----", "----order_id:" + order_id);

    }

    /**
     * As called by the confirm handler, content carries the joined tag string and comment the
     * typed text; good_rate is sent empty if no star was tapped.
     */
    private void loadData(String content, String comment) {


        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        LogUtils.d("---loadData----store--id----:", "-------id:" + order_id);
        params.put("content", content);
        params.put("good_rate", good_rate);
        params.put("comment", comment);
        xutilsHttp.xpostToData(this, "user/orderComment", params, "order----all----list----pj_store-----", new CusCallback() {
            @Override
            public void result(String data) {
                Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                // Putting the constant first means a missing payOk extra, which is null, goes to
                // the else branch instead of throwing.
                if ("payOk".equals(payOk)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("activity","store");
                    startActivity(intent);

                } else {
                    EventBus.getDefault().post(new EventBean("dpj"));

                }
                finish();
            }


        });


    }


    /**
     * The response must be a JSON array whose first element is itself the array of tag texts; each
     * text becomes a map with the key "name", and a false flag is added to lis for it.
     */
    private void loadDataForPJ() {//获取默认的评价


        xutilsHttp.xpostToData(this, "store/getStoreCommentTabs", null, "---desc--pj_store-----", new CusCallback() {
            @Override
            public void result(String data) {
                String result = data.toString();
                LogUtils.d("----result---", result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // If the response is not an array or its first element is not an array, a
                    // JSONException jumps to the catch, and the grid is still set up but with no
                    // rows.
                    jsonArrays = jsonArray.getJSONArray(0);

                    for (int i = 0; i < jsonArrays.length(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();

                        String jarray = jsonArrays.get(i).toString();
                        map.put("name", jarray);


                        list_array.add(map);
                        lis.add(false);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // This separate list of "false" strings goes to the adapter. Item clicks update
                // both lis and this list.
                list = new ArrayList(list_array.size());
                for (int i = 0; i < list_array.size(); i++) {

                    list.add(i, "false");
                }
                LogUtils.d("-----list---", "----size:" + list.size());
                adapter = new PJOderForStoreAdapter(context, list_array, list);
                gridview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The highlight is applied directly to the tapped cell's text view and
                        // recorded in the adapter's list so rebound cells keep it.
                        TextView tv = (TextView) view.findViewById(R.id.desc);
                        // A tap flips the flag at that position: a tag that is off gets a red
                        // background with white text and becomes true, one that is on goes back to
                        // the drawable background with dark text and becomes false.
                        if (lis.get(position) == false) {
                            tv.setBackgroundColor(Color.parseColor("#FE4C58"));
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            // Removing and then adding at the same index replaces the element in
                            // place, so lis keeps its size and stays aligned with list_array.
                            lis.remove(position);
                            lis.add(position, true);
                            list.set(position, "true");

                        } else {
                            tv.setBackgroundResource(R.drawable.dia_quan_pj);
                            tv.setTextColor(Color.parseColor("#333333"));
                            lis.remove(position);
                            lis.add(position, false);
                            list.set(position, "false");

                        }


                    }

                });


            }


        });


    }

    private void initViews() {
        gridview = (GridView) findViewById(R.id.gridview);
        back = (ImageView) findViewById(R.id.back);
        ok_bt = (TextView) findViewById(R.id.ok_bt);
        contexts = (EditText) findViewById(R.id.context);
        image = (ImageView) findViewById(R.id.image);

        star_a = (ImageView) findViewById(R.id.star_a);
        star_b = (ImageView) findViewById(R.id.star_b);
        star_c = (ImageView) findViewById(R.id.star_c);
        star_d = (ImageView) findViewById(R.id.star_d);
        star_e = (ImageView) findViewById(R.id.star_e);

    }


    private void initListener() {


        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each star fills itself and all stars to its left and clears the rest; for example
        // tapping star_d presses a to d and sets good_rate to "4".
        star_a.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_nor_star);
                star_c.setImageResource(R.mipmap.evaluate_nor_star);
                star_d.setImageResource(R.mipmap.evaluate_nor_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "1";
            }
        });


        star_b.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_nor_star);
                star_d.setImageResource(R.mipmap.evaluate_nor_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "2";
            }
        });

        star_c.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_pre_star);
                star_d.setImageResource(R.mipmap.evaluate_nor_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "3";
            }
        });


        star_d.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_pre_star);
                star_d.setImageResource(R.mipmap.evaluate_pre_star);
                star_e.setImageResource(R.mipmap.evaluate_nor_star);
                good_rate = "4";
            }
        });

        star_e.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                star_a.setImageResource(R.mipmap.evaluate_pre_star);
                star_b.setImageResource(R.mipmap.evaluate_pre_star);
                star_c.setImageResource(R.mipmap.evaluate_pre_star);
                star_d.setImageResource(R.mipmap.evaluate_pre_star);
                star_e.setImageResource(R.mipmap.evaluate_pre_star);
                good_rate = "5";
            }
        });


        ok_bt.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                String content = contexts.getText().toString();

                // Selected tags are joined in grid order, each followed by a comma; for example
                // with positions 0 and 2 on, jarray becomes jsonArrays.get(0) + "," +
                // jsonArrays.get(2) + ",", keeping the trailing comma, and with none on it stays
                // "".
                String jarray = "";
                for (int i = 0; i < lis.size(); i++) {
                    String value = lis.get(i).toString();

                    if ("true".equals(value)) {

                        try {
                            jarray = jarray + jsonArrays.get(i).toString() + ",";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                }
                LogUtils.d("------", "----jarray:" + jarray);
                // The tag string goes into loadData's first parameter, so it is sent as content,
                // and the typed text goes into the second, so it is sent as comment.
                loadData(jarray, content);

            }
        });
    }

}

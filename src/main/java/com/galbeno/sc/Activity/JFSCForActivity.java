/*
 * Runs a points store screen with a prize wheel. onCreate picks a layout by exact screen size,
 * then init loads the prize list, the user's score, the store goods and the rules text over HTTP,
 * and starts a timer that blinks the light ring through mHandler. Tapping the pointer with a
 * positive score asks the server to draw a prize; its id picks an angle, initALl spins the pointer
 * there, and the animation listener reads the slot back from startDegree, refreshes the score and
 * shows the prize name. Prize ids and names sit in parallel lists shared by setLuck, initALl and
 * the listener, and loadDataScore keeps the on-screen score, the tap check and the stored
 * preference in step.
 */
package com.galbeno.sc.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Adapter.JFGiftForAdapter;
import com.galbeno.sc.Bean.JFGiftJB;
import com.galbeno.sc.Bean.LuckJB;
import com.galbeno.sc.Bean.LuckNameJB;
import com.galbeno.sc.Bean.Score_GuiZe_JB;
import com.galbeno.sc.Bean.Score_JFSC_JB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.customGridView;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CustomDialogU;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import it.sephiroth.android.library.picasso.Picasso;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the wheel state across spins in fields, so each spin continues from the angle where the
 * last one stopped.
 */
public class JFSCForActivity extends BaseActivity {
    private Context context;
    private JFGiftForAdapter adapter;
    private customGridView gridview;
    private TextView bt_buize, bt_details;
    private TextView jf_num;
    private ImageView back;
    private String url;
    private RelativeLayout luck_duihuan, top;
    private TextView help;
    /**
     * Score checked when the pointer is tapped. It starts as the stored preference string and is
     * replaced by the profile score each time loadDataScore answers.
     */
    private String num_score = "0";
    /**
     * Last score from the profile. It is shown in jf_num and compared with each gift's price, and
     * stays "0" until the first profile reply arrives.
     */
    private String score_num_final = "0";
    /**
     * Rules text from loadDataGuiZe shown by show_dialog_a. It is null until that reply arrives.
     */
    private String guize;
    // 转盘。
    private ImageView lightIv, pointIv, wheelIv;
    /**
     * Tracks whether the light ring is currently visible, so that each timer tick flips it.
     */
    private boolean lightsOn = true;
    private Timer timer;
    /**
     * Milliseconds per full lap, used to derive the spin duration.
     */
    private static final long ONE_WHEEL_TIME = 500;
    /**
     * Total rotation of the pointer, never reset. Each new animation starts from it, so a spin
     * continues from where the last one ended.
     */
    private int startDegree = 0;
    /**
     * Number of prize names received. It decides how many slot labels setLuck fills.
     */
    private int l = 0;
    private TextView luck_a;
    private RotateTextView luck_b, luck_c, luck_d, luck_e, luck_f,luck_g,luck_h,luck_i,luck_j,luck_k,luck_l;
    /**
     * al_name and al_id are parallel: index i holds the name and id of the i-th prize in server
     * order. loadLuckName appends to both and never clears them.
     */
    private ArrayList<String> al_name = new ArrayList<String>();
    private ArrayList<String> al_id = new ArrayList<String>();
    /**
     * Id of the most recently drawn prize as a string. initALl parses it and uses it directly as
     * an index into angles.
     */
    private String id_luck = "0";
    /**
     * Number of full turns per spin, one of which is chosen at random.
     */
    private int[] laps = {5, 7, 10, 15};
    /**
     * Twelve slots, slot k sitting at 30*k degrees.
     */
    private int[] angles = {0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};

    /**
     * Array copy of al_id. The listener indexes it by the slot computed from the final angle.
     */
    private String[] lotteryStr = new String[]{};

    /**
     * Created on the main thread, so the toggle runs there. The timer thread only sends message 0
     * and never touches the view itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (lightsOn){
                        lightIv.setVisibility(View.INVISIBLE);
                        lightsOn = false;
                    }else{
                        lightIv.setVisibility(View.VISIBLE);
                        lightsOn = true;
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        LogUtils.d("-----", "-------------screenWidth:" + screenWidth + "-----screenHeight:" + screenHeight);

        // Layouts are matched to exact pixel sizes as reported by the display. Any other size,
        // such as 720x1280, falls to the default layout in the else branch.
        if (screenWidth == 1080 && screenHeight == 1920) {
            LogUtils.d("-------xiaomi----", "--------");
            setContentView(R.layout.jfsc_list_xiaomi4);
        } else if (screenWidth == 1440 && screenHeight == 2560) {
            LogUtils.d("-------三星----", "--------");
            setContentView(R.layout.jfsc_list_sanxing_note5);
        } else if (screenWidth == 1080 && screenHeight == 1812) {
            LogUtils.d("----华为-------", "--------");
            setContentView(R.layout.jfsc_list_huawei_mate);
        } else if (screenWidth == 540 && screenHeight == 960) {
            LogUtils.d("----oppo--a33m-------", "--------");
            setContentView(R.layout.jfsc_list_oppo_a33m);
        } else {
            setContentView(R.layout.jfsc_list_xiaomi4);
            LogUtils.d("----more-------", "--------");
        }

        // Has to run before the listener below, because pointIv is only looked up in setupViews.
        init();

        // 点击转盘。
        pointIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // num_score comes from the stored "score" preference, then from the profile. It is
                // "" when nothing is stored, which counts as no points.
                int sc = "".equals(num_score) ? 0 : Integer.valueOf(num_score);
                if (sc > 0) {
                    loadLuck();
                } else {
                    Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the blink ticks. removeMessages then drops toggles already queued, so no toggle
        // reaches the views after destruction.
        timer.cancel();
        mHandler.removeMessages(0);
        setContentView(R.layout.view_null);
        Picasso.with(context).clearCache();
        System.gc();

        // Pairs with the register call in initValues.
        EventBus.getDefault().unregister(JFSCForActivity.this);
    }

    // 转盘。
    private void initALl() {
        // Math.random() * 4 truncates to 0..3, picking 5, 7, 10 or 15 laps.
        int lap = laps[(int) (Math.random() * 4)];
        // The drawn id maps straight to a slot, so id "3" gives angles[3] = 90 degrees.
        int n = Integer.parseInt(id_luck);
        LogUtils.d("--11--", "----n:" + n);
        int ns = n;
        LogUtils.d("--22--", "----ns:" + ns);
        int angle = angles[ns]; // 0,30,60,...,330

        // each lap contains 30 degrees*12 = 360 degree; the pointer stops at the prize's slot
        // whatever slot the last spin left it at
        int increaseDegree = lap * 360 + angle - startDegree % 360;

        // Both pivots are 0.5 relative to the pointer view itself, so it turns about its own
        // centre.
        RotateAnimation rotateAnimation = new RotateAnimation(startDegree,
                startDegree + increaseDegree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        startDegree += increaseDegree;
        // angle / 360 is integer division and is 0 for every entry of angles, so the duration is
        // lap * 500 ms. For example, 7 laps take 3500 ms.
        long time = (angle / 360 + lap) * ONE_WHEEL_TIME;
        rotateAnimation.setDuration(time);
        // Keeps the pointer at its end angle after the animation. Without it the pointer would
        // snap back while startDegree already records the new angle.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
        rotateAnimation.setAnimationListener(al);
        pointIv.startAnimation(rotateAnimation);
    }

    // 填充奖品编号和名称。
    private void setLuck() {
        // Rebuilt from al_id each time, so slot index i yields the id of the i-th prize.
        lotteryStr = new String[al_id.size()];
        int b = al_id.size();
        for (int i = 0; i < b; i++) {
            lotteryStr[i] = al_id.get(i);
            LogUtils.d("-----", "-------al_id:" + al_id.get(i));
        }

        // Only sizes 9, 10, 11 and 12 or more fill labels. With 12 or more names, only the first
        // twelve are shown, and fewer than 9 names leave every label untouched.
        if (l == 9) {
            luck_a.setText(al_name.get(0));
            luck_b.setText(al_name.get(1));
            luck_c.setText(al_name.get(2));
            luck_d.setText(al_name.get(3));
            luck_e.setText(al_name.get(4));
            luck_f.setText(al_name.get(5));
            luck_g.setText(al_name.get(6));
            luck_h.setText(al_name.get(7));
            luck_i.setText(al_name.get(8));
        }
        if (l == 10) {
            luck_a.setText(al_name.get(0));
            luck_b.setText(al_name.get(1));
            luck_c.setText(al_name.get(2));
            luck_d.setText(al_name.get(3));
            luck_e.setText(al_name.get(4));
            luck_f.setText(al_name.get(5));
            luck_g.setText(al_name.get(6));
            luck_h.setText(al_name.get(7));
            luck_i.setText(al_name.get(8));
            luck_j.setText(al_name.get(9));
        }
        if (l == 11) {
            luck_a.setText(al_name.get(0));
            luck_b.setText(al_name.get(1));
            luck_c.setText(al_name.get(2));
            luck_d.setText(al_name.get(3));
            luck_e.setText(al_name.get(4));
            luck_f.setText(al_name.get(5));
            luck_g.setText(al_name.get(6));
            luck_h.setText(al_name.get(7));
            luck_i.setText(al_name.get(8));
            luck_j.setText(al_name.get(9));
            luck_k.setText(al_name.get(10));
        }
        if (l >= 12) {
            luck_a.setText(al_name.get(0));
            luck_b.setText(al_name.get(1));
            luck_c.setText(al_name.get(2));
            luck_d.setText(al_name.get(3));
            luck_e.setText(al_name.get(4));
            luck_f.setText(al_name.get(5));
            luck_g.setText(al_name.get(6));
            luck_h.setText(al_name.get(7));
            luck_i.setText(al_name.get(8));
            luck_j.setText(al_name.get(9));
            luck_k.setText(al_name.get(10));
            luck_l.setText(al_name.get(11));
            LogUtils.d("------set----", "-------set:" + al_name.get(11));
        }

    }

    /**
     * initValues runs first to set context and register for events. Views are found before
     * listeners attach, setupViews supplies pointIv for onCreate, and flashLights starts the timer
     * that onDestroy cancels.
     */
    private void init() {
        initValues();
        loadLuckName();
        initViews();
        initListener();
        loadDataScore();
        loadData();
        loadDataGuiZe();
        setupViews();
        flashLights();
    }

    private void initValues() {
        context = this;
        // Registration is needed for onEventMainThread to receive score refresh events.
        EventBus.getDefault().register(JFSCForActivity.this);

        SharedPreferences preferences_sign = getSharedPreferences(
                getResources().getString(R.string.login_share), Context.MODE_PRIVATE);
        // The stored score is read here, when the activity is created. Later updates from
        // loadDataScore go to the preference, score_num_final and num_score.
        num_score = preferences_sign.getString("score", "");

    }

    private void initViews() {
        bt_buize = (TextView) findViewById(R.id.bt_buize);
        jf_num = (TextView) findViewById(R.id.jf_num);
        back = (ImageView) findViewById(R.id.back);
        luck_duihuan = (RelativeLayout) findViewById(R.id.luck_duihuan);
        help = (TextView) findViewById(R.id.help);
        bt_details = (TextView) findViewById(R.id.bt_details);
        gridview = (customGridView) findViewById(R.id.gridview);
        top = (RelativeLayout) findViewById(R.id.top);

        // 让顶部布局获取焦点。
        top.setFocusable(true);
        top.setFocusableInTouchMode(true);
        top.requestFocus();

        // 外圈奖品名称。
        luck_a = (TextView) findViewById(R.id.luck_a);
        luck_b = (RotateTextView) findViewById(R.id.luck_b);
        luck_c = (RotateTextView) findViewById(R.id.luck_c);
        luck_d = (RotateTextView) findViewById(R.id.luck_d);
        luck_e = (RotateTextView) findViewById(R.id.luck_e);
        luck_f = (RotateTextView) findViewById(R.id.luck_f);
        luck_g = (RotateTextView) findViewById(R.id.luck_g);
        luck_h = (RotateTextView) findViewById(R.id.luck_h);
        luck_i = (RotateTextView) findViewById(R.id.luck_i);
        luck_j = (RotateTextView) findViewById(R.id.luck_j);
        luck_k = (RotateTextView) findViewById(R.id.luck_k);
        luck_l = (RotateTextView) findViewById(R.id.luck_l);
    }

    private void setupViews() {
        lightIv = (ImageView) findViewById(R.id.light);
        pointIv = (ImageView) findViewById(R.id.point);
        wheelIv = (ImageView) findViewById(R.id.main_wheel);

        SoftReference<Bitmap> mBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
                getResources(), R.mipmap.lp_bg));
        wheelIv.setImageBitmap(mBitmap.get());

        SoftReference<Bitmap> point = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
                getResources(), R.mipmap.point));
        pointIv.setImageBitmap(point.get());

        Picasso.with(context).clearCache();

    }

    private void flashLights() {
        // Timer runs its task on its own background thread, first at once and then every 500 ms.
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(tt, 0, 500);
    }

    private void loadLuck() {
        // Sends the draw request with no parameters. The reply is parsed as a list, and the loop
        // leaves id_luck as the id of the last element; an empty list keeps the previous id.
        xutilsHttp.xpostToData(JFSCForActivity.this, "user/drawPrize", null,
                "luck----list", new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson = new Gson();
                        List<LuckJB> appList = gson.fromJson(data,
                                new TypeToken<List<LuckJB>>() {
                                }.getType());
                        for (LuckJB b : appList) {
                            id_luck = b.getId();
                            LogUtils.d("-----", "--返回---角度:" + id_luck);
                        }
                        // The wheel turns to the slot of this draw's prize, once the server has drawn it.
                        initALl();
                    }
                });
    }

    /**
     * Fetches the prize list, appends each id and name, then sets l and fills the slot labels
     * through setLuck.
     */
    private void loadLuckName() {
        xutilsHttp.xpostToData(JFSCForActivity.this, "user/getPrizeList", null,
                "luck----list", new CusCallback() {
                    @Override
                    public void result(String data) {
                        Gson gson = new Gson();
                        List<LuckNameJB> appList = gson.fromJson(data,
                                new TypeToken<List<LuckNameJB>>() {
                                }.getType());

                        for (LuckNameJB b : appList) {
                            al_id.add(b.getId());
                            al_name.add(b.getName());
                        }
                        l = al_name.size();
                        LogUtils.d("----------------", "-----------al_id:" + al_id.size() + "---------------al_name:" + al_name.size());

                        setLuck();

                    }
                });

    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");

        xutilsHttp.xpostToData(JFSCForActivity.this, "user/scoreGoodsList", null,
                "积分--商品--list", new CusCallback() {
                    @Override
                    public void result(String data) {

                        Gson gson = new Gson();
                        final List<JFGiftJB> appList = gson.fromJson(data,
                                new TypeToken<List<JFGiftJB>>() {
                                }.getType());

                        // The adapter receives the parsed list, and the click handler indexes the
                        // same list by grid position.
                        adapter = new JFGiftForAdapter(context, appList);
                        gridview.setAdapter(adapter);
                        if (appList.size() > 1) {
                            LogUtils.d("sss", appList.get(1).getScore());
                        }

                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view,
                                                    int i, long l) {
                                Intent intent = new Intent(context,
                                        GiftForDetailsActivity.class);
                                intent.putExtra("id", appList.get(i).getId());

                                // Example: price 500 against score 300 adds the bt_score extra so
                                // the detail screen knows points are short. Before the profile
                                // reply, score_num_final is "0", so every item priced above 0 is
                                // flagged.
                                String score_num = appList.get(i).getScore();
                                int sn = Integer.valueOf(score_num);
                                int sn_final = Integer.valueOf(score_num_final);
                                if (sn > sn_final) {
                                    intent.putExtra("bt_score", "积分不足");
                                }

                                startActivity(intent);
                            }
                        });

                    }
                });
    }

    /**
     * Called at start, after each spin and on a "jf_jfsc_dh" event. It takes the score from the
     * first element of the reply.
     */
    private void loadDataScore() {
        xutilsHttp.xpostToData(JFSCForActivity.this, "user/getProfile", null, "积分商城--获取积分----list",
                new CusCallback() {
                    @Override
                    public void result(String data) {

                        Gson gson = new Gson();
                        List<Score_JFSC_JB> appList = gson.fromJson(data,
                                new TypeToken<List<Score_JFSC_JB>>() {
                                }.getType());
                        score_num_final = appList.get(0).getScore();
                        // Keeps the tap check in num_score consistent with the displayed score.
                        num_score = score_num_final;
                        LogUtils.d("-----score_num_final----", "----score_num_final:" + score_num_final);

                        jf_num.setText(score_num_final);

                        // 保存积分
                        SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.login_share), Context.MODE_PRIVATE).edit();
                        editor.putString("score", score_num_final);
                        // commit writes the preference synchronously, so the next initValues read
                        // sees this score.
                        editor.commit();

                    }
                });
    }

    /**
     * Fetches the rules text and keeps the first element's use_score_rule in guize for the rules
     * dialog.
     */
    private void loadDataGuiZe() {
        xutilsHttp.xpostToData(JFSCForActivity.this, "index/getWordsInfo", null, "积分--guize--list",
                new CusCallback() {
                    @Override
                    public void result(String data) {

                        Gson gson = new Gson();
                        List<Score_GuiZe_JB> appList = gson.fromJson(data,
                                new TypeToken<List<Score_GuiZe_JB>>() {
                                }.getType());
                        guize = appList.get(0).getUse_score_rule();

                    }
                });
    }

    private void show_dialog_a() {
        CustomDialogU.Builder builder = new CustomDialogU.Builder(context);
        builder.setTitle("活动规则");
        builder.setMessage(guize);

        // The negative button has an empty label and only dismisses the dialog.
        builder.setNegativeButton("",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void initListener() {

        bt_buize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dialog_a();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HelpForActivity.class);
                startActivity(intent);
            }
        });

        bt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JFForDetailsForActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs when a spin animation ends, turning the final angle back into a prize.
     */
    private Animation.AnimationListener al = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {

            // The slot is taken from the total rotation: every spin ends at its prize's angle, so
            // startDegree % 360 is that angle. Example: 5*360 + 90 = 1890, 1890 % 360 = 90,
            // 90 / 30 = 3, giving lotteryStr[3].
            String name = lotteryStr[startDegree % 360 / 30];

            // Shows the score known before this spin. loadDataScore below then fetches the updated
            // value.
            jf_num.setText(score_num_final);
            // Tells other subscribers that the score changed. This activity's own handler reacts
            // only to "jf_jfsc_dh", so it ignores this post.
            EventBus.getDefault().post(new EventBean("jf_jfsc"));
            loadDataScore();

            // The prize id minus one indexes al_name. For example, id "4" shows al_name.get(3).
            int n = Integer.parseInt(name) - 1;
            LogUtils.d("---中了--", "----哈哈--中了：" + al_name.get(n));
            Toast.makeText(context, al_name.get(n), Toast.LENGTH_LONG).show();
        }
    };


    //--------------------------------------------EventBus-----------------------------------------
    @Subscribe
    public void onEventMainThread(EventBean event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();

        // Only "jf_jfsc_dh" triggers a score reload. Every other message, including this
        // activity's own "jf_jfsc", is ignored.
        if ("jf_jfsc_dh".equals(event.getMsg())) {
            loadDataScore();
        }
    }
}

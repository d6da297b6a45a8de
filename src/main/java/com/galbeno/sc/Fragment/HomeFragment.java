/*
 * Builds the home screen from several server requests: a banner carousel, a news marquee, a
 * flash-sale grid with a countdown, recommended brands, recommended stores, an expiring-coupon
 * notice and the user's latest car. Each tapped item or button becomes an Activity launch.
 * onCreateView registers with EventBus, starts the first requests and binds views through
 * initView. onResume refreshes the login flag, the token and the car card, and onDestroyView
 * unregisters and cancels the countdown. Every request goes through xutilsHttp.xpostToData, whose
 * CusCallback parses the JSON string with Gson and updates views. Flash-sale state (m_list,
 * end_time, b_m, mct, adapter_ms) is shared between miaoshaView and the EventBus handler, which
 * switches the grid into its started state.
 */
package com.galbeno.sc.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunfusheng.marqueeview.MarqueeView;
import com.galbeno.sc.Activity.BaoKaoJiaXiaoForDetailsActivity;
import com.galbeno.sc.Activity.ChexianActivity;
import com.galbeno.sc.Activity.ChoiceDetailActivity;
import com.galbeno.sc.Activity.ChongzhiActivity;
import com.galbeno.sc.Activity.DianpuActivity;
import com.galbeno.sc.Activity.DianpuSearch;
import com.galbeno.sc.Activity.ExclusiveActivity;
import com.galbeno.sc.Activity.GetYouhqActivity;
import com.galbeno.sc.Activity.GoRechargeActivity;
import com.galbeno.sc.Activity.IndexSearchForGoodsActivity;
import com.galbeno.sc.Activity.KaBuyActivity;
import com.galbeno.sc.Activity.LoginForActivity;
import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Activity.MiaoShaActivity;
import com.galbeno.sc.Activity.MyCarForWDACActivity;
import com.galbeno.sc.Activity.NewJYKchongzActivity;
import com.galbeno.sc.Activity.PinpaiGoods;
import com.galbeno.sc.Activity.ShopingDetailActivity;
import com.galbeno.sc.Activity.SingInActivity;
import com.galbeno.sc.Activity.StoreDetailsForActivity;
import com.galbeno.sc.Activity.StoreDetailsProForActivity;
import com.galbeno.sc.Activity.YHQForActivity;
import com.galbeno.sc.Activity.Yikatong;
import com.galbeno.sc.Adapter.FaxianAp2;
import com.galbeno.sc.Adapter.MiaoshaGvAdapter;
import com.galbeno.sc.Adapter.PinpaiAp;
import com.galbeno.sc.Adapter.TeJiaAp;
import com.galbeno.sc.Bean.BanerBean;
import com.galbeno.sc.Bean.IsShowActivityBean;
import com.galbeno.sc.Bean.LastAddCarJB;
import com.galbeno.sc.Bean.MiaoshaBean;
import com.galbeno.sc.Bean.NewsForJB;
import com.galbeno.sc.Bean.PinpaiBean;
import com.galbeno.sc.Bean.SCityBean;
import com.galbeno.sc.Bean.StoreJB;
import com.galbeno.sc.Bean.TejiaBean;
import com.galbeno.sc.Bean.YHQNumBean;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.Custom.OneCarWashDialog;
import com.galbeno.sc.Custom.RollHeaderView;
import com.galbeno.sc.Custom.customGridView;
import com.galbeno.sc.Custom.customListview;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.FragmentForLeftRight.LeftFragment;
import com.galbeno.sc.FragmentForLeftRight.LeftRightFragmentAdapter;
import com.galbeno.sc.FragmentForLeftRight.RightFragment;
import com.galbeno.sc.R;
import com.galbeno.sc.SoftListview.CityActivity;
import com.galbeno.sc.Utils.LogUtils;
import com.galbeno.sc.Utils.MyCountDownTimer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import it.sephiroth.android.library.picasso.MemoryPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds view references bound in initView plus data copied from responses, so click listeners
 * created in one callback can read values stored by another.
 */
public class HomeFragment extends Fragment {
    /**
     * These tab icons and labels come from the hosting Activity's layout, not this fragment's,
     * which lets the lin_xiche click recolor the bottom bar when it swaps in the store screen.
     */
    ImageView bt_home, bt_store, bt_ourself;
    TextView tv_ourself, tv_store, tv_home;
    /**
     * Empty placeholders that loadLeftRightFragment overwrites with LeftFragment and RightFragment
     * before the pager receives its adapter.
     */
    android.support.v4.app.Fragment fragment1 = new android.support.v4.app.Fragment();
    android.support.v4.app.Fragment fragment2 = new android.support.v4.app.Fragment();
    private ImageView add_image;
    private LinearLayout ll_addcar_d;
    private TextView default_text;
    private ImageView iv_home_logo;
    private ImageView dot_left, dot_right;
    TextView txt_tishi;
    private LinearLayout lin_xiche;
    private LinearLayout chongzhika_lv;
    private LinearLayout lv_xicheka;
    private LinearLayout lv_yikatong;
    private LinearLayout lv_baoyangka;
    FrameLayout frame;
    ScrollView scrollView;
    private TextView tv_mycar;
    private ViewPager mPager;
    TextView tv_m, tv_x, tv_f;
    /**
     * Both hold seconds as decimal strings: cur_time comes from datas and end_time from the
     * flash-sale session. end_time is kept so the EventBus handler can compute the remaining time
     * after the session response has been handled.
     */
    String cur_time, end_time;
    MiaoshaGvAdapter adapter_ms;
    /**
     * Flash-sale items from the latest session response. Grid tap positions index straight into
     * this list, so it has to stay the same list the adapter was built with.
     */
    List<MiaoshaBean.ListBean> m_list;
    customGridView m_gridView;
    /**
     * Set true only when the session status is "1" or when the start event arrives, and false for
     * every other status. The grid tap listener from miaoshaView and the more_miaosha button both
     * read it.
     */
    boolean b_m;
    private View vv;
    private RelativeLayout re_title;
    private TextView youhuiyuqn_tv;
    private TextView tuijian_no;
    MarqueeView marqueeView;
    /**
     * Parallel to the marquee titles: index i holds the id and the collection flag of title i, and
     * the marquee click listener reads both by the tapped position.
     */
    private List<String> title_list_id = new ArrayList<>();
    private List<Boolean> title_list_is = new ArrayList<>();
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private String msg;
    /**
     * Reassigned each time a countdown starts. onDestroyView cancels only the timer held here at
     * that moment.
     */
    MyCountDownTimer mct;
    /**
     * Recommended stores from faxianView. The store list's click listener reads this field at tap
     * time rather than a captured copy.
     */
    private List<StoreJB.ListBean> list;
    private SharedPreferences sp;
    private String token;
    /**
     * Snapshot of the "islogin" preference, refreshed in onCreateView and onResume. Banner types
     * 10 to 13 and the message button branch on it; the car buttons read the preference afresh
     * instead.
     */
    private Boolean isLogin = false;
    private RelativeLayout add_mycar;
    /**
     * Filled by the isShowActivity response and forwarded when iv_1 is tapped; it stays null until
     * that response has been handled.
     */
    private String link;
    private ImageView iv_1;
    /**
     * Shared by the iv_1 click and the flash-sale grid click from miaoshaView; each sets it just
     * before its own startActivity.
     */
    private Intent intent;
    private String nickname;
    private String avatar;
    private String otherId;
    private String username;
    private String jump_link;
    private String link_title;
    /**
     * Read as strings from the "city" preferences, empty when nothing is saved, and forwarded to
     * OneCarWashDialog and to the ExclusiveActivity banner target.
     */
    private String lat;
    private String lng;

    public HomeFragment() {
        // Required empty public constructor

    }

    /**
     * loadIsShow and getYHQ start before initView, yet their callbacks use iv_1 and youhuiyuqn_tv,
     * which this method binds later. They therefore rely on each response arriving after
     * onCreateView has returned. loadLeftRightFragment must come after initView because it uses
     * mPager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // 注册EventBus
        EventBus.getDefault().register(this);
        //获取活动的信息
        loadIsShow();
        //获取优惠券的个数
        getYHQ();
        initView(v);
        loadLeftRightFragment();
        //初始化新闻
        loadNews();
        // The login preferences give the initial isLogin and token; onResume reads them again so a
        // login done on another screen is seen when the user returns.
        sp = getActivity().getSharedPreferences(getResources().getString(R.string.login_share), Activity.MODE_PRIVATE);
        isLogin = sp.getBoolean("islogin", false);
        token = sp.getString("token", "");
        // This local sp shadows the field and opens the invite preferences instead. The iv_1
        // listener captures it and reads "keytype" at tap time, while the field keeps pointing at
        // the login preferences.
        final SharedPreferences sp = getActivity().getSharedPreferences(getResources().getString(R.string.share_invite), Activity.MODE_PRIVATE);
        SharedPreferences city = getActivity().getSharedPreferences("city", Activity.MODE_PRIVATE);
        // The coordinates stored at this point are the ones sent with both the iv_1 intent and
        // banner type 13, because lat and lng are not read again after onCreateView.
        lat = city.getString("Latitude", "");
        lng = city.getString("Longitude", "");
        iv_1 = (ImageView) v.findViewById(R.id.iv_1);
        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // link is copied at tap time, so the value from the most recent isShowActivity
                // response is used, or null if that response has not been handled yet.
                jump_link = link;
                intent = new Intent(getActivity(), OneCarWashDialog.class);
                intent.putExtra("keytype", sp.getString("keytype", ""));
                intent.putExtra("link_title", link_title);
                intent.putExtra("jump_link", jump_link);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("token", token);
                startActivity(intent);
            }
        });



        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the latest car whenever the fragment comes back to the foreground, so a car
        // added on another screen shows up on return.
        loadData();
        scrollView.smoothScrollTo(0, 0);//解决拉滚动条的问题
        // Requesting focus on the title view at the top keeps focus away from lower children,
        // which would otherwise make the ScrollView scroll to them once it regains focus.
        vv.setFocusable(true);
        vv.setFocusableInTouchMode(true);
        vv.requestFocus();
        // Refreshing isLogin and token here means the banner login checks and the token sent to
        // ExclusiveActivity match the current login state after the user returns.
        sp = getActivity().getSharedPreferences(getResources().getString(R.string.login_share), Activity.MODE_PRIVATE);
        isLogin = sp.getBoolean("islogin", false);
        token = sp.getString("token", "");

    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so each view lifetime is
        // subscribed exactly once. Cancelling mct stops further ticks from writing into tv_x, tv_f
        // and tv_m after the view is gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mct != null) {
            mct.cancel();
        }
    }

    //----------------------这里是跑马灯----------------------------


    private void initNews(View v) {
        // Puts five fixed strings into the marquee. Unlike loadNews it adds nothing to
        // title_list_id or title_list_is.
        marqueeView = (MarqueeView) v.findViewById(R.id.marqueeView);
        List<String> info = new ArrayList<>();
        info.add("999999999999999999999999999");
        info.add("22222222222222222");
        info.add("11111111111111");
        info.add("4444444444444");
        info.add("66666666666666666");
        marqueeView.startWithList(info);

    }

    private void loadIsShow() {
        // Sends no parameters. Only the value "1" for is_show makes iv_1 visible; any other value
        // leaves its visibility unchanged, while link and link_title are stored either way.
        xutilsHttp.xpostToData(getActivity(), "init/isShowActivity", null, "", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                IsShowActivityBean appL = gson.fromJson(data, IsShowActivityBean.class);
                String is_show = appL.getIs_show();
                link = appL.getLink();
                link_title = appL.getLink_title();
                if ("1".equals(is_show)) {
                    iv_1.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * Asks for recommended posts with is_recommend set to "1" and reads titles only from the list
     * inside the first element of the response.
     */
    private void loadNews() {

        Map<String, String> m = new HashMap<>();
        m.put("is_recommend", "1");
        xutilsHttp.xpostToData(getActivity(), "forum/forum_index", m, "------news-----", new CusCallback() {
            @Override
            public void result(String data) {

                // title_list is created fresh for each response, and after the loop index i of all
                // three lists describes the same post. Example: the third title shown has position
                // 2, so its click reads title_list_id.get(2) and title_list_is.get(2).
                List<String> title_list = new ArrayList<>();
                title_list_id.clear();
                title_list_is.clear();
                Gson gson = new Gson();
                List<NewsForJB> appList = gson.fromJson(data, new TypeToken<List<NewsForJB>>() {
                }.getType());
                for (int i = 0; i < appList.get(0).getList().size(); i++) {
                    String titles = appList.get(0).getList().get(i).getTitle();
                    String id = appList.get(0).getList().get(i).getId();
                    boolean is = appList.get(0).getList().get(i).is_collection();
                    // These lists are cleared at the start of each load, so they stay in step with
                    // the titles.
                    title_list_id.add(id);
                    title_list_is.add(is);

                    title_list.add(titles);
                }
                // Replaces whatever the marquee was showing with the new titles, which keeps its
                // positions aligned with the freshly rebuilt id and flag lists.
                marqueeView.startWithList(title_list);
            }
        });
    }

    private void loadLeftRightFragment() {

        // The pager gets exactly two pages, index 0 for LeftFragment and index 1 for
        // RightFragment.
        List<android.support.v4.app.Fragment> subFragment = new ArrayList<android.support.v4.app.Fragment>();
        fragment1 = new LeftFragment();
        subFragment.add(fragment1);
        fragment2 = new RightFragment();
        subFragment.add(fragment2);
        // The adapter is given MainActivity's support fragment manager, so this cast requires the
        // host Activity to be MainActivity.
        LeftRightFragmentAdapter adapter = new LeftRightFragmentAdapter(getActivity(), ((MainActivity) getActivity()).getSupportFragmentManager(), subFragment);
        mPager.setAdapter(adapter);
        final int size = mPager.getCurrentItem();

    }

    private void initView(View v) {
        // These lookups search the Activity's view tree, which means the bottom bar has to be
        // inflated in the Activity before this fragment's view is created.
        bt_home = (ImageView) getActivity().findViewById(R.id.bt_home);
        bt_store = (ImageView) getActivity().findViewById(R.id.bt_store);
        bt_ourself = (ImageView) getActivity().findViewById(R.id.bt_ourself);
        tv_ourself = (TextView) getActivity().findViewById(R.id.tv_ourself);
        tv_store = (TextView) getActivity().findViewById(R.id.tv_store);
        tv_home = (TextView) getActivity().findViewById(R.id.tv_home);

        //init新闻
        marqueeView = (MarqueeView) v.findViewById(R.id.marqueeView);


        // The position passed in is the marquee item index. It matches the id and flag lists only
        // after loadNews has filled them; before that both lists are empty.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent = new Intent(getActivity(), ChoiceDetailActivity.class);
                String s = title_list_id.get(position);
                intent.putExtra("id", s);
                boolean b = title_list_is.get(position);
                intent.putExtra("collect", b);
                startActivity(intent);
            }
        });


        mPager = (ViewPager) v.findViewById(R.id.home_life_viewPager);
        // All three callbacks are empty, so page changes have no effect on this fragment's state.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        tv_x = v.findViewById(R.id.tv_x);
        tv_f = v.findViewById(R.id.tv_f);
        tv_m = v.findViewById(R.id.tv_m);
        add_mycar = (RelativeLayout) v.findViewById(R.id.re_mycar);
        txt_tishi = (TextView) v.findViewById(R.id.txt_tishi);
        lin_xiche = (LinearLayout) v.findViewById(R.id.lin_xiche);
        chongzhika_lv = (LinearLayout) v.findViewById(R.id.chongzhika_lv);
        lv_xicheka = (LinearLayout) v.findViewById(R.id.lv_xicheka);
        lv_yikatong = (LinearLayout) v.findViewById(R.id.lv_yikatong);
        lv_baoyangka = (LinearLayout) v.findViewById(R.id.lv_baoyangka);

        // Each of these calls only starts a request and wires a view. An exception thrown while
        // issuing them is printed, and initView still goes on to bind the remaining views.
        try {

            // The banner callback adds its carousel to frame, which is bound a few steps below, so
            // it depends on the response arriving after initView finishes.
            post_baner();
            miaoshaView(v);
            pinpaiView(v);
            faxianView(v);

        } catch (Exception e) {
            e.printStackTrace();
        }
        frame = (FrameLayout) v.findViewById(R.id.frame);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        // Scrolling back to the top here keeps the first screen starting at the banner once the
        // content has been laid out.
        scrollView.smoothScrollTo(0, 0);//解决拉滚动条的问题
        vv = v.findViewById(R.id.view1_title);
        vv.setFocusable(true);
        vv.setFocusableInTouchMode(true);
        vv.requestFocus();

        tv_mycar =  v.findViewById(R.id.tv_mycar);
        youhuiyuqn_tv = v.findViewById(R.id.youhuiyuqn_tv);
        default_text = v.findViewById(R.id.default_text);
        iv_home_logo = v.findViewById(R.id.iv_home_logo);
        ll_addcar_d = v.findViewById(R.id.ll_addcar_d);
        add_image = (ImageView) v.findViewById(R.id.add_image);
        tuijian_no = v.findViewById(R.id.tuijian_no);
         // This local shadows the field but is found with the same id, so the listener set on it
         // below is attached to the same view object the field refers to.
         TextView tv_mycar = (TextView)v.findViewById(R.id.tv_mycar);
        RelativeLayout re_chexian = (RelativeLayout) v.findViewById(R.id.re_chexian);
        RelativeLayout re_daiban = (RelativeLayout) v.findViewById(R.id.re_daiban);
        RelativeLayout re_jiaxiao = (RelativeLayout) v.findViewById(R.id.re_jiaxiao);
        RelativeLayout re_jiuyuan = (RelativeLayout) v.findViewById(R.id.re_jiuyuan);
        RelativeLayout re_daijia = (RelativeLayout) v.findViewById(R.id.re_daijia);
        RelativeLayout re_chaxun = (RelativeLayout) v.findViewById(R.id.re_chaxun);
        RelativeLayout re_chongzhi = (RelativeLayout) v.findViewById(R.id.re_chongzhi);
        RelativeLayout re_more = (RelativeLayout) v.findViewById(R.id.re_more);
        re_title = (RelativeLayout) v.findViewById(R.id.re_title);
        LinearLayout ll_local = (LinearLayout) v.findViewById(R.id.ll_local);
        ImageView message = (ImageView) v.findViewById(R.id.message);
        RelativeLayout re_search = (RelativeLayout) v.findViewById(R.id.re_search);
        ImageView erweima = (ImageView) v.findViewById(R.id.erweima);

        RelativeLayout more_miaosha = (RelativeLayout) v.findViewById(R.id.more_miaosha);
        RelativeLayout more_tejia = (RelativeLayout) v.findViewById(R.id.more_tejia);

        // The coupon notice shakes with the R.anim.shake animation even while it is hidden; getYHQ
        // later decides whether it is shown.
        Animation anim = AnimationUtils.loadAnimation(getActivity(),R.anim.shake);
        youhuiyuqn_tv.startAnimation(anim);


        // All of these buttons share the single listener click, which tells them apart by view id.
        tv_mycar.setOnClickListener(click);
        youhuiyuqn_tv.setOnClickListener(click);
        message.setOnClickListener(click);
        re_search.setOnClickListener(click);
        erweima.setOnClickListener(click);
        add_mycar.setOnClickListener(click);

        lin_xiche.setOnClickListener(click);
        chongzhika_lv.setOnClickListener(click);
        lv_xicheka.setOnClickListener(click);
        lv_yikatong.setOnClickListener(click);
        lv_baoyangka.setOnClickListener(click);
        ll_local.setOnClickListener(click);
        more_miaosha.setOnClickListener(click);
        more_tejia.setOnClickListener(click);

        TextView tv_dingwei = (TextView) v.findViewById(R.id.dingwei);
        // The cached city name is shown immediately and also sent to setCity with an empty id; the
        // server's answer then overwrites the cached name and id.
        SharedPreferences sp = getActivity().getSharedPreferences("city", Activity.MODE_PRIVATE);

        tv_dingwei.setText(sp.getString("cityName", ""));
        setCity(sp.getString("cityName", ""), "" );

        //监听滚动条的高度，动态设置标题栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                    // i2 is the new vertical scroll offset in pixels. At 400 the drawable is
                    // applied, at 0 the plain color returns, and at 200 neither branch runs, so
                    // the last background set stays in place.
                    if (i2 >= 363) {
                        re_title.setBackgroundResource(R.drawable.home_frag_bg);
                    }
                    if (i2 <= 0) {
                        re_title.setBackgroundResource(R.color.view_bg);
                    }
                }
            });
        }
    }

    //设置城市
    private void setCity(String name, String id) {
        // Only the first element of the response is read, and its name and id replace the cached
        // "cityName" and "cityId". commit writes the change synchronously.
        Map<String, String> m = new HashMap<>();
        m.put("city_name", name);
        m.put("city_id", id);
        xutilsHttp.xpostToData(getActivity(), "index/setCity", m, "设置城市", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<SCityBean> appList = gson.fromJson(data, new TypeToken<List<SCityBean>>() {
                }.getType());
                SharedPreferences.Editor e = getActivity().getSharedPreferences("city", Activity.MODE_PRIVATE).edit();
                e.putString("cityName", appList.get(0).getName());
                e.putString("cityId", appList.get(0).getId());
                e.commit();

            }
        });

    }

    /**
     * Offers two search targets: entry 0 hands off to MainActivity.toShopping and entry 1 opens
     * DianpuSearch. Any other index does nothing.
     */
    private void search_dialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

        b.setTitle("选择搜索选项");
        String[] items = new String[]{"搜索商品", "搜索店铺"};
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        MainActivity m = (MainActivity) getActivity();
                        m.toShopping();
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), DianpuSearch.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        Dialog dialog = b.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();

        // With TOP gravity, a y of 200 places the dialog 200 pixels below the top edge instead of
        // centering it vertically.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        l.y = 200;

        dialog.getWindow().setAttributes(l);
        dialog.show();
    }

    //---------------------秒杀---------------------------------
    private void miaoshaView(View v) {
        // The grid is found once and stored in m_gridView, so that the EventBus handler can later
        // swap its click listener.
        m_gridView = (customGridView) v.findViewById(R.id.gv_miaosha);
        Map<String, String> m = new HashMap<>();
        m.put("page", "1");

        // Sends no parameters and uses only the first session in the response together with that
        // session's item list.
        xutilsHttp.xpostToData(getActivity(), "mall/getSeckillSessionList160", null, "秒杀", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<MiaoshaBean> appList = gson.fromJson(data, new TypeToken<List<MiaoshaBean>>() {
                }.getType());
                System.out.println("秒杀数据:" + data);
                MiaoshaBean.SessionBean sBean = appList.get(0).getSession();
                String id = sBean.getId();
                String start_time = sBean.getStart_time();
                end_time = sBean.getEnd_time();
                Date cur_date = new Date(System.currentTimeMillis());
                // cur_time is the device clock in whole seconds, compared later against the
                // session's start_time and end_time, which are parsed as integers.
                cur_time = datas(cur_date);
                LogUtils.d("curTime", cur_time);
                LogUtils.d("endTime", end_time);
                String status = sBean.getStatus();

                m_list = appList.get(0).getList();

                // Sizes the grid as a single horizontal row. Example: 4 items at density 2.0 make
                // the grid 4 × 130 × 2 = 1040 pixels wide with columns of 126 × 2 = 252 pixels and
                // 5-pixel spacing. 130 dp per item leaves room for the spacing between the 126 dp
                // columns.
                int s = m_list.size();
                int columnWidth = 126;
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                float density = dm.density;

                int ss = (int) (s * 130 * density);
                int w = (int) (columnWidth * density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ss, LinearLayout.LayoutParams.MATCH_PARENT);
                m_gridView.setLayoutParams(params);
                m_gridView.setColumnWidth(w);
                m_gridView.setHorizontalSpacing(5);
                m_gridView.setStretchMode(GridView.NO_STRETCH);
                // Setting the column count to the item count keeps every item in one row, which is
                // why the width above grows with the list size.
                m_gridView.setNumColumns(s);
                // The adapter receives the session status as well as the list, and setStart
                // switches it to the started state when the status is "1".
                adapter_ms = new MiaoshaGvAdapter(getActivity(), m_list, true, status);
                m_gridView.setAdapter(adapter_ms);
                // Status "0" counts down to start_time and status "1" counts down to end_time; any
                // other status starts no timer and leaves taps blocked.
                if ("0".equals(status)) {
                    txt_tishi.setText("(未开始)");
                    b_m = false;
                    // The remaining seconds are multiplied by 1000 for the timer. Example:
                    // start_time 1000 and cur_time 940 give 60 seconds, so the timer runs 60000 ms
                    // with 1000 ms ticks. Integer.valueOf throws NumberFormatException if either
                    // string is not a plain integer.
                    int s_t = Integer.valueOf(start_time) - Integer.valueOf(cur_time);
                    LogUtils.d("s_t", "" + s_t);
                    // The final argument, "0" here and "1" in the running branch, is passed
                    // through to MyCountDownTimer together with the three text views it updates.
                    mct = new MyCountDownTimer(getActivity(), s_t * 1000, 1000, tv_x, tv_f, tv_m, "0");
                    mct.start();
                } else if ("1".equals(status)) {
                    txt_tishi.setText("(正在秒杀)");
                    adapter_ms.setStart();
                    int e_t = Integer.valueOf(end_time) - Integer.valueOf(cur_time);
                    mct = new MyCountDownTimer(getActivity(), e_t * 1000, 1000, tv_x, tv_f, tv_m, "1");
                    mct.start();
                    b_m = true;//表示可以点击了
                } else {

                    b_m = false;
                }
                m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // b_m is read at tap time, so a tap before the session has started only
                        // shows a toast.
                        if (!b_m) {
                            Toast.makeText(getActivity(), "秒杀未开始", Toast.LENGTH_SHORT).show();

                        } else {
                            String name = m_list.get(position).getName();
                            String imageUrl = m_list.get(position).getImg_url();
                            String goods_number = m_list.get(position).getGoods_number();
                            String goodsId = m_list.get(position).getId();
                            String none_postage = m_list.get(position).getNone_postage();
                            String sold_count = m_list.get(position).getSold_count();
                            String original_price = m_list.get(position).getOriginal_price();
                            String price = m_list.get(position).getPrice();
                            String merchant_id = m_list.get(position).getMerchant_id();
                            String content = m_list.get(position).getContent();
                            String shopId = m_list.get(position).getId();
                            String seckill_product_id = m_list.get(position).getSeckill_product_id();
                            String old_price = m_list.get(position).getOld_price();
                            String type = m_list.get(position).getType();
                            // Type "4" opens ShopingDetailActivity; every other type opens
                            // KaBuyActivity, which also receives the item id under "id". Both
                            // targets then receive the same set of extras.
                            if ("4".equals(type)) {
                                intent = new Intent(getActivity(), ShopingDetailActivity.class);//商品的
                            } else {
                                intent = new Intent(getActivity(), KaBuyActivity.class);//卡购买的
                                intent.putExtra("id", shopId);
                            }
                            intent.putExtra("goodsId", shopId);
                            intent.putExtra("seckill_product_id", seckill_product_id);
                            intent.putExtra("name", name);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("goods_number", goods_number);
                            intent.putExtra("goodsId", goodsId);
                            intent.putExtra("postage", none_postage);
                            intent.putExtra("sold_count", sold_count);
                            intent.putExtra("price", price);
                            intent.putExtra("old_price", old_price);
                            intent.putExtra("original_price", original_price);
                            intent.putExtra("merchant_id", merchant_id);
                            intent.putExtra("content", content);
                            startActivity(intent);
                        }
                    }
                });

            }

        });

    }

    //时间戳的转化
    public String datas(Date s) {
        try {

            long s1 = s.getTime();
            // Example: 1234567890123 ms becomes "1234567890", which is whole seconds for any
            // 13-digit millisecond value. A value with fewer than ten digits makes substring
            // throw, and the method then returns null.
            return String.valueOf(s1).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //接受到EventBus发过来的消息，处理消息
    @Subscribe
    public void onEventMainThread(EventBean event) {
        // Every event is logged, but only the message "秒杀开始" changes state. Anything else leaves
        // the flash-sale views untouched.
        msg = "onEventMainThread收到了消息：" + event.getMsg();
        LogUtils.d("eventBus", msg);
        if ("秒杀开始".equals(event.getMsg())) {
            txt_tishi.setText("(正在秒杀)");
            // end_time is the value stored by the last miaoshaView response and must be set
            // before this event arrives. The remaining time is measured from the current time.
            cur_time = datas(new Date(System.currentTimeMillis()));
            // Example: end_time 2000 and a current time of 1900 give 100 seconds, so the timer
            // runs 100000 ms. end_time still being null would make Integer.valueOf throw here.
            int e_t = Integer.valueOf(end_time) - Integer.valueOf(cur_time);
            // The new timer is stored in mct, so onDestroyView cancels this one rather than the
            // timer that was started in miaoshaView.
            mct = new MyCountDownTimer(getActivity(), e_t * 1000, 1000, tv_x, tv_f, tv_m, "1");
            mct.start();
            // adapter_ms must already exist from the session response; the call switches the grid
            // items to their started state.
            adapter_ms.setStart();
            b_m = true;
            // This listener replaces the one set in miaoshaView. It opens the screen matching the
            // item type, and has no b_m check, because b_m was just set true.
            m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    String name = m_list.get(position).getName();
                    String imageUrl = m_list.get(position).getImg_url();
                    String goods_number = m_list.get(position).getGoods_number();
                    String goodsId = m_list.get(position).getId();
                    String none_postage = m_list.get(position).getNone_postage();
                    String sold_count = m_list.get(position).getSold_count();
                    String original_price = m_list.get(position).getOriginal_price();
                    String price = m_list.get(position).getPrice();
                    String merchant_id = m_list.get(position).getMerchant_id();
                    String content = m_list.get(position).getContent();
                    String seckill_product_id = m_list.get(position).getSeckill_product_id();
                    String type = m_list.get(position).getType();
                    Intent intent;
                    // Only type "4" goes to ShopingDetailActivity; the rest go to KaBuyActivity
                    // with the item id also under "id", matching the routing in miaoshaView.
                    if ("4".equals(type)) {
                        intent = new Intent(getActivity(), ShopingDetailActivity.class);//商品的
                    } else {
                        intent = new Intent(getActivity(), KaBuyActivity.class);//卡购买的
                        intent.putExtra("id", goodsId);
                    }
                    intent.putExtra("seckill_product_id", seckill_product_id);
                    intent.putExtra("name", name);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("goods_number", goods_number);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("postage", none_postage);
                    intent.putExtra("sold_count", sold_count);
                    intent.putExtra("price", price);
                    intent.putExtra("original_price", original_price);
                    intent.putExtra("merchant_id", merchant_id);
                    intent.putExtra("content", content);
                    startActivity(intent);
                }
            });

        }

    }

    //------------------天天特价---------------------------------
    private void tejiaView(View v) {
        // Requests page 1 of the daily-deal list (is_dayday = "1") and reads items from the first
        // response element only.
        final customGridView gridView = (customGridView) v.findViewById(R.id.gv_tejia);
        Map<String, String> m = new HashMap<>();
        m.put("page", "1");
        m.put("is_dayday", "1");
        xutilsHttp.xpostToData(getActivity(), "mall/ShopList", m, "天天特价", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<TejiaBean> appList = gson.fromJson(data, new TypeToken<List<TejiaBean>>() {
                }.getType());
                final List<TejiaBean.ListBean> list = appList.get(0).getList();
                TeJiaAp ap = new TeJiaAp(getActivity(), list);
                try {
                    gridView.setAdapter(ap);
                } catch (Exception e) {
                }


                // Each tapped item opens ShopingDetailActivity. The listener captures the final
                // list from this response, so positions index into that exact list.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String name = list.get(position).getName();
                        String imageUrl = list.get(position).getImg_url();
                        String goods_number = list.get(position).getGoods_number();
                        String goodsId = list.get(position).getId();
                        String none_postage = list.get(position).getNone_postage();
                        String sold_count = list.get(position).getSold_count();
                        String original_price = list.get(position).getOriginal_price();
                        String price = list.get(position).getPrice();
                        String merchant_id = list.get(position).getMerchant_id();
                        String content = list.get(position).getContent();
                        final Intent intent = new Intent(getActivity(), ShopingDetailActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("goods_number", goods_number);
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("postage", none_postage);
                        intent.putExtra("sold_count", sold_count);
                        intent.putExtra("price", price);
                        intent.putExtra("original_price", original_price);
                        intent.putExtra("merchant_id", merchant_id);
                        intent.putExtra("content", content);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    //获取优惠券的个数
    private void getYHQ() {
        // Sends no parameters and reads the count from the first element. Example: a count of 3
        // shows the notice with 3 in its text, while a count of 0 hides the notice.
        xutilsHttp.xpostToData(getActivity(), "coupon/isoldcoupon", null, "获取优惠券的数量", new CusCallback() {
            @Override
            public void result(String data) {
                Gson g = new Gson();
                List<YHQNumBean> applist = g.fromJson(data, new TypeToken<List<YHQNumBean>>() {
                }.getType());
                String number = String.valueOf(applist.get(0).getCount());
                // The count is compared as text, so only a value that converts exactly to "0"
                // hides the notice.
                if (!"0".equals(number)) {


                    youhuiyuqn_tv.setVisibility(View.VISIBLE);
                    youhuiyuqn_tv.setText("您有" + applist.get(0).getCount() + "优惠券快过期了！赶快去使用吧！");

                } else {

                    youhuiyuqn_tv.setVisibility(View.GONE);

                }
            }
        });
    }

    //---------------------------品牌推荐-------------------------
    private void pinpaiView(View v) {
        // Requests brands with is_recommend set to "1". The whole response list is both the
        // adapter data and the click lookup.
        final customGridView gridView = (customGridView) v.findViewById(R.id.gv_pinpai);
        Map<String, String> m = new HashMap<>();
        m.put("is_recommend", "1");
        xutilsHttp.xpostToData(getActivity(), "mall/getRecommendBrand", m, "品牌推荐", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                final List<PinpaiBean> appList = gson.fromJson(data, new TypeToken<List<PinpaiBean>>() {
                }.getType());
                LogUtils.d("appList", appList + "*****");

                PinpaiAp ap = new PinpaiAp(getActivity(), appList, true);
                gridView.setAdapter(ap);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens PinpaiGoods with the tapped brand's id and name, both taken from
                        // the same appList position.
                        Intent intent = new Intent(getActivity(), PinpaiGoods.class);
                        intent.putExtra("id", appList.get(position).getBrand_id());
                        intent.putExtra("name", appList.get(position).getBrand_name());
                        startActivity(intent);
                    }
                });
            }
        });
    }


    //---------------------------发现门店-------------------------
    private void faxianView(View v) {

        // Sends an empty parameter map and reads the store list from the first response element.
        final customListview lv = (customListview) v.findViewById(R.id.lv_faxian);
        Map<String, String> m = new HashMap();
        xutilsHttp.xpostToData(getActivity(), "store/getNowRecommend", m, "门店", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<StoreJB> appList = gson.fromJson(data, new TypeToken<List<StoreJB>>() {
                }.getType());
                FaxianAp2 adapter = null;
                try {
                    // The store list is written to the field list, which the click listener below
                    // reads when a store is tapped.
                    list = appList.get(0).getList();

                    // An empty store list shows the "no recommendation" text instead of the list.
                    // Any exception here also shows that text.
                    if (list.size() == 0) {
                        tuijian_no.setVisibility(View.VISIBLE);
                    } else {
                        tuijian_no.setVisibility(View.GONE);
                        adapter = new FaxianAp2(getActivity(), list);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                //调到门店详情

                                Intent intent = new Intent(getActivity(), StoreDetailsProForActivity.class);
                                // The store id is passed under "id_pro", the key
                                // StoreDetailsProForActivity is started with here.
                                intent.putExtra("id_pro", list.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    tuijian_no.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    //---------------------------banner-------------------------
    private void post_baner() {
        // Requests banners of type "1". The response is split into five parallel lists by index,
        // so entry i of each list describes banner i.
        Map<String, String> m = new HashMap<>();
        m.put("type", "1");
        xutilsHttp.xpostToData(getActivity(), "index/getBannerList", m, "轮播图", new CusCallback() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<BanerBean> appList = gson.fromJson(data, new TypeToken<List<BanerBean>>() {
                }.getType());


                List<String> l = new ArrayList<>();
                List<String> idList = new ArrayList<String>();
                List<String> typeList = new ArrayList<String>();
                List<String> linkList = new ArrayList<String>();
                List<String> link_titleL = new ArrayList<String>();
                // Example: two banners give five lists of size two each, and a tap on carousel
                // position 1 reads entry 1 from the type, id, link and title lists.
                for (int i = 0; i < appList.size(); i++) {

                    l.add(appList.get(i).getImg_url());
                    idList.add(appList.get(i).getKey_id());
                    typeList.add(appList.get(i).getKey_type());
                    linkList.add(appList.get(i).getLink());
                    link_titleL.add(appList.get(i).getLink_title());

                }
                baner(l, idList, typeList, linkList, link_titleL);
                // This prints the link field set by loadIsShow, not any of the banner links
                // collected above.
                System.out.println("轮播图============="+link);


            }
        });
    }

    private void baner(List<String> data, final List<String> idList, final List<String> typeList, final List<String> linkList, final List<String> link_titleL) {


        // A new carousel is built for each banner response and attached to frame at the end of
        // baner.
        RollHeaderView rollHeaderView = new RollHeaderView(getActivity());


        // Only the image URLs go to the carousel; the other four lists are captured by the click
        // listener and read by position.
        rollHeaderView.setImgUrlData(data);
        rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int position) {
                // Switches on the banner's type string. Types 7 and 8 both open
                // ChoiceDetailActivity with the banner id, and any type not listed, such as "9",
                // does nothing.
                switch (typeList.get(position)) {
                    case "1":
                        Intent intent = new Intent(getActivity(), GetYouhqActivity.class);
                        startActivity(intent);
                        break;
                    case "2":
                        Intent intent1 = new Intent(getActivity(), DianpuActivity.class);
                        intent1.putExtra("merchant_id", idList.get(position));
                        startActivity(intent1);
                        break;
                    case "3":
                        Intent intent2 = new Intent(getActivity(), ShopingDetailActivity.class);
                        intent2.putExtra("goodsId", idList.get(position));
                        startActivity(intent2);
                        break;
                    case "4":
                        Intent intent3 = new Intent(getActivity(), BaoKaoJiaXiaoForDetailsActivity.class);
                        intent3.putExtra("id", idList.get(position));
                        startActivity(intent3);
                        break;
                    case "5":
                        Intent intent4 = new Intent(getActivity(), KaBuyActivity.class);
                        intent4.putExtra("id", idList.get(position));
                        startActivity(intent4);
                        break;
                    case "6":
                        Intent intent5 = new Intent(getActivity(), ChexianActivity.class);
                        startActivity(intent5);
                        break;
                    case "7":
                        Intent intent6 = new Intent(getActivity(), ChoiceDetailActivity.class);
                        intent6.putExtra("id", idList.get(position));
                        startActivity(intent6);
                        break;
                    case "8":
                        Intent intent7 = new Intent(getActivity(), ChoiceDetailActivity.class);
                        intent7.putExtra("id", idList.get(position));
                        startActivity(intent7);
                        break;
                    case "10":
                        // Types 10 to 13 use the isLogin snapshot, refreshed in onCreateView and
                        // onResume, and send a logged-out user to LoginForActivity with act set to
                        // "other".
                        if (isLogin) {
                            Intent intent9 = new Intent(getActivity(), GoRechargeActivity.class);
                            startActivity(intent9);
                        } else {
                            Intent intent9 = new Intent(getActivity(), LoginForActivity.class);
                            intent9.putExtra("act", "other");
                            startActivity(intent9);
                        }

                        break;
                    case "11":
                        // The banner's key id is the store; StoreDetailsForActivity loads the rest
                        // by it.
                        if (isLogin) {
                            Intent intent10 = new Intent(getActivity(), StoreDetailsForActivity.class);
                            intent10.putExtra("id", idList.get(position));
                            startActivity(intent10);
                        } else {
                            Intent intent9 = new Intent(getActivity(), LoginForActivity.class);
                            intent9.putExtra("act", "other");
                            startActivity(intent9);
                        }
                        break;
                    case "12":

                        if (isLogin) {
                            Intent intent11 = new Intent(getActivity(), NewJYKchongzActivity.class);
                            startActivity(intent11);
                        } else {
                            Intent intent12 = new Intent(getActivity(), LoginForActivity.class);
                            intent12.putExtra("act", "other");
                            startActivity(intent12);
                        }
                        break;

                    case "13":

                        if (isLogin) {
                            Intent intent11 = new Intent(getActivity(), ExclusiveActivity.class);
                            // ExclusiveActivity receives this banner's own link and title, along
                            // with the coordinates and token held by the fragment.
                            intent11.putExtra("link_title", link_titleL.get(position));
                            intent11.putExtra("jump_link", linkList.get(position));
                            intent11.putExtra("lat", lat);
                            intent11.putExtra("lng", lng);
                            intent11.putExtra("token", token);
                            startActivity(intent11);
                        } else {
                            Intent intent12 = new Intent(getActivity(), LoginForActivity.class);
                            intent12.putExtra("act", "other");
                            startActivity(intent12);
                        }
                        break;

                    default:
                        break;
                }
            }

        });
        // Adding the carousel to frame is what makes the banners visible. Each banner response
        // adds one more carousel view.
        frame.addView(rollHeaderView);

    }


    //--------------------------linearlayout的点击事件----------------------

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast requires the host to be MainActivity, and m is used only for the more_tejia
            // case.
            MainActivity m = (MainActivity) getActivity();
            switch (v.getId()) {

                case R.id.message:
                    if (isLogin) {
                        Intent intent = new Intent(getActivity(), SingInActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(getActivity(), LoginForActivity.class);
                        startActivity(intent1);
                    }
                    break;

                case R.id.re_mycar:
                    // Here the login flag is read fresh from preferences instead of the isLogin
                    // field, so a login just made elsewhere counts at once.
                    SharedPreferences sp = getActivity().getSharedPreferences(getResources().getString(R.string.login_share), Activity.MODE_PRIVATE);
                    boolean islogin = sp.getBoolean("islogin", false);

                    if (islogin) {
                        Intent intent = new Intent(getActivity(), MyCarForWDACActivity.class);
                        intent.putExtra("homefragment","homefragment");
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(getActivity(), LoginForActivity.class);
                        intent.putExtra("act", "other");
                        startActivity(intent);
                    }

                    break;

                case R.id.lin_xiche:
                    // Before swapping in the store screen, the bottom bar is recolored so the
                    // store tab looks selected and the home and mine tabs look unselected.
                    bt_home.setBackgroundResource(R.mipmap.tab_nor_home_icon);
                    tv_home.setTextColor(getResources().getColor(R.color.kongjian_c));

                    bt_store.setBackgroundResource(R.mipmap.tab_pre_store_icon);
                    tv_store.setTextColor(getResources().getColor(R.color.title_c));
                    bt_ourself.setBackgroundResource(R.mipmap.tab_nor_my_icon);
                    tv_ourself.setTextColor(getResources().getColor(R.color.kongjian_c));
                    // Uses the Activity's fragment manager to replace the container R.id.frame
                    // with a new StoreFragment, and adds the change to the back stack so Back
                    // returns here.
                    getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame, new StoreFragment()).commit();
                    break;
                case R.id.chongzhika_lv:
                    Intent intent4 = new Intent(getActivity(), NewJYKchongzActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.lv_xicheka:
                    Intent intent1 = new Intent(getActivity(), Yikatong.class);
                    // All three card buttons open Yikatong and differ only in the "activity"
                    // extra: lv_xicheka passes "1", lv_baoyangka "2" and lv_yikatong "3".
                    intent1.putExtra("activity", "1");
                    startActivity(intent1);
                    break;
                case R.id.lv_yikatong:
                    Intent intent2 = new Intent(getActivity(), Yikatong.class);
                    intent2.putExtra("activity", "3");
                    startActivity(intent2);
                    break;
                case R.id.lv_baoyangka:
                    Intent intent3 = new Intent(getActivity(), Yikatong.class);
                    intent3.putExtra("activity", "2");
                    startActivity(intent3);
                    break;
                case R.id.more_tejia:
                    m.toShopping();
                    break;

                case R.id.more_miaosha:

                    Intent intent5 = new Intent(getActivity(), MiaoShaActivity.class);
                    // MiaoShaActivity receives b_m as it stands when tapped, so it starts knowing
                    // whether the current session is open.
                    intent5.putExtra("b_m", b_m);
                    startActivity(intent5);

                    break;

                case R.id.tv_mycar:

                    // As with re_mycar, the login flag is read directly from preferences, and both
                    // buttons lead to MyCarForWDACActivity with the same extra.
                    SharedPreferences sp1 = getActivity().getSharedPreferences(getResources().getString(R.string.login_share), Activity.MODE_PRIVATE);
                    boolean islogin1 = sp1.getBoolean("islogin", false);

                    if (islogin1) {
                        Intent intent6 = new Intent(getActivity(), MyCarForWDACActivity.class);
                        intent6.putExtra("homefragment","homefragment");
                        startActivity(intent6);

                    } else {
                        Intent intent = new Intent(getActivity(), LoginForActivity.class);
                        intent.putExtra("act", "other");
                        startActivity(intent);
                    }

                    break;
                case R.id.ll_local:
                    Intent intent10 = new Intent(getActivity(), CityActivity.class);
                    startActivity(intent10);
                    break;

                case R.id.re_search:
                    Intent intent11 = new Intent(getActivity(), IndexSearchForGoodsActivity.class);
                    startActivity(intent11);
                    break;

                case R.id.erweima:
                    MainActivity main = (MainActivity) getActivity();
                    // QR scanning is handed to MainActivity.toErweima, so this fragment never
                    // receives the scan result itself.
                    main.toErweima();

                    break;
                case R.id.youhuiyuqn_tv:

                    // Tapping the expiring-coupon notice opens YHQForActivity with no extras.
                    Intent intent20 = new Intent(getActivity(), YHQForActivity.class);
                    startActivity(intent20);

                    break;

                case R.id.re_chexian:
                    //车险
                    Intent intent21 = new Intent(getActivity(), ChexianActivity.class);
                    startActivity(intent21);
                    break;

                case R.id.re_chaxun:
                    //敬请期待
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.re_daiban:
                    //敬请期待
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.re_jiaxiao:
                    //敬请期待
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.re_jiuyuan:
                    //敬请期待
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.re_daijia:
                    //敬请期待
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.re_chongzhi:
                    // 充值卡
                    Intent intent23 = new Intent(getActivity(), ChongzhiActivity.class);
                    startActivity(intent23);
                    break;
            }

        }
    };

    private void loadData() {
        Map<String, String> m = new HashMap();

        // Sends no parameters and uses only the first car in the response when the list is not
        // empty.
        xutilsHttp.xpostToData(getActivity(), "Car/newGetLastUserCar", null, "----获得最近添加的爱车-------list", new CusCallback() {
            @Override
            public void result(String data) {

                Gson gson = new Gson();
                List<LastAddCarJB> appList = gson.fromJson(data, new TypeToken<List<LastAddCarJB>>() {
                }.getType());
                // An empty list leaves the car card as it was, so the add-car prompt stays unless
                // an earlier response already replaced it.
                if (appList.size() > 0) {

                    add_image.setVisibility(View.INVISIBLE);
                    tv_mycar.setVisibility(View.INVISIBLE);
                    ll_addcar_d.setVisibility(View.VISIBLE);
                    // Loads the car logo into iv_home_logo with the placeholder image shown while
                    // loading and on error. NO_STORE keeps Picasso from caching the image in
                    // memory.
                    Picasso.with(getActivity()).load(appList.get(0).getLogo()).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_STORE).fit().placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(iv_home_logo);
                    // The card text joins brand name, model name, engine and generated year with
                    // hyphens, in that order.
                    default_text.setText(appList.get(0).getBrand_name() + "-" + appList.get(0).getModel_name() + "-" + appList.get(0).getEngine() + "-" + appList.get(0).getGenerated_year());

                }
            }
        });
    }

}

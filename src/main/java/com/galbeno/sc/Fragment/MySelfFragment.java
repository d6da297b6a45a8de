/*
 * Runs the personal-centre screen: it shows the signed-in user's avatar, name, phone, points and
 * stored balance, and routes taps on its entries to other screens. Login state, profile fields and
 * the balance come from SharedPreferences, while the points total and the order counts are fetched
 * from the server. onCreateView registers for EventBus messages and runs init. onResume re-reads
 * the stored login flag, so the screen follows a login or logout done elsewhere. Most entries open
 * their screen only when isLogin is true; otherwise they show a toast and open the login screen.
 */
package com.galbeno.sc.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galbeno.sc.Activity.AllServiceActivity;
import com.galbeno.sc.Activity.CollectForActivity;
import com.galbeno.sc.Activity.InfoForActivity;
import com.galbeno.sc.Activity.InvitationForActivity;
import com.galbeno.sc.Activity.JFSCForActivity;
import com.galbeno.sc.Activity.JiHuoActivity;
import com.galbeno.sc.Activity.LoginForActivity;
import com.galbeno.sc.Activity.MessageListAc;
import com.galbeno.sc.Activity.MyCarForWDACActivity;
import com.galbeno.sc.Activity.MyCarsForActivity;
import com.galbeno.sc.Activity.MySelfJYKActivity;
import com.galbeno.sc.Activity.MyWalletActivity;
import com.galbeno.sc.Activity.NewJYKchongzActivity;
import com.galbeno.sc.Activity.OrderAllForNewsActivity;
import com.galbeno.sc.Activity.SetActivity;
import com.galbeno.sc.Activity.WDCXForActivity;
import com.galbeno.sc.Activity.WDYYForActivity;
import com.galbeno.sc.Activity.YHQForActivity;
import com.galbeno.sc.Bean.OrderNumJB;
import com.galbeno.sc.Bean.Score_JFSC_JB;
import com.galbeno.sc.CallBack.CusCallback;
import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.sc.EventBus.EventBean;
import com.galbeno.sc.JiFen.StoreJfActivity;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.CircleImageView;
import com.galbeno.sc.Utils.Delect;
import com.galbeno.sc.Utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * 个人中心界面
 */

public class MySelfFragment extends Fragment{

    private RelativeLayout set_bt;
    private LinearLayout ll_login;
    private ImageView iv_sign;
    private RelativeLayout wdcx_all;
    private RelativeLayout wyjm_all;
    private RelativeLayout score_all;
    private RelativeLayout gwc_all;
    private RelativeLayout wdac_all;
    private RelativeLayout yqyl_all, shdz_all, jfsc_all;
    private RelativeLayout yhq_all;
    private TextView name, phone, jifen_num;
    private ImageView iv_phone;
    private View view;
    private String phones;
    private CircleImageView image_head;
    /**
     * Every login-gated click handler reads this cached value rather than the preferences, so it
     * must be kept in step through initValues.
     */
    private Boolean isLogin = false;
    /**
     * Login preferences file, opened in initValues. onResume and the event handler read it, so
     * initValues must run before either of them.
     */
    private SharedPreferences sp;
    /**
     * Stored points string, read from the "score" key in initValues.
     */
    private String jf = "";
    private RelativeLayout tckcz_all, tckjh_all;
    private ImageView wdjyk_all, rl_my_card;
    private TextView tv_mycsk_num;
    private LinearLayout ll_kf, ll_myred;
    private String qq_num = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager attach the view itself.
        view = inflater.inflate(R.layout.fragment_my_self, container, false);

        // The isRegistered check skips a second registration, which EventBus rejects with an
        // exception, when the view is created again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onCreateView runs first, sp is already set here. Reinitialising only on a change
        // avoids clearing caches and reloading the avatar on every resume. After a logout the
        // change resets the avatar to the default icon.
        if (isLogin != sp.getBoolean("islogin", false)) {
            initValues();
        }
        //每次返回的时候，去刷新一下积分
        loadDataScore();

        // The balance is read from preferences, not the server. It shows whatever another screen
        // last stored under "balance", or "0" if nothing was stored.
        String card_count = sp.getString("balance", "0");
        LogUtils.d("金额数量", "" + card_count);
        tv_mycsk_num.setText(card_count);
    }

    private void init() {

        // Order matters here. initViews binds image_head before initValues draws into it, and
        // initValues binds jifen_num before loadDataScore's callback writes the points into it.
        initViews();
        initValues();
        loadDataScore();
        initListener();
        loadData();
    }

    private void initValues() {
        sp = getActivity().getSharedPreferences(getResources().getString(R.string.login_share), getActivity().MODE_PRIVATE);
        SharedPreferences share = getActivity().getSharedPreferences("init", getActivity().MODE_PRIVATE);
        // The support phone and QQ number come from a separate "init" preferences file, not the
        // login file.
        phones = share.getString("contact_us", "");
        qq_num = share.getString("contact_us_qq", "");
        LogUtils.d("qq", "" + qq_num);
        String headImage = sp.getString("avatar", "");
        LogUtils.d("头像 后-----", headImage);
        String nickname = sp.getString("nickname", "");
        // This local shadows the phones field, so the phone view below shows the stored username.
        // The field keeps the support number read from the "init" file.
        String phones = sp.getString("username", "");
        // isLogin is assigned only here. onResume reruns this method when the stored state has
        // changed, so every login gate below follows it.
        isLogin = sp.getBoolean("islogin", false);
        jf = sp.getString("score", "");
        jifen_num = (TextView) view.findViewById(R.id.jifen_num);
        LogUtils.d("-----------", "--------000----" + isLogin);
        // A stored avatar URL is drawn only while logged in. An empty URL or a logged-out state
        // falls through to the default icon.
        if (!"".equals(headImage)&&isLogin) {
            LogUtils.d("-----------", "--------登录----" + isLogin);
            // Caches are cleared before loading so the avatar is fetched again rather than reused
            // from an earlier load. This matters when a new upload keeps the same URL.
            Delect.clearAllCache(getActivity());
            Picasso.with(getActivity()).clearCache();//清空该缓存
            Picasso.with(getActivity()).load(headImage).into(image_head);
        } else {
            image_head.setImageResource(R.mipmap.my_head_icon);
            //没登录的时候，积分数还是0
            jifen_num.setText("0");
            LogUtils.d("-----------", "--------未登录----" + isLogin);
        }
        // The phone and name views are bound and filled only on the logged-in path, where the
        // phone view is also made visible.
        if (!isLogin) {
            image_head.setImageResource(R.mipmap.my_head_icon);
        } else {
            phone = (TextView) view.findViewById(R.id.phone);
            phone.setVisibility(View.VISIBLE);
            phone.setText(phones);
            name = (TextView) view.findViewById(R.id.name);
            name.setText(nickname);
        }
    }

    //=======================================接受消息===
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreateView, so the bus no longer holds
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    //注册了该方法之后，如果EventBean有发布就会回调该方法
    @Subscribe
    public void onEventMainThread(EventBean event) {
        // A message equal to the stored avatar URL (InfoForActivity posts it after an upload) is
        // loaded as the avatar. The fixed keys checked below trigger reloads.
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        System.out.println("myself界面收到的messg==============" + msg);
        if (event.getMsg().equals(sp.getString("avatar", ""))) {
            Delect.clearAllCache(getActivity());
            Picasso.with(getActivity()).clearCache();//清空该缓存
            Picasso.with(getActivity()).load(event.getMsg()).into(image_head);
        }

        // Both the "dzf" and the "dpj" messages rerun the order-count request.
        if ("dzf".equals(event.getMsg())) {
            loadData();
        }
        if ("dpj".equals(event.getMsg())) {
            loadData();
        }
        //收到jf_jfsc，就告诉你界面的得让数据重新读取一下
        if ("jf_jfsc".equals(event.getMsg())) {
            loadDataScore();
            System.out.println("走  if(\"jf_jfsc\".equals(event.getMsg())){}判断了");
        }
    }




    /**
     * 去读取积分数据--》重新读取一下数据
     */
    private void loadDataScore() {
        //读取一下积分，显示出来
        xutilsHttp.xpostToData(getActivity(), "user/getProfile", null, "积分--num--list", new CusCallback() {

            // The server replies with a list. This request runs on create, on every resume and on
            // a "jf_jfsc" event, so the points text follows the latest server value.
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<Score_JFSC_JB> jb_score = gson.fromJson(data, new TypeToken<List<Score_JFSC_JB>>() {
                }.getType());

                // Only the first element's score is used, and it replaces the points text.
                String score = jb_score.get(0).getScore();
                jifen_num.setText(score);

            }

        });
    }

    /**
     * Requests the counts of orders by state (unpaid, unshipped, uncommented, refunding) from the
     * first element of the reply, parses each to an int and logs the four values.
     */
    public void loadData() {


        xutilsHttp.xpostToData(getActivity(), "user/unpayOrderCount", null, "order_num", new CusCallback() {

            @Override
            public void result(String data) {
                Gson gson = new Gson();
                List<OrderNumJB> appList = gson.fromJson(data,
                        new TypeToken<List<OrderNumJB>>() {
                        }.getType());
                //待支付
                String num_dzf_ = appList.get(0).getUnpay_count();
                //待收货
                String num_dsh_ = appList.get(0).getUnsend_count();
                //待评价
                String num_dpj_ = appList.get(0).getUncomment_count();
                //退款中
                String num_tk_ = appList.get(0).getUnrefund_count();


                // Integer.valueOf needs each count to be a decimal string such as "3". A blank or
                // non-numeric value throws NumberFormatException inside the callback.
                int num_dzf_int = Integer.valueOf(num_dzf_);
                int num_dsh_int = Integer.valueOf(num_dsh_);
                int num_dpj_int = Integer.valueOf(num_dpj_);
                int num_tk_int = Integer.valueOf(num_tk_);
                LogUtils.d("-----", "--" + num_dzf_int + "--" + num_dsh_int + "--" + num_dpj_int + "--" + num_tk_int);
            }

        });

    }

    /**
     * initValues and initListener use the views bound here, so this method runs first in init.
     */
    public void initViews() {
        score_all = (RelativeLayout) view.findViewById(R.id.score_all);

        //======================= 将我车库和我的钱包 的ui的界面
        rl_my_card = (ImageView) view.findViewById(R.id.rl_my_card);
        tv_mycsk_num = (TextView) view.findViewById(R.id.tv_mycsk_num);
        ll_myred= (LinearLayout) view.findViewById(R.id.ll_myred);

        set_bt = (RelativeLayout) view.findViewById(R.id.set_bt);
        iv_sign = (ImageView) view.findViewById(R.id.iv_sign);

        yhq_all = (RelativeLayout) view.findViewById(R.id.yhq_all);
        wdcx_all = (RelativeLayout) view.findViewById(R.id.wdcx_all);
        wdac_all = (RelativeLayout) view.findViewById(R.id.wdac_all);

        jfsc_all = (RelativeLayout) view.findViewById(R.id.jfsc_all);
        yqyl_all = (RelativeLayout) view.findViewById(R.id.yqyl_all);

        image_head = (CircleImageView) view.findViewById(R.id.image_head);

        //我要加盟-->在线客服
        wyjm_all = (RelativeLayout) view.findViewById(R.id.wyjm_all);

        //============用户名字和头像
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        // 我的捷应卡--》会员卡
        wdjyk_all = (ImageView) view.findViewById(R.id.wdjyk_all);
        ll_kf = (LinearLayout) view.findViewById(R.id.ll_kf);
        //===============充值卡的充值，充值卡的激活
        tckcz_all = (RelativeLayout) view.findViewById(R.id.tckcz_all);
        tckjh_all = (RelativeLayout) view.findViewById(R.id.tckjh_all);
    }


    /**
     * Four entries open their screens without a login check: settings, customer service, card
     * activation and card top-up. The user header chooses between two screens without a toast.
     * Every other entry follows the login-gated pattern.
     */
    private void initListener() {

        score_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), JFSCForActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }
            }
        });

        //我的捷应卡 -->会员卡
        wdjyk_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {

                    Intent intent = new Intent(getActivity(), MySelfJYKActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }

            }
        });


        // Opens InfoForActivity when logged in and the login screen otherwise, without the toast
        // the other entries show.
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isLogin) {
                    LogUtils.d("-----------", "--------11----");
                    intent = new Intent(getActivity(), InfoForActivity.class);
                } else {
                    LogUtils.d("-----------", "------22------");
                    intent = new Intent(getActivity(), LoginForActivity.class);
                }

                startActivity(intent);

            }
        });

        //设置中心
        set_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);

            }
        });

        //扫一扫--->消息界面
        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isLogin) {
                    Intent intent = new Intent(getActivity(), MessageListAc.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }
            }
        });

        //我的车辆
        rl_my_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isLogin) {
                    Intent intent = new Intent(getActivity(), MyCarsForActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }

            }
        });

        //我的捷应钱包--》我的钱包
        ll_myred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isLogin) {
                    Intent intent;
                    intent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent);


                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }


            }
        });

        //我的订单
        view.findViewById(R.id.wddd_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), OrderAllForNewsActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginForActivity.class));
                }
            }
        });

        //我的收藏
        view.findViewById(R.id.wdsc_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), CollectForActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginForActivity.class));
                }
            }
        });

        //我的预约
        view.findViewById(R.id.wdyy_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    startActivity(new Intent(getActivity(), WDYYForActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginForActivity.class));
                }
            }
        });

        //优惠券
        yhq_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon screen receives the business module "0" and "myself" as the screen it
                // was opened from.
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), YHQForActivity.class);
                    intent.putExtra("bussiness_module", "0");
                    intent.putExtra("wherefrom", "myself");

                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }
            }
        });

        //我的车险-->WDCXForActivity
        wdcx_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), WDCXForActivity.class);

                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }

            }
        });

        //积分商城-moudle_score
        jfsc_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), StoreJfActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }

            }
        });

        //邀请有礼-->邀请好友
        yqyl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), InvitationForActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginForActivity.class);
                    startActivity(intent);
                }

            }
        });
        // 在线客服-->交易客服
        ll_kf.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),AllServiceActivity.class);
                startActivity(intent);
            }
        });
        //充值卡激活
        tckjh_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),JiHuoActivity.class);
                startActivity(intent);
            }
        });

        //充值卡充值----》
        tckcz_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewJYKchongzActivity.class);
                startActivity(intent);
            }
        });
       //我的爱车
       wdac_all.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (isLogin) {
                   Intent intent=new Intent(getActivity(), MyCarForWDACActivity.class);
                   // This entry starts its screen through the host activity rather than through
                   // the fragment.
                   getActivity().startActivity(intent);
               } else {
                   Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                   Intent intent = new Intent(getActivity(), LoginForActivity.class);
                   startActivity(intent);
               }
           }
       });

    }


}

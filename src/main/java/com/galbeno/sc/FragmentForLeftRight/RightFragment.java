/*
 * Builds the right panel of service entries and sends each tap either to a new activity or back
 * into the host MainActivity. onCreateView inflates right_frag, keeps the fragment manager and
 * calls init, which looks up seven RelativeLayout entries and wires their clicks. The school,
 * coupon, sedan and more entries start activities, and only the sedan entry passes extras. The
 * tire, maintenance and car-wash entries instead cast the host to MainActivity, set a service id
 * string and call toMendian, so this fragment needs a MainActivity host for those taps.
 */
package com.galbeno.sc.FragmentForLeftRight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galbeno.sc.Activity.ErShouCarForActivity;
import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Activity.QiXiuSchoolForActivity;
import com.galbeno.sc.Activity.ShopingActivity;
import com.galbeno.sc.Activity.YHQForActivity;
import com.galbeno.sc.R;

import org.xutils.common.util.LogUtil;

/**
 * The annotation silences lint's ValidFragment check for this class. The class declares no
 * constructor, so the default one is used.
 */
@SuppressLint("ValidFragment")
public class RightFragment extends Fragment {

    private View view;
    private Context context;

    /**
     * 六大块.
     */
    private RelativeLayout re_xuexiao;
    /**
     * Like re_xuexiao, each field is one entry in right_frag, filled by initViews and wired by
     * initListener.
     */
    private RelativeLayout re_luntai;
    private RelativeLayout re_baoyang;
    private RelativeLayout re_diandongjiaoche;
    private RelativeLayout re_xiche;
    private RelativeLayout re_youhuiquan;
    private RelativeLayout reto_more;


    /**
     * FragMent
     */
    private FragmentManager manager;
    private FragmentTransaction ft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 返回一个视图(便于我们理解Fragment，将其比作一个活动片段更合适)
        view = inflater.inflate(R.layout.right_frag, container, false);
        manager = getFragmentManager();
        init();
        return view;
    }

    /**
     * initViews must run before initListener, because the listeners are attached to the fields
     * that it fills.
     */
    public void init() {
        initValues();
        initViews();
        initFirst();
        initListener();

    }

    private void initValues() {
        context = getActivity();
    }

    private void initViews() {
        re_xuexiao = (RelativeLayout) view.findViewById(R.id.re_xuexiao);
        re_luntai = (RelativeLayout) view.findViewById(R.id.re_luntai);
        re_baoyang = (RelativeLayout) view.findViewById(R.id.re_baoyang);
        re_diandongjiaoche = (RelativeLayout) view.findViewById(R.id.re_diandongjiaoche);
        re_xiche = (RelativeLayout) view.findViewById(R.id.re_xiche);
        re_youhuiquan = (RelativeLayout) view.findViewById(R.id.re_youhuiquan);
        // The field is named reto_more, but it is bound to the id re_to_more.
        reto_more = (RelativeLayout) view.findViewById(R.id.re_to_more);
    }

    private void loadData() {
    }

    /**
     * 首次进入时加载.
     */
    private void initFirst() {
    }


    private void initListener() {



        // Opens ErShouCarForActivity, which is the same screen the left panel's more entry opens.
        reto_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, ErShouCarForActivity.class);
                startActivity(in);
            }
        });


        re_xuexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(getActivity(), QiXiuSchoolForActivity.class);
                startActivity(in);


            }
        });

        re_luntai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three sid entries differ only in the string they pass: "12" for tire, "13"
                // for maintenance and "14" for car wash. The sid is set before toMendian is called
                // on the same host. If the host is not a MainActivity, the cast throws a
                // ClassCastException.
                LogUtil.d("轮胎");
                ((MainActivity) getActivity()).setSid("12");
                MainActivity m = (MainActivity) getActivity();
                m.toMendian();
            }
        });


        re_baoyang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("做保养");
                ((MainActivity) getActivity()).setSid("13");
                MainActivity m = (MainActivity) getActivity();
                m.toMendian();
            }
        });

        re_diandongjiaoche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("轿车---整车销售");
                Intent intent = new Intent(getActivity(), ShopingActivity.class);
                // ShopingActivity receives the id "120" and the page title under the key
                // title_top. It does not go through the MainActivity sid path.
                intent.putExtra("id", "120");
                intent.putExtra("title_top", "整车销售");
                startActivity(intent);


            }
        });


        re_xiche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.d("洗车");
                ((MainActivity) getActivity()).setSid("14");
                MainActivity m = (MainActivity) getActivity();
                m.toMendian();
            }
        });

        re_youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon screen and passes no extras.
                Intent intent = new Intent(getActivity(),YHQForActivity.class);
                startActivity(intent);
            }
        });


    }


}

/*
 * Builds the left panel of service entries and sends each tap to its own screen. onCreateView
 * inflates left_frag and calls init, which stores the host activity as context, looks up nine
 * RelativeLayout entries in the inflated view and gives each a click listener. Each listener
 * starts one activity with a plain intent that carries no extras. The listeners use the fields
 * filled in by initViews, so that lookup has to finish before initListener runs.
 */
package com.galbeno.sc.FragmentForLeftRight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galbeno.sc.Activity.BaoKaoJiaXiaoForActivity;
import com.galbeno.sc.Activity.CheckForWeiZhangActivity;
import com.galbeno.sc.Activity.ChexianActivity;
import com.galbeno.sc.Activity.ChongzhiActivity;
import com.galbeno.sc.Activity.DaiBanNianShenForActivity;
import com.galbeno.sc.Activity.DaijiaForActivity;
import com.galbeno.sc.Activity.ErShouCarForActivity;
import com.galbeno.sc.Activity.JiHuoActivity;
import com.galbeno.sc.Activity.JiuYuanTuoCheForActivity;
import com.galbeno.sc.R;

public class LeftFragment extends Fragment {

    /**
     * The inflated left_frag layout. initViews finds every entry inside it, so it must be set
     * before init runs.
     */
    private View view;
    /**
     * The host activity, captured once when the view is created. Some listeners build their
     * intents from it and others call getActivity() at click time.
     */
    private Context context;

    /**
     * Each of these fields is one tappable entry in left_frag. initViews fills them and
     * initListener attaches their click handlers.
     */
    private RelativeLayout re_chexian;
    private RelativeLayout re_chongzhi;
    private RelativeLayout re_jiaxiao;
    private RelativeLayout re_chaxun;
    private RelativeLayout re_taocakajihuo;
    private RelativeLayout re_daiban;
    private RelativeLayout re_jiuyuan;
    private RelativeLayout re_daijia;
    private RelativeLayout re_to_more;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 返回一个视图(便于我们理解Fragment，将其比作一个活动片段更合适)
        view = inflater.inflate(R.layout.left_frag, container, false);
        // init runs only after view is assigned, because initViews searches inside that view.
        init();
        return view;
    }

    /**
     * The order matters. initViews has to come before initListener, or setOnClickListener would be
     * called on null fields and throw a NullPointerException.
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
        // Each cast assumes the id is a RelativeLayout in left_frag. A different view type throws
        // a ClassCastException, and an id that is not in the layout leaves the field null, so
        // initListener fails.
        re_chexian = (RelativeLayout) view.findViewById(R.id.re_chexian);
        re_chongzhi = (RelativeLayout) view.findViewById(R.id.re_chongzhi);
        re_jiaxiao = (RelativeLayout) view.findViewById(R.id.re_jiaxiao);
        re_chaxun = (RelativeLayout) view.findViewById(R.id.re_chaxun);
        re_taocakajihuo = (RelativeLayout) view.findViewById(R.id.re_taocakajihuo);
        re_daiban = (RelativeLayout) view.findViewById(R.id.re_daiban);
        re_jiuyuan = (RelativeLayout) view.findViewById(R.id.re_jiuyuan);
        re_daijia = (RelativeLayout) view.findViewById(R.id.re_daijia);
        re_to_more = (RelativeLayout) view.findViewById(R.id.re_to_more);
    }

    private void loadData() {

    }

    /**
     * 首次进入时加载.
     */
    private void initFirst() {

    }

    private void initListener() {

        // This entry and every entry after it starts exactly one activity and passes nothing to
        // it.
        re_chexian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChexianActivity.class);
                startActivity(intent);
            }
        });

        re_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChongzhiActivity.class);
                startActivity(intent);
            }
        });

        re_jiaxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaoKaoJiaXiaoForActivity.class);
                startActivity(intent);
            }
        });

        re_chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckForWeiZhangActivity.class);
                startActivity(intent);
            }
        });

        re_taocakajihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JiHuoActivity.class);
                startActivity(intent);
            }
        });

        re_daiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, DaiBanNianShenForActivity.class);
                startActivity(in);
            }
        });

        re_jiuyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, JiuYuanTuoCheForActivity.class);
                startActivity(in);
            }
        });

        re_daijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, DaijiaForActivity.class);
                startActivity(in);
            }
        });

        // This "more" entry opens ErShouCarForActivity, which is the same target as the more entry
        // in RightFragment.
        re_to_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in =new Intent(context, ErShouCarForActivity.class);
                startActivity(in);
            }
        });
    }


}

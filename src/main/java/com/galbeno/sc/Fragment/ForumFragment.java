/*
 * Hosts the forum with four tab labels, each paired with an underline view, and swaps a child
 * fragment into forum_content. onCreateView shows tab 1's content. A click resets every tab
 * through normal, highlights the tapped label and its underline, and calls resView with that tab's
 * number.
 */
package com.galbeno.sc.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.sc.R;

public class ForumFragment extends Fragment implements View.OnClickListener {


    private TextView jinxuan;
    private TextView xinshou;
    private TextView hudong;
    private TextView zhuanjia;
    /**
     * Underline views, paired with the labels in onClick: jView with jinxuan, zView with zhuanjia,
     * xView with xinshou and hView with hudong.
     */
    private View jView;
    private View xView;
    private View zView;
    private View hView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_forum,container,false);
        init(view);
        // Shows tab 1's content; no label is highlighted here, so the tabs' first look comes from
        // the layout.
        resView(1);
        return view;
    }
    private void init(View view){
        jView = view.findViewById(R.id.j_view);
        xView = view.findViewById(R.id.x_view);
        zView = view.findViewById(R.id.z_view);
        hView = view.findViewById(R.id.h_view);
        jinxuan = (TextView) view.findViewById(R.id.jinxuan_layout);
        xinshou = (TextView) view.findViewById(R.id.xinshou_layout);
        zhuanjia = (TextView) view.findViewById(R.id.zhuanjia_layout);
        hudong = (TextView) view.findViewById(R.id.hudong_layout);
        jinxuan.setOnClickListener(this);
        zhuanjia.setOnClickListener(this);
        xinshou.setOnClickListener(this);
        hudong.setOnClickListener(this);
    }
    /**
     * Tab numbers map 1 choice, 2 expert, 3 novice, 4 interaction; any other value commits an
     * empty transaction. The child manager is used, so forum_content is looked up in this
     * fragment's views; commit() is asynchronous, which lets the call from onCreateView run before
     * this view is attached.
     */
    private void resView(int i) {
        // 拿到fragment管理者
        FragmentManager fm = getChildFragmentManager();
        // 通过管理者拿到事务对象
        FragmentTransaction transaction = fm.beginTransaction();
        // 拿到一个新fragment对象
        ForumChoiceFragment choiceFragment = new ForumChoiceFragment();
        // All four fragments are built on each call, though only one is used. The replaced tab is
        // discarded, so returning to it starts a fresh fragment instead of restoring the old one.
        ForumInteractionFragment interactionFragment = new ForumInteractionFragment();
        ForumExpertFragment expertFragment  = new ForumExpertFragment();
        ForumNoviceFragment noviceFragment = new ForumNoviceFragment();
        // 事务执行替换
        switch (i){
            case 1:
                transaction.replace(R.id.forum_content,choiceFragment);
                break;
            case 2:
                transaction.replace(R.id.forum_content,expertFragment);
                break;
            case 3:
                transaction.replace(R.id.forum_content,noviceFragment);
                break;
            case 4:
                transaction.replace(R.id.forum_content,interactionFragment);
                break;
        }

        // 提交事务
        transaction.commit();
    }
    /**
     * Resets every tab to the unselected look, a white underline and font_b text, so onClick can
     * then highlight only the tapped one.
     */
    private void normal(){
        jView.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
        zView.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
        xView.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
        hView.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
        jinxuan.setTextColor(getResources().getColor(R.color.font_b));
        zhuanjia.setTextColor(getResources().getColor(R.color.font_b));
        xinshou.setTextColor(getResources().getColor(R.color.font_b));
        hudong.setTextColor(getResources().getColor(R.color.font_b));
    }
    @Override
    public void onClick(View v) {
        // Each case resets all tabs, colors the tapped label and its underline with font_orange,
        // then swaps the content; tapping the current tab again still replaces it with a new
        // fragment.
        switch (v.getId()){
            case R.id.jinxuan_layout:
                normal();
                jView.setBackgroundColor(getResources().getColor(R.color.font_orange));
                jinxuan.setTextColor(getResources().getColor(R.color.font_orange));
                resView(1);

                break;
            case R.id.zhuanjia_layout:
                normal();
                zView.setBackgroundColor(getResources().getColor(R.color.font_orange));
                zhuanjia.setTextColor(getResources().getColor(R.color.font_orange));
                resView(2);

                break;
            case R.id.xinshou_layout:
                normal();
                xView.setBackgroundColor(getResources().getColor(R.color.font_orange));
                xinshou.setTextColor(getResources().getColor(R.color.font_orange));
                resView(3);
                break;
            case R.id.hudong_layout:
                normal();
                hView.setBackgroundColor(getResources().getColor(R.color.font_orange));
                hudong.setTextColor(getResources().getColor(R.color.font_orange));
                resView(4);
                break;
            default:
                break;
        }
    }
}

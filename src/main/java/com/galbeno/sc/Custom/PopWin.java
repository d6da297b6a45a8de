/*
 * Full-screen popup with three tab labels above a list; the last tapped tab decides which slot of
 * a three-entry result list the next list tap fills. One-element arrays hold the adapter, the
 * current tab index and the last picked value so the anonymous listeners can change them. The
 * button logs all three slots, and releasing a touch above pop_layout closes the popup.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbeno.sc.Adapter.MessageAp;
import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PopWin extends PopupWindow {
   TextView cancel;
    private Context mContext;
    private   View view ;

    public PopWin(final Context mContext, View.OnClickListener itemsOnClick) {
        // A one-element array lets the listeners replace the adapter, since captured locals must
        // be final.
        final   MessageAp[] ap = new MessageAp[1];
        // Three empty slots, one per tab, so remove(index) and add(index) in the item handler
        // always hit a valid index 0 to 2.
        final List<String> list= new ArrayList<>() ;
        list.add("") ;
        list.add("") ;
        list.add("") ;
        LayoutInflater inflater = LayoutInflater.from(mContext);
         view = inflater.inflate(R.layout.pop_fenxiang, null);

        // Starts at 0, so list taps before any tab is chosen fill slot 0.
        final int[] left_s = {0};
        final String[] Right_s = {"无"};
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);
        final ListView lv = (ListView) view.findViewById(R.id.lv_r);
        Button bt = (Button) view.findViewById(R.id.bt);
        final List<String>l1= new ArrayList<>() ;
        l1.add("100-200") ;
        l1.add("100-200") ;
        l1.add("100-200") ;
        l1.add("100-200") ;
        l1.add("100-200") ;
        final List<String>l2= new ArrayList<>() ;
        l2.add("hehe") ;
        l2.add("haha") ;
        l2.add("lal") ;
        l2.add("caca") ;
        l2.add("aaaa") ;
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab tap installs a new MessageAp on the list and selects the slot that
                // later taps write to.
                ap[0] = new MessageAp(mContext, null);
                lv.setAdapter(ap[0]);
                left_s[0] =0;
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ap[0] = new MessageAp(mContext, null);
                lv.setAdapter(ap[0]);
                left_s[0] =1;
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ap[0] = new MessageAp(mContext, null);
                lv.setAdapter(ap[0]);
                left_s[0] =2;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (left_s[0]){
                    case 0:
                        // position indexes l1 or l2 directly, both five entries long; with tv2
                        // chosen, tapping row 1 picks "haha" and the list becomes ["", "haha",
                        // ""].
                        Right_s[0] =l1.get(position);
                        // Removing and re-adding at the same index replaces the slot, so the list
                        // always stays at three entries.
                        list.remove(left_s[0]);
                        list.add(left_s[0],Right_s[0]) ;
                        break;
                    case 1:
                        Right_s[0] =l2.get(position);
                        list.remove(left_s[0]);
                        list.add(left_s[0],Right_s[0]) ;
                        break;
                    case 2:
                        // Slot 2 takes its value from l1, the same source as slot 0.
                        Right_s[0] =l1.get(position);
                        list.remove(left_s[0]);
                        list.add(left_s[0],Right_s[0]) ;
                        break;
                }
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Logs the current content of each slot; untouched slots log as empty strings.
              LogUtils.d("0",list.get(0));
                LogUtils.d("1",list.get(1));
                LogUtils.d("2",list.get(2));
            }
        });

        // The popup's own area is full screen, so closing relies on the touch listener below
        // rather than on outside touches.
        setOutsideTouchable(true);
        // 点击在pop_layout上方时关闭弹出窗口
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Compares the release point with pop_layout's top in view coordinates: a release
                // above it closes the popup, and every touch is consumed.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });

        // 设置View
        this.setContentView(view);
        // 设置弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口可获得焦点
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.take_photo_anim);
    }
}

/*
 * Popup grid of province strings for picking one: tapping a cell passes that string to the
 * registered listener and closes the popup. The constructor stores the array and context, then
 * init builds the grid, window settings and touch handling. The listener is read at tap time, so
 * setClickDataListener can be called after construction. Releasing a touch above the pop_layout
 * view also closes the popup.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.galbeno.sc.Adapter.CarProvinceAdapter;
import com.galbeno.sc.R;

public class PopShowView extends PopupWindow {

    private View popView;
    private String[] carProvince;
    private Context context;
    private CustomczGridView cs_gridview;
    private LayoutInflater layoutInflater;
    public PopShowView(Context context, String[] carProvince) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.carProvince=carProvince;
        init();
    }

    private void init() {
        popView = layoutInflater.inflate(R.layout.pickerview_custom_options3,null);
        cs_gridview = (CustomczGridView) popView.findViewById(R.id.cs_gridview);
        // With a null array the grid gets no adapter and nothing can be picked, but the window is
        // still configured.
        if (carProvince!=null) {
            CarProvinceAdapter carProvinceAdapter = new CarProvinceAdapter(context, cs_gridview, carProvince);
            cs_gridview.setAdapter(carProvinceAdapter);
            cs_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a listener a tap still closes the popup, and the choice is dropped.
                    if (popLeaveTypeListener!=null) {
                        // position indexes the same array the adapter was built from, so the
                        // string matches the tapped cell.
                        popLeaveTypeListener.clickData(carProvince[position]);
                    }
                    dismiss();
                }
            });
        }
        //设置弹出窗体的View
        this.setContentView(popView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pickerview_dialogAnim);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x6f000000);
        setBackgroundDrawable(dw);
        //popView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        popView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Both values are in popView coordinates: if pop_layout's top is at 600 and the
                // finger lifts at y 300, the popup closes; lifting at y 700 keeps it open.
                int height = popView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches popView itself, not only the
                // release.
                return true;
            }
        });

    }
    //定义一个接口，公布出去 在Activity中操作按钮的单击事件
    public interface PopLeaveTypeListener {
        public void clickData(String carProvince);

    }

    //定义自定义控件接口变量
    private PopLeaveTypeListener  popLeaveTypeListener;

    //供Activity调用的方法（设置点击数据监听器引用）
    public void setClickDataListener(PopLeaveTypeListener popLeaveTypeListener) {
        this.popLeaveTypeListener = popLeaveTypeListener;
    }
}

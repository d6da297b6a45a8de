/*
 * Loading dialog built from layout_dia inside an AlertDialog, sized to 60% of the screen width
 * with a transparent window background. The dialog is created only in Show, so Show must be called
 * before dismiss.
 */
package com.galbeno.sc.Custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galbeno.sc.R;

public class CusLoaddingDia {
    Context mContext;
    Dialog d;

    public CusLoaddingDia(Context mContext) {
        this.mContext = mContext;

    }

    /*
   *  显示弹框
    */
    public void Show() {
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dia, null);
        b.setView(v);
        d = b.create();
        d.setCanceledOnTouchOutside(false);//设置点击外部不能取消
        // The window is sized after show(), and the attributes are then written back.
        d.show();
        //设置背景分辨率大小
        Window dialogWindow = d.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics ds = mContext.getResources().getDisplayMetrics();

        // Example: on a screen 1080 px wide, the dialog is 648 px wide.
        lp.width = (int) (ds.widthPixels * 0.6);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));//设置背景透明
        dialogWindow.setAttributes(lp);
    }

    /*
    * 取消弹框
     */
    public void dismiss() {
        d.dismiss();
    }
}

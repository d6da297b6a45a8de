/*
 * Shows a PayPopWin at the bottom centre of the screen, toggles the soft keyboard and dims the
 * activity window to half opacity. The activity is kept in a static field because backgroundAlpha
 * reads it.
 */
package com.galbeno.sc.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galbeno.sc.Custom.BottomDialogOnclickListener;
import com.galbeno.sc.Custom.PayPopWin;

public class DialogUtil
{
    /**
     * Set by each showBottomDialog call. backgroundAlpha dereferences it, so it throws if called
     * before any dialog was shown.
     */
    public static Activity activity1;
    /**
     * 弹出显示底部尺寸的Dialog界面。
     */
    public static void showBottomDialog(final Activity activity,int layoutResID,BottomDialogOnclickListener bottomDialogOnclickListener,String stocknum)
    {
        activity1=activity;

        PayPopWin bottomDialogView=new PayPopWin(activity, bottomDialogOnclickListener, stocknum);
        // layoutResID is looked up with findViewById, so it must be a view id present in the
        // activity. The found view only serves as the parent for placing the popup.
        bottomDialogView.showAtLocation((View) activity.findViewById(layoutResID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than only hiding it.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        backgroundAlpha(0.5f);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public static void backgroundAlpha(float bgAlpha) {//bgAlpha是在0.0到1.0之间，0.0完全透明,1.0完全不透明
        WindowManager.LayoutParams lp = activity1.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity1.getWindow().setAttributes(lp);
        // The dim flag is added on every call and is not cleared here, so a later call with 1.0
        // restores opacity but leaves the flag set.
        activity1.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}

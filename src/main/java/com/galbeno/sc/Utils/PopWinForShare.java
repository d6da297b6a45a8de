/*
 * Inflates pop_share and sends all four platform buttons to the one listener, which tells them
 * apart by view id. The window spans the full width and wraps its height.
 */
package com.galbeno.sc.Utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galbeno.sc.R;

/**
 * 分享弹窗: 微信、朋友圈、QQ、QQ空间四个按钮, 点击交给调用者的监听(按 id 区分平台), 点空白处关闭
 */
public class PopWinForShare extends PopupWindow {

    public PopWinForShare(Context context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        view.findViewById(R.id.wx_image).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.wx_f_image).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.qq_image).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.qzone_image).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the window take Back and key input. Outside-touchable, together with a
        // background drawable (here fully transparent), lets a touch outside the window dismiss
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}

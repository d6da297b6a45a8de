/*
 * Full-screen share chooser popup: the four share rows all call the single click listener passed
 * in by the caller, which must tell them apart by view id, while the cancel text dismisses the
 * popup. The window fills the screen, takes focus, has a translucent background and uses the
 * take_photo_anim animation.
 */
package com.galbeno.sc.Custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeno.sc.R;

public class SharePopWin extends PopupWindow {

    // 显示的View
    private View shareView;
    private RelativeLayout weChat;
    private RelativeLayout weChatmoments;
    private RelativeLayout QQ;
    private RelativeLayout Qzone;

    private TextView cancel;

    public SharePopWin(Context context, View.OnClickListener itemOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shareView = inflater.inflate(R.layout.share_pop, null);
        // 分享微信
        weChat = (RelativeLayout) shareView.findViewById(R.id.wx_image);
        // 分享朋友
        weChatmoments = (RelativeLayout) shareView.findViewById(R.id.wx_f_image);
        // 分享QQ
        QQ = (RelativeLayout) shareView.findViewById(R.id.qq_image);
        // 分享QQ空间
        Qzone = (RelativeLayout) shareView.findViewById(R.id.qzone_image);

        // 取消按钮
        cancel= (TextView) shareView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置按钮监听
        weChat.setOnClickListener(itemOnClick);
        weChatmoments.setOnClickListener(itemOnClick);
        QQ.setOnClickListener(itemOnClick);
        Qzone.setOnClickListener(itemOnClick);
        // 设置View
        this.setContentView(shareView);
        // 设置弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口可获得焦点
        this.setFocusable(true);

        // 背景颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The translucent drawable covers the whole full-screen window behind the share sheet.
        setBackgroundDrawable(dw);
        // 设置动画
        this.setAnimationStyle(R.style.take_photo_anim);
    }

}

/*
 * Handles JPush broadcasts. A custom message has its JSON extras parsed into a JPushBean. When the
 * MyApplication activity counter is zero, the resulting strings are saved to the "newstatus"
 * SharedPreferences. Otherwise they are acted on at once by keytype, which may show a toast or
 * start JPushDialog, OldUserDialog or NewInviteDialog. Opening a notification starts MainActivity,
 * but only when that counter is zero. Title, message and keytype are instance fields, so each
 * custom message overwrites what the previous one left.
 */
package com.galbeno.sc.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.galbeno.sc.Activity.MainActivity;
import com.galbeno.sc.Application.MyApplication;
import com.galbeno.sc.Bean.JPushBean;
import com.galbeno.sc.Custom.NewInviteDialog;
import com.galbeno.sc.Custom.OldUserDialog;

/**
 * 自定义接收器
 */
public class MyReceived extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Fetched from the first broadcast's Context and kept for later calls on the same instance.
     */
    private NotificationManager nm;
    private Bundle bundle;
    private String message;
    private String title;
    private JPushBean appList;
    /**
     * Reassigned only when parsing reaches getKeytype. If a message's extras fail to parse before
     * that, it is dispatched with the keytype left by the previous message this instance handled.
     */
    private String keytype = "";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Read for every action, because the notification-opened branch passes it on to
        // openNotification.
        bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("MyReceived zhong count======="+MyApplication.ActivityLifecycleCallbacksImpl.activityCounter);
            title = bundle.getString(JPushInterface.EXTRA_TITLE);
            message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String totalkey = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Each value defaults to an empty string, so anything the parse fails to reach is
            // saved or sent as "" rather than null.
            String keyid = "";
            String gain_info = "";
            String allAmount = "";
            String allName = "";
            String allMsg = "";
            String couponName = "";
            String couponAmount = "";
            String couponMsg = "";
            String couponLimitM = "";
            String couponLimitT = "";
            // Any exception ends this block silently, and values assigned before the failure keep
            // their parsed contents. One cause is Gson returning null for null extras, which makes
            // getKeytype throw. Another is a missing red_or_score or coupon object. For example, a
            // payload with keytype "2", a keyid and a gain_info but no red_or_score keeps those
            // three values, while every amount, name and message string stays "".
            try {
                Gson jsonObject = new Gson();
                appList = jsonObject.fromJson(totalkey, JPushBean.class);
                keytype = appList.getKeytype();
                keyid = appList.getKeyid();
                gain_info = appList.getGain_info();
                JPushBean.RedOrScoreBean allList = appList.getRed_or_score();
                JPushBean.CouponBean couponList = appList.getCoupon();
                allAmount = allList.getAmount();
                allName = allList.getName();
                allMsg = allList.getMsg();
                couponName = couponList.getName();
                couponAmount = couponList.getAmount();
                couponMsg = couponList.getMsg();
                couponLimitM = couponList.getLimit_msg();
                couponLimitT = couponList.getLimit_time();
            } catch (Exception e) {
            }
            System.out.println("ACTION_MESSAGE_RECEIVED de keyid=======" + keyid);
            System.out.println("自定义消息内的EXTRA_EXTRA=======" + totalkey);
            // With a zero counter nothing is shown; the whole message is stored under "newstatus"
            // instead.
            if (MyApplication.ActivityLifecycleCallbacksImpl.activityCounter == 0) {
                System.out.println("if zhong count======="+MyApplication.ActivityLifecycleCallbacksImpl.activityCounter);
                /** 向SharedPreferences保存数据 */
                SharedPreferences shared = context.getSharedPreferences("newstatus", Context.MODE_PRIVATE);
                // commit writes synchronously, so the read-back just below sees the keytype that
                // was stored.
                shared.edit()
                        .putString("keytype", keytype)
                        .putString("keyid", keyid)
                        .putString("title", title)
                        .putString("message", message)
                        .putString("gain_info", gain_info)
                        .putString("allAmount", allAmount)
                        .putString("allName", allName)
                        .putString("allMsg", allMsg)
                        .putString("couponName", couponName)
                        .putString("couponAmount", couponAmount)
                        .putString("couponMsg", couponMsg)
                        .putString("couponLimitM", couponLimitM)
                        .putString("couponLimitT", couponLimitT)
                        .commit();
                SharedPreferences sp = context.getSharedPreferences("newstatus", Context.MODE_PRIVATE);
                String keytype1 = sp.getString("keytype", "");

                System.out.println("myreceiver界面中的SharedPreferences============="+keytype1);
            } else {
                // Keytype "3", any other value, and "" from a failed parse all take no action.
                if ("1".equals(keytype)) {
                    // Keytype "1" only shows a toast, and only when the "status" preferences hold
                    // "present" under "MessageListAc".
                    SharedPreferences sp = context.getSharedPreferences("status", Context.MODE_PRIVATE);
                    String MailsActivitys = sp.getString("MessageListAc", "");
                    if ("present".equals(MailsActivitys)) {
                        Toast.makeText(context, "您已在当前界面", Toast.LENGTH_LONG).show();
                    }

                } else if ("2".equals(keytype)) {
                    Intent intent2 = new Intent(context, JPushDialog.class);
                    intent2.putExtra("title", title);
                    intent2.putExtra("message", message);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                    // Activity, and Android refuses to start an activity from it without this
                    // flag.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    System.out.println("else zhong keytype2=======" + keytype);
                } else if ("3".equals(keytype)) {
                    // keytype 3 needs no action
                } else if ("4".equals(keytype)) {
                    // Only the amount, message and limit strings are passed; allName, couponName
                    // and gain_info are not sent to the dialog.
                    Intent intent3 = new Intent(context, OldUserDialog.class);
                    intent3.putExtra("allAmount",allAmount);
                    intent3.putExtra("allMsg",allMsg);
                    intent3.putExtra("couponAmount",couponAmount);
                    intent3.putExtra("couponMsg",couponMsg);
                    intent3.putExtra("couponLimitM",couponLimitM);
                    intent3.putExtra("couponLimitT",couponLimitT);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent3);
                }else if ("5".equals(keytype)) {
                    // Starts the dialog with no extras, so nothing from the parsed message reaches
                    // it.
                    Intent intent4 = new Intent(context, NewInviteDialog.class);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent4);
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // received notifications are not handled
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotification(context, bundle);
        }
    }

    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
    }

    //跳转交互界面
    private void openNotification(Context context, Bundle bundle) {
       // Any exception from starting the activity is swallowed, so a failed launch leaves no
       // trace.
       try{
           // When the counter is non-zero, opening a notification does nothing here.
           if (MyApplication.ActivityLifecycleCallbacksImpl.activityCounter == 0) {
               Intent hahaIntent = new Intent(context, MainActivity.class);
               hahaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(hahaIntent);
           }
       }catch(Exception e){}
    }
}

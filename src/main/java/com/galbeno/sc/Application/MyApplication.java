/*
 * Sets up the process-wide services once, when the application starts: xUtils, JPush, and a
 * LocationService built on the application context. The LocationService sits in a public field
 * that screens share. It also registers a lifecycle callback that keeps a running count of started
 * activities.
 */
package com.galbeno.sc.Application;

import android.app.Activity;
import android.os.Bundle;

import com.galbeno.sc.Location.LocationService;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts xUtils and JPush, keeps the location service and counts the started screens, which
 * tells the push receiver whether the app is in the foreground.
 */
public class MyApplication extends android.app.Application {
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        JPushInterface.init(this);
        locationService = new LocationService(getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());
    }

    public static class ActivityLifecycleCallbacksImpl implements ActivityLifecycleCallbacks {
        /**
         * Public and static, so it can be read without the instance. It rises in onActivityStarted
         * and falls in onActivityStopped. It is therefore above zero while any activity is started
         * and zero once all are stopped.
         */
        public static int activityCounter = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCounter++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCounter--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

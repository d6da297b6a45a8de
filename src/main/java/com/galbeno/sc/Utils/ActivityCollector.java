package com.galbeno.sc.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every screen BaseActivity opens until it is destroyed, so that all of them, or all but one, can be closed.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllNotThis(Activity self) {
        for (Activity activity : activities) {
            if (activity != self && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        activities.add(self);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

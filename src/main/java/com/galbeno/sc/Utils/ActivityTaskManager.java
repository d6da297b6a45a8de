package com.galbeno.sc.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a multi-step flow, each put under the name of its step, so that the whole
 * flow can be closed at once when it is done.
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager instance = new ActivityTaskManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityTaskManager getInstance() {
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        activities.add(activity);
    }

    /** Finishes every kept screen and forgets them. */
    public void closeAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

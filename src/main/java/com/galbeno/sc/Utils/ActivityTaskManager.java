package com.galbeno.sc.Utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the screens of a multi-step flow under a name each, so that the whole flow can be closed at
 * once when it is done. A name given again replaces the screen kept under it.
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager instance = new ActivityTaskManager();
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    public static ActivityTaskManager getInstance() {
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /** Finishes every kept screen and forgets them. */
    public void closeAllActivity() {
        for (Activity activity : activities.values()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

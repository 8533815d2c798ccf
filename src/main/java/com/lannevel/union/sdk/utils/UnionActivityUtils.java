package com.lannevel.union.sdk.utils;

import android.app.Activity;

/**
 * Remembers the app's current activity (the one an ad is shown from).
 */
public final class UnionActivityUtils {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    private Activity currentActivity;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public void setCurrentNotAdActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}

package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers on the current activity.
 */
public final class ViewUtils {

    /**
     * Removes the click tips view (tagged "click_view_tips") from the current activity's window.
     */
    public static void removeClickViewTips() {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View tips = activity.getWindow().getDecorView().findViewWithTag("click_view_tips");
        if (tips != null && tips.getParent() instanceof ViewGroup) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
    }
}

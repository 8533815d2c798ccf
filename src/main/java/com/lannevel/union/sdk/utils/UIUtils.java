package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen figures from a context's display metrics, or the system's when the context is null.
 */
public final class UIUtils {

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.widthPixels / dm.density;
    }

    /**
     * The screen height in pixels.
     */
    public static float getHeight(Context context) {
        return metrics(context).heightPixels;
    }
}

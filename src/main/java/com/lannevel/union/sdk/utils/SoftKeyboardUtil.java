/*
 * Keeps the soft keyboard hidden with a Runnable that reposts itself on the main looper every 1000
 * ms. Start posts it once and stop removes it. Each run looks up the current activity afresh, so
 * it follows activity changes.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * While a reward video plays, hides the soft keyboard of the current activity once a second.
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards start so check is posted once; a second post would run two loops side by side.
     */
    private boolean checking;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
            View focus = activity == null ? null : activity.getCurrentFocus();
            // With no activity or no focused view there is nothing to hide, but the loop still
            // reposts below.
            if (focus != null) {
                InputMethodManager imm =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            // Reposts on every run, so the loop lasts until stopCheckKeyboardStatus removes the
            // pending post.
            mainHandler.postDelayed(this, 1000);
        }
    };

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public void startCheckKeyboardStatus() {
        if (!checking) {
            checking = true;
            mainHandler.post(check);
        }
    }

    public void stopCheckKeyboardStatus() {
        // Clearing the flag lets a later start post the loop again.
        checking = false;
        mainHandler.removeCallbacks(check);
    }
}

// Stand-in for the noah ad SDK's splash ad: load() answers on the main looper, with an error for
// an empty slot key, else loaded; show puts a plain view in the container.
package com.noah.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SplashAd {
    public static final int ERROR_NO_SLOT_KEY = 1001;
    public final String slotKey;
    public final int timeout;
    private final Context context;
    private final Listener listener;

    public SplashAd(Context context, String slotKey, Listener listener, int timeout) {
        this.context = context;
        this.slotKey = slotKey;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotKey)) {
                    listener.onAdFailed(ERROR_NO_SLOT_KEY, "slot key is empty");
                } else {
                    listener.onAdLoaded(SplashAd.this);
                }
            }
        });
    }

    public void show(ViewGroup container) {
        container.removeAllViews();
        container.addView(new FrameLayout(context));
    }

    public interface Listener {
        void onAdLoaded(SplashAd ad);

        void onAdFailed(int code, String message);
    }
}

// Stand-in for the baidu ad SDK's splash ad: load() answers on the main looper, with an error for
// an empty ad place id, else loaded; show puts a plain view in the container.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SplashAd {
    public static final int ERROR_NO_AD_PLACE_ID = 1040001;
    public final String adPlaceId;
    public final int timeout;
    private final Context context;
    private final Listener listener;

    public SplashAd(Context context, String adPlaceId, Listener listener, int timeout) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed(ERROR_NO_AD_PLACE_ID, "ad place id is empty");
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

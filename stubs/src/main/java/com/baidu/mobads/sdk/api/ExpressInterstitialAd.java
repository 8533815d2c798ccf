// Stand-in for the baidu ad SDK's interstitial ad: load() answers on the main looper, with an
// error for an empty ad place id, else loaded; show lays a plain view over the activity's
// content.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpressInterstitialAd {
    public static final int ERROR_NO_AD_PLACE_ID = 1040001;
    public final String adPlaceId;
    private final Listener listener;

    public ExpressInterstitialAd(String adPlaceId, Listener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed(ERROR_NO_AD_PLACE_ID, "ad place id is empty");
                } else {
                    listener.onAdLoaded(ExpressInterstitialAd.this);
                }
            }
        });
    }

    public void show(Activity activity) {
        activity.addContentView(new FrameLayout(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface Listener {
        void onAdLoaded(ExpressInterstitialAd ad);

        void onAdFailed(int code, String message);
    }
}

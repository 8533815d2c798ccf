// Stand-in for the ks ad SDK's loader: each load answers on the main looper, with an error for an
// empty position id, else with new ads made from the request.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public static final int ERROR_NO_POS_ID = 40003;

    public void loadSplashScreenAd(final String posId, final SplashScreenAdListener listener) {
        answer(posId, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(posId));
            }
        });
    }

    public void loadInterstitialAd(final String posId, final InterstitialAdListener listener) {
        answer(posId, listener, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoad(new KsInterstitialAd(posId));
            }
        });
    }

    public void loadDrawAd(final String posId, final int count, final DrawAdListener listener) {
        answer(posId, listener, new Runnable() {
            @Override
            public void run() {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new KsDrawAd("ks draw " + posId + " #" + i, 15000, false));
                }
                listener.onDrawAdLoad(ads);
            }
        });
    }

    /**
     * Unlike the ks SDK, which requests ads over the network and can fail for other reasons, this
     * stub only fails on an empty position id. It never times out, and loadDrawAd gives an empty
     * list when count is zero or less.
     */
    private static void answer(final String posId, final ErrorListener listener, final Runnable success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(ERROR_NO_POS_ID, "pos id is empty");
                } else {
                    success.run();
                }
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onInterstitialAdLoad(KsInterstitialAd ad);
    }

    public interface DrawAdListener extends ErrorListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }
}

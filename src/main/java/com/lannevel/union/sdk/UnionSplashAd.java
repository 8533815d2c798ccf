package com.lannevel.union.sdk;

import android.view.ViewGroup;

/**
 * One loaded splash ad of any source.
 */
public interface UnionSplashAd {
    void showSplashAd(ViewGroup container);

    interface UnionSplashAdListener {
        void onSplashAdLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}

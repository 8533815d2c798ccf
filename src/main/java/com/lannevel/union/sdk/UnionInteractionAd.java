package com.lannevel.union.sdk;

import android.app.Activity;

/**
 * One loaded interstitial ad of any source.
 */
public interface UnionInteractionAd {
    void showInteractionAd(Activity activity);

    interface UnionInteractionAdListener {
        void onInteractionAdLoad(UnionInteractionAd ad);

        void onError(int code, String message);
    }
}

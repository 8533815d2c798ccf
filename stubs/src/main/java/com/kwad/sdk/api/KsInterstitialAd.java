// Stand-in for the ks ad SDK's interstitial ad: showing it records the activity it is shown on.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    public final String posId;
    public Activity shownOn;

    public KsInterstitialAd(String posId) {
        this.posId = posId;
    }

    public void showInterstitialAd(Activity activity) {
        shownOn = activity;
    }
}

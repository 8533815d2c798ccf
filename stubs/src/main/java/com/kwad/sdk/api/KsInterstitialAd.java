// Stand-in for the ks ad SDK's interstitial ad: showing it lays a plain view over the activity's
// content.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class KsInterstitialAd {
    public final String posId;

    public KsInterstitialAd(String posId) {
        this.posId = posId;
    }

    public void showInterstitialAd(Activity activity) {
        activity.addContentView(new FrameLayout(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

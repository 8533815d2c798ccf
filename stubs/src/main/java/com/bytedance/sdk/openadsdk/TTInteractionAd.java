// Stand-in for the tt ad SDK's interstitial ad: showing it records the activity it is shown on.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInteractionAd {
    public final String codeId;
    public Activity shownOn;

    public TTInteractionAd(String codeId) {
        this.codeId = codeId;
    }

    public void showInteractionAd(Activity activity) {
        shownOn = activity;
    }
}

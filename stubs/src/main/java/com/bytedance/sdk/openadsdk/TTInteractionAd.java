// Stand-in for the tt ad SDK's interstitial ad: showing it lays a plain view over the activity's
// content.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTInteractionAd {
    public final String codeId;

    public TTInteractionAd(String codeId) {
        this.codeId = codeId;
    }

    public void showInteractionAd(Activity activity) {
        activity.addContentView(new FrameLayout(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

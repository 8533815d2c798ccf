// Stand-in for the ks ad SDK's splash ad: a plain view to put in a container.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsSplashScreenAd {
    public final String posId;

    public KsSplashScreenAd(String posId) {
        this.posId = posId;
    }

    public View getView(Context context) {
        return new FrameLayout(context);
    }
}

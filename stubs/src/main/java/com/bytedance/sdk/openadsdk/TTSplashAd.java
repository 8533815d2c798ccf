// Stand-in for the tt ad SDK's splash ad: a plain view to put in a container.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {
    public final String codeId;
    private final View splashView;

    public TTSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        splashView = new FrameLayout(context);
    }

    public View getSplashView() {
        return splashView;
    }
}

// Stand-in for the baidu ad SDK's reward video ad: ready until shown.
package com.baidu.mobads.sdk.api;

public class RewardVideoAd {
    public boolean shown;

    public boolean isReady() {
        return !shown;
    }

    public void show() {
        shown = true;
    }
}

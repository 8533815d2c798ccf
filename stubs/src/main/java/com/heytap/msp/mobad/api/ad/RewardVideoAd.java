// Stand-in for the heytap ad SDK's reward video ad: ready until shown.
package com.heytap.msp.mobad.api.ad;

public class RewardVideoAd {
    public boolean shown;

    public boolean isReady() {
        return !shown;
    }

    public void showAd() {
        shown = true;
    }
}

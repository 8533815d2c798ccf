// Stand-in for the noah ad SDK's reward video ad: valid until shown.
package com.noah.api;

public class RewardedVideoAd {
    public boolean shown;

    public boolean isValid() {
        return !shown;
    }

    public void show() {
        shown = true;
    }
}

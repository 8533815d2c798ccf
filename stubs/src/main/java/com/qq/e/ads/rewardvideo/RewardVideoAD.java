// Stand-in for the gdt ad SDK's reward video ad: valid until shown.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    public boolean shown;

    public boolean isValid() {
        return !shown;
    }

    public void showAD() {
        shown = true;
    }
}

// Stand-in for the sigmob ad SDK's reward video ad: ready until shown; keeps the options it was
// shown with.
package com.sigmob.windad.rewardVideo;

import java.util.Map;

public class WindRewardVideoAd {
    public Map<String, String> shownWith;

    public boolean isReady() {
        return shownWith == null;
    }

    public void show(Map<String, String> options) {
        shownWith = options;
    }
}

package com.lannevel.union.sdk.manager;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * Marks an ad closed in its AdInfo, where isClose() reads it.
 */
public final class AdStateTracker {

    public static void onClose(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.closeFlag = "1";
        }
    }
}

package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.waterfall.AdLoadStrategy;

/**
 * What the helpers, and the waterfalls for an unknown platform, do with a failed load.
 */
public final class LoadFallback {

    /**
     * Hands the failed load back to the waterfall, which goes on with its next entry; false when
     * there is no waterfall or it is used up, and the caller reports the error.
     */
    public static boolean next(AdLoadStrategy strategy, String requestId) {
        if (strategy != null && !strategy.isExhausted()) {
            strategy.loadNext(requestId);
            return true;
        }
        return false;
    }
}

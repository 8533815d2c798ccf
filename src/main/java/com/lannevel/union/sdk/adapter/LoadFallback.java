package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.waterfall.AdLoadStrategy;

/**
 * What the helpers do with a failed load.
 */
final class LoadFallback {

    /**
     * Hands the failed load back to the waterfall, which goes on with its next entry; false when
     * there is no waterfall or it is used up, and the caller reports the error.
     */
    static boolean next(AdLoadStrategy strategy, String requestId) {
        if (strategy != null && !strategy.isExhausted()) {
            strategy.loadNext(requestId);
            return true;
        }
        return false;
    }
}

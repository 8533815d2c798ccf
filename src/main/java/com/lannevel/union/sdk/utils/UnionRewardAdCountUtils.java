package com.lannevel.union.sdk.utils;

/**
 * Counts the reward video show calls of this process.
 */
public final class UnionRewardAdCountUtils {
    private static int rewardAdCount;

    public static synchronized void addRewardAdCount() {
        rewardAdCount++;
    }

    public static synchronized int getRewardAdCount() {
        return rewardAdCount;
    }
}

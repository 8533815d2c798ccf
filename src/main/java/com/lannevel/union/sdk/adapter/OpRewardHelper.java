/*
 * Shows an op reward video when it is ready; a null or unready ad instead produces a no-show
 * report tagged op, with no AdInfo.
 */
package com.lannevel.union.sdk.adapter;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * The op (heytap) platform: shows its reward videos.
 */
public final class OpRewardHelper {

    public static void showRewardVideo(RewardVideoAd ad) {
        if (ad != null && ad.isReady()) {
            ad.showAd();
        } else {
            AdEventReporter.reportNoShow(null, "op");
        }
    }
}

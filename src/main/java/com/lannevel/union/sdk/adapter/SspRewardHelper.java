/*
 * Adapts the ssp SDK to the union interfaces. The splash and interstitial loads build the platform
 * ad with the slot's unit id, start it with load(), and wrap a loaded ad for the union listener. A
 * failure first offers the waterfall its next entry through LoadFallback.next, and reaches the
 * listener only when that declines. showRewardVideo shows a ready reward ad, and otherwise reports
 * a no-show.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoadStrategy;

/**
 * The ssp (baidu) platform: loads its splash and interstitial ads, and shows its reward videos.
 */
public final class SspRewardHelper {

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
            final AdLoadStrategy strategy, final String requestId, long timeout, boolean fallback) {
        // The splash takes AdUnionTool's context and the timeout cast to int, so a value above
        // Integer.MAX_VALUE would wrap.
        new SplashAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new SplashAd.Listener() {
            @Override
            public void onAdLoaded(final SplashAd ad) {
                listener.onSplashAdLoad(new UnionSplashAd() {
                    @Override
                    public void showSplashAd(ViewGroup container) {
                        ad.show(container);
                    }
                });
            }

            @Override
            public void onAdFailed(int code, String message) {
                if (!LoadFallback.next(strategy, requestId)) {
                    listener.onError(code, message);
                }
            }
        }, (int) timeout).load();
    }

    public static void loadInteractionAd(UnionAdSlot slot,
            final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadStrategy strategy,
            final String requestId, boolean fallback) {
        // The interstitial is built from the unit id and listener alone, with no context or
        // timeout.
        new ExpressInterstitialAd(slot.getUnitId(), new ExpressInterstitialAd.Listener() {
            @Override
            public void onAdLoaded(final ExpressInterstitialAd ad) {
                listener.onInteractionAdLoad(new UnionInteractionAd() {
                    @Override
                    public void showInteractionAd(Activity activity) {
                        ad.show(activity);
                    }
                });
            }

            @Override
            public void onAdFailed(int code, String message) {
                // A false result means there is no waterfall or it is exhausted, so this is the
                // request's final error.
                if (!LoadFallback.next(strategy, requestId)) {
                    listener.onError(code, message);
                }
            }
        }).load();
    }

    public static void showRewardVideo(RewardVideoAd ad, AdInfo adInfo) {
        // A null ad and an ad that is not ready both lead to a no-show report tagged ssp with the
        // given AdInfo.
        if (ad != null && ad.isReady()) {
            ad.show();
        } else {
            AdEventReporter.reportNoShow(adInfo, "ssp");
        }
    }
}

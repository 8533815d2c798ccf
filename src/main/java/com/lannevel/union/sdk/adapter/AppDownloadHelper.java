/*
 * Adapts the ks SDK to the union interfaces. Each load call asks a new KsLoadManager for the
 * slot's unit id and wraps a loaded ad in a union ad for the listener. A failed load goes first to
 * LoadFallback.next, and the listener hears the error only when the waterfall is missing or used
 * up. Unlike the tt helper, the splash load takes no timeout, and each draw wrapper also receives
 * the slot's scene. startDownload sends an ad_start_download event built from AdInfo.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoadStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ks platform: loads its splash, interstitial and draw ads, and starts its app downloads.
 */
public final class AppDownloadHelper {

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
            final AdLoadStrategy strategy, final String requestId, boolean fallback) {
        new KsLoadManager().loadSplashScreenAd(slot.getUnitId(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onSplashScreenAdLoad(final KsSplashScreenAd ad) {
                listener.onSplashAdLoad(new UnionSplashAd() {
                    @Override
                    public void showSplashAd(ViewGroup container) {
                        container.removeAllViews();
                        // The splash view is built from the container's own context, and the
                        // container is cleared first, so it ends holding just that view.
                        container.addView(ad.getView(container.getContext()));
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // A true result means the next waterfall entry has already started, so reporting
                // the error here as well would give the app two outcomes.
                if (!LoadFallback.next(strategy, requestId)) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public static void loadInteractionAd(UnionAdSlot slot,
            final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadStrategy strategy,
            final String requestId, boolean fallback) {
        new KsLoadManager().loadInterstitialAd(slot.getUnitId(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoad(final KsInterstitialAd ad) {
                listener.onInteractionAdLoad(new UnionInteractionAd() {
                    @Override
                    public void showInteractionAd(Activity activity) {
                        ad.showInterstitialAd(activity);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!LoadFallback.next(strategy, requestId)) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdLoadStrategy strategy,
            final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String requestId,
            boolean fallback) {
        // At least one ad is requested; an adCount of 0 or below becomes 1.
        new KsLoadManager().loadDrawAd(slot.getUnitId(), Math.max(1, slot.getAdCount()),
                new KsLoadManager.DrawAdListener() {
                    @Override
                    public void onDrawAdLoad(List<KsDrawAd> ads) {
                        List<UnionDrawVideoAd> list = new ArrayList<>();
                        for (KsDrawAd ad : ads) {
                            AdInfo info = new AdInfo(slot, "ks", requestId);
                            info.title = ad.getTitle();
                            // Duration is stored as ks returns it, with no scaling, unlike the tt
                            // helper's multiply by 1000.
                            info.duration = ad.getVideoDuration();
                            info.app = ad.isApp();
                            // The slot's scene goes into each wrapper alongside its AdInfo.
                            list.add(new UnionDrawVideoAdImpl(ad, info, slot.getScene(), slot));
                        }
                        // A single call carries the whole list, which may be empty.
                        listener.onDrawVideoAdLoad(list);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!LoadFallback.next(strategy, "ks")) {
                            listener.onError(code, message);
                        }
                    }
                });
    }

    public static void startDownload(String appId, AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // appId is added only when given; the other params come from AdEventReporter.buildParams.
        if (appId != null) {
            params.put("appId", appId);
        }
        ReportHandler.onEvent("ad_start_download", params);
    }
}

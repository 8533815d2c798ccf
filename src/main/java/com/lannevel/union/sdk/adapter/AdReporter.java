/*
 * Adapts the tt SDK to the union interfaces. Each load call builds a TTAdNative on AdUnionTool's
 * context, requests the slot's unit id and wraps whatever loads in a union ad object for the
 * listener. On failure it first offers the waterfall its next entry through LoadFallback.next, and
 * reports the error only when that returns false, so the app hears one outcome per request. The
 * two report methods add an optional field to the params built from AdInfo and send a named event
 * through ReportHandler.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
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
 * The tt platform: loads its splash, interstitial and draw ads, and reports its app downloads.
 */
public final class AdReporter {

    /**
     * The long timeout is cast to int for TTAdNative, so a value above Integer.MAX_VALUE would
     * wrap.
     */
    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
            final AdLoadStrategy strategy, final String requestId, long timeout, boolean fallback) {
        new TTAdNative(AdUnionTool.getAdTool().getContext()).loadSplashAd(slot.getUnitId(),
                new TTAdNative.SplashAdListener() {
                    @Override
                    public void onSplashAdLoad(final TTSplashAd ad) {
                        listener.onSplashAdLoad(new UnionSplashAd() {
                            @Override
                            public void showSplashAd(ViewGroup container) {
                                // Clearing first leaves the splash view as the container's only
                                // child, so a repeated show does not stack views.
                                container.removeAllViews();
                                container.addView(ad.getSplashView());
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        // LoadFallback.next starts the next entry synchronously inside this
                        // callback, so the waterfall continues on whatever thread tt used for the
                        // callback.
                        if (!LoadFallback.next(strategy, requestId)) {
                            listener.onError(code, message);
                        }
                    }
                }, (int) timeout);
    }

    public static void loadInteractionAd(UnionAdSlot slot,
            final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadStrategy strategy,
            final String requestId, boolean fallback) {
        new TTAdNative(AdUnionTool.getAdTool().getContext()).loadInteractionAd(slot.getUnitId(),
                new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onInteractionAdLoad(final TTInteractionAd ad) {
                        listener.onInteractionAdLoad(new UnionInteractionAd() {
                            @Override
                            public void showInteractionAd(Activity activity) {
                                ad.showInteractionAd(activity);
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
        new TTAdNative(AdUnionTool.getAdTool().getContext()).loadDrawFeedAd(slot.getUnitId(),
                Math.max(1, slot.getAdCount()), new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                        List<UnionDrawVideoAd> list = new ArrayList<>();
                        for (TTDrawFeedAd ad : ads) {
                            // Each ad gets its own AdInfo, tied to this slot, the source tt and
                            // the request id.
                            AdInfo info = new AdInfo(slot, "tt", requestId);
                            info.title = ad.getTitle();
                            // Duration is scaled by 1000 and truncated: 15.5 becomes 15500, and
                            // 15.0004 becomes 15000.
                            info.duration = (int) (ad.getVideoDuration() * 1000);
                            // The app flag is true only when the interaction type equals 4.
                            info.app = ad.getInteractionType() == 4;
                            list.add(new UnionDrawVideoAdImpl(ad, info, slot));
                        }
                        // The whole list goes out in one call, even when tt returned no ads.
                        listener.onDrawVideoAdLoad(list);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!LoadFallback.next(strategy, "tt")) {
                            listener.onError(code, message);
                        }
                    }
                });
    }

    public static void prepareInstall(String appId, AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        // appId is added only when it is non-null; otherwise the params stay as buildParams
        // produced them.
        if (appId != null) {
            params.put("appId", appId);
        }
        ReportHandler.onEvent("ad_prepare_install", params);
    }

    public static void reportAdDownloaded(String adData, AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.buildParams(adInfo);
        if (adData != null) {
            params.put("adData", adData);
        }
        ReportHandler.onEvent("ad_downloaded", params);
    }
}

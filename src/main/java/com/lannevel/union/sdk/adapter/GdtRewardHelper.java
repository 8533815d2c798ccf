/*
 * Adapts the gdt SDK to the union interfaces. The splash, interstitial and draw loads each build
 * the gdt loader with the slot's unit id, start it, and wrap a loaded ad for the listener. gdt
 * reports failure as an AdError, whose code and message are unpacked for the union listener once
 * LoadFallback.next declines. showRewardVideo shows a valid reward ad, or reports a no-show
 * instead.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoadStrategy;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The gdt platform: loads its splash, interstitial and draw ads, and shows its reward videos.
 */
public final class GdtRewardHelper {

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
            final AdLoadStrategy strategy, final String requestId, long timeout, boolean fallback) {
        // fetchAdOnly loads without displaying, so the ad appears only when the wrapper's
        // showSplashAd is called; the long timeout is cast to int on the way in.
        new SplashAD(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new SplashAD.Listener() {
            @Override
            public void onADLoaded(final SplashAD ad) {
                listener.onSplashAdLoad(new UnionSplashAd() {
                    @Override
                    public void showSplashAd(ViewGroup container) {
                        // This wrapper does not clear the container before showing, unlike the tt
                        // and ks ones.
                        ad.showAd(container);
                    }
                });
            }

            @Override
            public void onNoAD(AdError error) {
                // When this returns true, the next entry is already loading and this failure is
                // not reported.
                if (!LoadFallback.next(strategy, requestId)) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }, (int) timeout).fetchAdOnly();
    }

    public static void loadInteractionAd(UnionAdSlot slot,
            final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadStrategy strategy,
            final String requestId, boolean fallback) {
        // The listener is attached at construction and loadAD starts the request only afterwards,
        // so the callback always finds it in place.
        new UnifiedInterstitialAD(slot.getUnitId(), new UnifiedInterstitialAD.Listener() {
            @Override
            public void onADReceive(final UnifiedInterstitialAD ad) {
                listener.onInteractionAdLoad(new UnionInteractionAd() {
                    @Override
                    public void showInteractionAd(Activity activity) {
                        ad.show(activity);
                    }
                });
            }

            @Override
            public void onNoAD(AdError error) {
                if (!LoadFallback.next(strategy, requestId)) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadAD();
    }

    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdLoadStrategy strategy,
            final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String requestId,
            boolean fallback) {
        // loadData at the end receives the count, at least one, so an adCount of 0 requests 1.
        new NativeUnifiedAD(slot.getUnitId(), new NativeUnifiedAD.Listener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                List<UnionDrawVideoAd> list = new ArrayList<>();
                for (NativeUnifiedADData ad : ads) {
                    AdInfo info = new AdInfo(slot, "gdt", requestId);
                    info.title = ad.getTitle();
                    info.duration = ad.getVideoDuration();
                    info.app = ad.isAppAd();
                    // Each wrapper receives the slot's scene as well as its AdInfo.
                    list.add(new UnionDrawVideoAdImpl(ad, info, slot.getScene(), slot));
                }
                listener.onDrawVideoAdLoad(list);
            }

            @Override
            public void onNoAD(AdError error) {
                if (!LoadFallback.next(strategy, "gdt")) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadData(Math.max(1, slot.getAdCount()));
    }

    public static void showRewardVideo(RewardVideoAD ad, AdInfo adInfo) {
        // A null ad and an invalid ad both lead to a no-show report tagged gdt with the given
        // AdInfo, and nothing is shown.
        if (ad != null && ad.isValid()) {
            ad.showAD();
        } else {
            AdEventReporter.reportNoShow(adInfo, "gdt");
        }
    }
}

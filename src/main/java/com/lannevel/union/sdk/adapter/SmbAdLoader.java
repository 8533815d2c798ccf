/*
 * Adapts the smb SDK's splash ad. It builds a WindSplashAD with AdUnionTool's context, the slot's
 * unit id and the timeout, starts it with load(), and wraps a loaded ad so that showSplashAd
 * displays it in the container. A failure first offers the waterfall its next entry.
 */
package com.lannevel.union.sdk.adapter;

import android.view.ViewGroup;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdLoadStrategy;
import com.sigmob.windad.splash.WindSplashAD;

/**
 * The smb (sigmob) platform: loads its splash ads.
 */
public final class SmbAdLoader {

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
            final AdLoadStrategy strategy, final String requestId, long timeout, boolean fallback) {
        // The long timeout is cast to int, so a value above Integer.MAX_VALUE would wrap.
        new WindSplashAD(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new WindSplashAD.Listener() {
            @Override
            public void onAdLoaded(final WindSplashAD ad) {
                listener.onSplashAdLoad(new UnionSplashAd() {
                    @Override
                    public void showSplashAd(ViewGroup container) {
                        ad.show(container);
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
        }, (int) timeout).load();
    }
}

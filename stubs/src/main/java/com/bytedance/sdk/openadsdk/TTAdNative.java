// Stand-in for the tt ad SDK's loader: each load answers on the main looper, with an error for an
// empty code id, else with new ads made from the request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40006;
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(final String codeId, final SplashAdListener listener, int timeout) {
        // This stub answers in one main-looper task with no network request, unlike the real SDK,
        // which fetches ads from its server.
        answer(codeId, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context, codeId));
            }
        });
    }

    public void loadInteractionAd(final String codeId, final InteractionAdListener listener) {
        answer(codeId, listener, new Runnable() {
            @Override
            public void run() {
                listener.onInteractionAdLoad(new TTInteractionAd(codeId));
            }
        });
    }

    public void loadDrawFeedAd(final String codeId, final int count, final DrawFeedAdListener listener) {
        answer(codeId, listener, new Runnable() {
            @Override
            public void run() {
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    // The title text, interaction type 3 and duration of 15 are fixed in this
                    // stub, whereas the real SDK takes them from the ads its server returns.
                    TTDrawFeedAd ad = new TTDrawFeedAd(context, "tt draw " + codeId + " #" + i, 3);
                    ad.videoDuration = 15;
                    ads.add(ad);
                }
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    private static void answer(final String codeId, final ErrorListener listener, final Runnable success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                } else {
                    success.run();
                }
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }
}

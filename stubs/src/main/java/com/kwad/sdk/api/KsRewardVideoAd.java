// Stand-in for the ks ad SDK's reward video ad: showing it plays video start, video end, reward
// and page dismiss to its listener on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class KsRewardVideoAd {
    public boolean adEnable = true;
    public RewardAdInteractionListener listener;

    public boolean isAdEnable() {
        return adEnable;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity and play config are ignored. The ks SDK opens a full-screen video page, while
     * this stub only fires the four callbacks in order, and fires nothing if no listener was set
     * or the ad is disabled.
     */
    public void showRewardVideoAd(Activity activity, Object playConfig) {
        final RewardAdInteractionListener played = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (played == null || !adEnable) {
                    return;
                }
                played.onVideoPlayStart();
                played.onVideoPlayEnd();
                played.onRewardVerify();
                played.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayStart();

        void onVideoPlayError(int errorCode, int extra);

        void onVideoPlayEnd();

        void onExtraRewardVerify(int count);

        void onRewardVerify(Map<String, Object> extraInfo);

        void onVideoSkipToEnd(long playDuration);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}

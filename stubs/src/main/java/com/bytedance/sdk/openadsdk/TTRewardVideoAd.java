// Stand-in for the tt ad SDK's reward video ad: showing it plays show, video complete, reward
// (the old callback, then reward type 0) and close to its listener on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public final int interactionType;
    public RewardAdInteractionListener listener;
    public TTAppDownloadListener downloadListener;

    public TTRewardVideoAd(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        // The stub plays every callback in one main-looper task with a fixed reward and no player.
        // The real SDK shows a full-screen video and calls them as it runs.
        final RewardAdInteractionListener played = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (played == null) {
                    return;
                }
                played.onAdShow();
                played.onVideoComplete();
                played.onRewardVerify(true, 1, "", 0, "");
                played.onRewardArrived(true, 0, new Bundle());
                played.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo);
    }
}

// Stand-in for the adx SDK's reward video ad: showing it plays show, video complete, reward and
// close to its listener on the main looper.
package com.lannevel.adx.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LiquidRewardVideoAd {
    public final String id;
    public InteractionListener listener;

    public LiquidRewardVideoAd(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, boolean rewardFlag) {
        final InteractionListener played = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (played == null) {
                    return;
                }
                played.onAdShow();
                played.onVideoComplete();
                played.onRewardVerify();
                played.onAdClose();
            }
        });
    }

    public interface InteractionListener {
        void onAdClick(int adType);

        void onAdClose();

        void onAdShow();

        void onRewardVerify();

        void onVideoComplete();
    }
}

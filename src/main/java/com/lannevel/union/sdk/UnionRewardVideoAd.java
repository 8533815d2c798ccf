/*
 * Common face of a reward video ad of any platform. It exposes the ad's AdInfo, cpm, waterfall
 * sort and validity, and is shown on an Activity. Callers set the interaction listener to receive
 * show, click, close, playback and reward events.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * One loaded reward video ad of any source.
 */
public interface UnionRewardVideoAd {
    int getAdIndex();

    AdInfo getAdInfo();

    UnionRewardAdInteractionListener getAdInteractionListener();

    String getCacheTime();

    String getCpm();

    String getId();

    int getProType();

    String getWfSort();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    void setAdInfo(AdInfo info);

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    String source();

    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verify, int adIndex, int amount, String name);
    }
}

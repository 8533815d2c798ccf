/*
 * At the close of a reward video, decides whether to offer a second video. DrawAdManager's two
 * static flags carry the state between the first show and the second. The client hears onAdClose
 * once: at once when no offer is made, or after either dialog button.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.manager.DrawAdManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The close of a reward video: after a rewarded first video, offers one more video before the
 * client, if it set a listener, hears onAdClose. The rules run with or without a listener.
 */
public final class FeedDialogUtils {

    public static void showAgainDialog(final UnionRewardVideoAd.UnionRewardAdInteractionListener listener,
            AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        boolean live = activity != null && !activity.isFinishing() && !activity.isDestroyed();
        // The offer appears only when the closing video was rewarded, no second video is playing
        // and the activity can still host a dialog. Otherwise both flags are cleared, so the next
        // video starts fresh. For example, closing the second video resets secondIndex to false.
        if (!DrawAdManager.rewarded || DrawAdManager.secondIndex || !live) {
            DrawAdManager.rewarded = false;
            DrawAdManager.secondIndex = false;
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("再看一个视频，奖励翻倍")
                .setCancelable(false)
                .setPositiveButton("去观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting secondIndex makes the next close skip the offer. Clearing
                        // rewarded keeps this one reward from raising a second offer.
                        DrawAdManager.secondIndex = true;
                        DrawAdManager.rewarded = false;
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                })
                .setNegativeButton("不了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only clears rewarded; secondIndex is already false, because
                        // the offer is only shown when it is false.
                        DrawAdManager.rewarded = false;
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                })
                .show();
    }
}

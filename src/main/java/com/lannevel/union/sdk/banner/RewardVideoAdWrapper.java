/*
 * Wraps one rewarded-video ad from one of several ad sources behind the UnionRewardVideoAd
 * interface, keyed by a source tag such as "tt", "ks", "adx", "gdt", "ssp", "op", "noah", "smb" or
 * "ctest". Getters read metadata from the shared AdInfo, and validity combines an age limit with
 * the source ad's own readiness check. Showing posts to the main thread and picks the first branch
 * whose tag and ad object match. Most branches wrap the source callbacks so they report events
 * through AdEventReporter or ReportHandler and forward them to the client listener. Close
 * callbacks also offer the "again" dialog and update AdStateTracker.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.hz.ExposureTrigger;
import com.lannevel.union.sdk.adapter.AdReporter;
import com.lannevel.union.sdk.adapter.AppDownloadHelper;
import com.lannevel.union.sdk.adapter.GdtRewardHelper;
import com.lannevel.union.sdk.adapter.OpRewardHelper;
import com.lannevel.union.sdk.adapter.SspRewardHelper;
import com.lannevel.union.sdk.manager.AdStateTracker;
import com.lannevel.union.sdk.manager.DrawAdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.JsonUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

public final class RewardVideoAdWrapper implements UnionRewardVideoAd {
    /**
     * Public per-source ad holders; only the one matching adSource is used. No constructor here
     * sets sspAd, gdtAd, opAd, smbAd or noahAd, so with those sources the caller assigns the field
     * after building the wrapper with the String constructor.
     */
    public RewardVideoAd sspAd;
    public KsRewardVideoAd ksAd;
    public RewardVideoAD gdtAd;
    public com.heytap.msp.mobad.api.ad.RewardVideoAd opAd;
    public WindRewardVideoAd smbAd;
    public TTRewardVideoAd ttAd;
    public RewardedVideoAd noahAd;
    /**
     * Shared metadata for reporting, pricing and validity; it may be null, and every getter below
     * has a fallback for that case.
     */
    AdInfo adInfo;
    /**
     * Set only by the adx constructor, so a "ctest" wrapper built from a tag string alone has no
     * adx ad and falls through in showRewardVideoAd.
     */
    private LiquidRewardVideoAd adxAd;
    /**
     * Tag that drives branch selection in isValid and showRewardVideoAd; it is not the same value
     * as adInfo.source, which getCpm and source() read instead.
     */
    private String adSource;
    private UnionRewardAdInteractionListener interactionListener;
    /**
     * Written when playback starts (tt onAdShow, ks onVideoPlayStart) and read on close and reward
     * to work out play and exposure durations; it stays 0 if no start callback came first.
     */
    long showStartTime = 0;
    /**
     * Creation timestamp, the base for both getCacheTime and the expiry check in isValid.
     */
    private long createTime = 0;

    /**
     * Bound to the main looper so the show logic and the source SDK show calls run on the UI
     * thread whatever thread calls showRewardVideoAd.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each typed constructor stamps createTime, fixes the source tag and stores the ad and info;
     * the tag must match the stored ad for showRewardVideoAd to reach its branch.
     */
    public RewardVideoAdWrapper(TTRewardVideoAd ad, AdInfo info) {
        createTime = System.currentTimeMillis();
        this.adSource = "tt";
        ttAd = ad;
        adInfo = info;
    }

    public RewardVideoAdWrapper(KsRewardVideoAd ad, AdInfo info) {
        createTime = System.currentTimeMillis();
        this.adSource = "ks";
        ksAd = ad;
        adInfo = info;
    }

    public RewardVideoAdWrapper(LiquidRewardVideoAd ad, AdInfo info) {
        createTime = System.currentTimeMillis();
        this.adSource = "adx";
        adxAd = ad;
        adInfo = info;
    }

    /**
     * Builds a wrapper with no ad object and no info; the caller must then set the matching public
     * ad field and, for reporting, call setAdInfo.
     */
    public RewardVideoAdWrapper(String source) {
        createTime = System.currentTimeMillis();
        this.adSource = source;
        adInfo = null;
    }

    /**
     * Returns 2 while DrawAdManager.secondIndex is set and 1 otherwise; the reward callbacks pass
     * the same value to the client as the reward amount argument.
     */
    @Override
    public final int getAdIndex() {
        int index = 1;
        if (DrawAdManager.secondIndex) {
            index = 2;
        }
        return index;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final UnionRewardAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    /**
     * Age in whole seconds, truncated: an ad created 125300 ms ago gives "125". showRewardVideoAd
     * copies this into adInfo.cacheTime just before showing.
     */
    @Override
    public final String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    /**
     * With no info the price is "0". When adInfo.source is "adx" or "ctest" the adxCpm field wins
     * over cpm, so a wrapper whose info says "adx" reports adxCpm whatever adSource holds.
     */
    @Override
    public final String getCpm() {
        String cpm = adInfo != null ? adInfo.cpm : "0";
        return adInfo != null && ("adx".equals(adInfo.source) || "ctest".equals(adInfo.source))
                ? adInfo.adxCpm
                : cpm;
    }

    /**
     * An adx wrapper asks the adx ad for its id; all others use adInfo.id, or an empty string
     * without info.
     */
    @Override
    public final String getId() {
        if ("adx".equalsIgnoreCase(adSource) && adxAd != null) {
            return adxAd.getId();
        }
        return adInfo != null ? adInfo.id : "";
    }

    /**
     * Returns -1 when no info is attached.
     */
    @Override
    public final int getProType() {
        int ret = -1;
        if (adInfo != null) {
            ret = adInfo.proType;
        }
        return ret;
    }

    @Override
    public final String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    /**
     * Treated as an app ad when no info is attached.
     */
    @Override
    public final boolean isApp() {
        if (adInfo != null) {
            return adInfo.app;
        }
        return true;
    }

    /**
     * Only the exact string "1" in closeFlag counts as closed; no info means false.
     */
    @Override
    public final boolean isClose() {
        if (adInfo != null) {
            return "1".equals(adInfo.closeFlag);
        }
        return false;
    }

    @Override
    public final boolean isValid() {
        // Default validity is 10 minutes unless the ad info sets its own
        long validMillis = 600000L;
        if (adInfo != null && adInfo.validMillis > 0) {
            validMillis = adInfo.validMillis;
        }
        // Age is checked first and with >=, so with the default limit an ad created at time T is
        // already invalid at T + 600000 ms, whatever the source reports.
        if (System.currentTimeMillis() - createTime >= validMillis) {
            return false;
        }
        // Each branch defers to the source SDK's own readiness test, but only when the tag matches
        // case-sensitively and the ad object is set; "tt", "adx" and a matching tag with a null ad
        // skip all of them.
        if ("op".equals(adSource)) {
            if (opAd != null) {
                return opAd.isReady();
            }
        }

        if ("gdt".equals(adSource)) {
            if (gdtAd != null) {
                return gdtAd.isValid();
            }
        }

        if ("noah".equals(adSource)) {
            if (noahAd != null) {
                return noahAd.isValid();
            }
        }

        if ("smb".equals(adSource)) {
            if (smbAd != null) {
                return smbAd.isReady();
            }
        }

        if ("ks".equals(adSource)) {
            if (ksAd != null) {
                return ksAd.isAdEnable();
            }
        }

        if ("ssp".equals(adSource)) {
            if (sspAd != null) {
                return sspAd.isReady();
            }
        }

        // Reached for sources without a readiness test here, or when the matching ad field is
        // null, so age alone decides.
        return true;
    }

    @Override
    public final void setAdInfo(AdInfo info) {
        this.adInfo = info;
    }

    @Override
    public final void setUnionRewardAdInteractionListener(
            UnionRewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Records the activity, then does all work in a posted runnable, so the ad is shown later on
     * the main thread and never inside this call.
     */
    @Override
    public final void showRewardVideoAd(final Activity activity) {
        BLogger.d("UAD_LOG", "showRewardVideoAd this.adSource " + adSource);
        // Stores the host activity in the shared UnionActivityUtils before the post.
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(activity);
        // Branches are tried in a fixed order and each ends with return; the first match shows the
        // ad, and only when none matches does the no-show report at the end run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // rewardFlag stays false without info and is passed to the adx show call.
                boolean rewardFlag = false;
                if (adInfo != null) {
                    adInfo.cacheTime = getCacheTime();
                    rewardFlag = adInfo.rewardFlag;
                }

                // The shared reward-ad counter goes up once per show attempt, before any branch
                // runs, so it also counts attempts that end in a no-show report.
                UnionRewardAdCountUtils.addRewardAdCount();

                // Tags are compared case-insensitively here, unlike isValid; "ctest" shares this
                // branch but needs adxAd, which only the adx constructor sets.
                if (("adx".equalsIgnoreCase(adSource)
                        || "ctest".equalsIgnoreCase(adSource))
                        && adxAd != null) {
                    // The client listener is captured now, so calling
                    // setUnionRewardAdInteractionListener after this show does not redirect its
                    // callbacks.
                    final UnionRewardAdInteractionListener clientListener = interactionListener;
                    adxAd.setInteractionListener(new LiquidRewardVideoAd.InteractionListener() {
                        @Override
                        public final void onAdClick(int adType) {
                            if (clientListener != null) {
                                clientListener.onAdVideoBarClick();
                            }
                        }

                        @Override
                        public final void onAdClose() {
                            // The again dialog gets the captured listener, which may be null, and
                            // the close is passed to AdStateTracker; this adapter reports no
                            // events of its own.
                            FeedDialogUtils.showAgainDialog(clientListener, adInfo);
                            AdStateTracker.onClose(adInfo);
                        }

                        @Override
                        public final void onAdShow() {
                            if (clientListener != null) {
                                clientListener.onAdShow();
                            }
                        }

                        // The adx callback carries no reward data, so the client always gets
                        // verified=true, the ad index as amount and 0 as the third argument.
                        @Override
                        public final void onRewardVerify() {
                            if (clientListener != null) {
                                clientListener.onRewardVerify(true,
                                        DrawAdManager.secondIndex ? 2 : 1, 0,
                                        "");
                            }
                        }

                        @Override
                        public final void onVideoComplete() {
                            if (clientListener != null) {
                                clientListener.onVideoComplete();
                            }
                        }
                    });
                    adxAd.showRewardVideoAd(activity, rewardFlag);
                    return;
                }

                // The inner null test repeats the outer condition; listener wiring happens only
                // inside it, before the show call.
                if ("tt".equalsIgnoreCase(adSource) && ttAd != null) {
                    final UnionRewardAdInteractionListener clientListener = interactionListener;
                    if (ttAd != null) {
                        ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public final void onAdShow() {
                                // Show is reported and showStartTime stamped before the client
                                // hears onAdShow; the keyboard check started here is stopped again
                                // in onAdClose.
                                AdEventReporter.reportShow(adInfo);
                                showStartTime = System.currentTimeMillis();
                                if (clientListener != null) {
                                    clientListener.onAdShow();
                                }
                                SoftKeyboardUtil
                                        .getInstance()
                                        .startCheckKeyboardStatus();
                                if (adInfo != null) {
                                    ExposureTrigger.trigger(adInfo.appId);
                                }
                            }

                            @Override
                            public final void onAdVideoBarClick() {
                                AdEventReporter.reportClick(adInfo);
                                if (clientListener != null) {
                                    clientListener.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public final void onAdClose() {
                                // Play time is now minus showStartTime, for example a show at
                                // 10000 ms and a close at 42000 ms gives 32000.
                                AdEventReporter.reportClose(adInfo);
                                AdEventReporter.reportPlayTime(adInfo,
                                        System.currentTimeMillis() - showStartTime);
                                FeedDialogUtils.showAgainDialog(clientListener, adInfo);
                                AdStateTracker.onClose(adInfo);
                                SoftKeyboardUtil
                                        .getInstance()
                                        .stopCheckKeyboardStatus();
                            }

                            @Override
                            public final void onVideoComplete() {
                                AdEventReporter.reportVideoComplete(adInfo);
                                if (clientListener != null) {
                                    clientListener.onVideoComplete();
                                }
                            }

                            @Override
                            public final void onVideoError() {
                                if (clientListener != null) {
                                    clientListener.onVideoError();
                                }
                            }

                            // This older reward callback only sends an "ad_old_reward" event with
                            // exposure time and the raw reward fields; the client is told of
                            // rewards only through onRewardArrived.
                            @Override
                            public final void onRewardVerify(boolean rewardVerify,
                                    int rewardAmount, String rewardName, int errorCode,
                                    String errorMsg) {
                                long exposureTime = System.currentTimeMillis() - showStartTime;
                                Map<String, String> params = AdEventReporter.buildParams(adInfo);
                                params.put("exposureTime", String.valueOf(exposureTime));
                                params.put("rewardAmount", String.valueOf(rewardAmount));
                                params.put("rewardVerify", String.valueOf(rewardVerify));
                                params.put("rewardName", String.valueOf(rewardName));
                                params.put("errorCode", String.valueOf(errorCode));
                                params.put("errorMsg", errorMsg);
                                ReportHandler.onEvent("ad_old_reward", params);
                            }

                            @Override
                            public final void onSkippedVideo() {
                                AdEventReporter.reportSkip(adInfo);
                                if (clientListener != null) {
                                    clientListener.onSkippedVideo();
                                }
                            }

                            // Type 0 is the base reward: it sets the shared DrawAdManager.rewarded
                            // flag, sends "ad_reward" and notifies the client with the ad index
                            // and 3000. Any other type only sends "ad_reward_advanced", with the
                            // same fields, and the client hears nothing.
                            @Override
                            public final void onRewardArrived(boolean rewardVerify, int rewardType,
                                    Bundle bundle) {
                                long exposureTime = System.currentTimeMillis() - showStartTime;
                                if (rewardType == 0) {
                                    DrawAdManager.rewarded = true;
                                    Map<String, String> params = AdEventReporter
                                            .buildParams(adInfo);
                                    params.put("exposureTime", String.valueOf(exposureTime));
                                    params.put("rewardType", String.valueOf(rewardType));
                                    params.put("rewardVerify", String.valueOf(rewardVerify));
                                    params.put("extraInfo", JsonUtils.getJson(bundle));
                                    ReportHandler.onEvent("ad_reward", params);

                                    // For interaction type 3 the click tips view is removed once
                                    // the base reward arrives.
                                    if (adInfo != null && adInfo.interactType == 3) {
                                        ViewUtils.removeClickViewTips();
                                    }

                                    if (clientListener != null) {
                                        clientListener.onRewardVerify(rewardVerify,
                                                DrawAdManager.secondIndex ? 2 : 1, 3000,
                                                "");
                                    }
                                } else {
                                    Map<String, String> params = AdEventReporter
                                            .buildParams(adInfo);
                                    params.put("exposureTime", String.valueOf(exposureTime));
                                    params.put("rewardType", String.valueOf(rewardType));
                                    params.put("rewardVerify", String.valueOf(rewardVerify));
                                    params.put("extraInfo", JsonUtils.getJson(bundle));
                                    ReportHandler
                                            .onEvent("ad_reward_advanced",
                                                    params);
                                }
                            }
                        });
                        // The download listener is attached only when the tt ad reports
                        // interaction type 4; other types get no download reporting.
                        if (ttAd.getInteractionType() == 4) {
                            ttAd.setDownloadListener(new TTAppDownloadListener() {
                                // Per-listener flags turn the repeated progress and finish
                                // callbacks into at most one start report and one finish report
                                // for this show.
                                private boolean activeReported;
                                private boolean finishedReported;

                                @Override
                                public final void onDownloadActive(long totalBytes, long currBytes,
                                        String fileName, String appName) {
                                    if (!activeReported) {
                                        BLogger.d("UAD_LOG", "头条激励视频广告下载开始");
                                        AdEventReporter.reportDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public final void onDownloadPaused(long totalBytes, long currBytes,
                                        String fileName, String appName) {
                                }

                                @Override
                                public final void onDownloadFailed(long totalBytes, long currBytes,
                                        String fileName, String appName) {
                                    BLogger.d("UAD_LOG", "头条激励视频广告下载出错");
                                }

                                @Override
                                public final void onDownloadFinished(long totalBytes,
                                        String fileName, String appName) {
                                    // On the first finish, the finish is reported and, when info
                                    // exists, the install is prepared with its appId; a null info
                                    // still sets the flag, so the finish is not reported twice.
                                    if (!finishedReported) {
                                        BLogger.d("UAD_LOG", "头条激励视频广告下载完成");
                                        AdEventReporter.reportDownloadFinish(adInfo);
                                        if (adInfo != null) {
                                            String appId = adInfo.appId;
                                            BLogger.d("UAD_LOG",
                                                    "准备安装头条激励视频广告 " + appId);
                                            AdReporter.prepareInstall(appId, adInfo);
                                        }
                                        finishedReported = true;
                                    }
                                }

                                @Override
                                public final void onIdle() {
                                }

                                @Override
                                public final void onInstalled(String fileName, String appName) {
                                }
                            });
                        }

                    }
                    // The tt ad is dropped right after showing, so a second show on this wrapper
                    // fails the tt test, matches no other branch and ends in the no-show report.
                    ttAd.showRewardVideoAd(activity);
                    ttAd = null;
                    return;
                }

                // The gdt show and its callbacks are left to GdtRewardHelper; this branch sets no
                // listener of its own.
                if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
                    BLogger.d("UAD_LOG", "GDTHelper.showRewardVideoAd");
                    GdtRewardHelper.showRewardVideo(gdtAd, adInfo);
                    return;
                }

                // This branch does not test sspAd, so any wrapper tagged "ssp" ends here and hands
                // the field as it stands to SspRewardHelper.
                if ("ssp".equalsIgnoreCase(adSource)) {
                    SspRewardHelper.showRewardVideo(sspAd, adInfo);
                    return;
                }

                // The listener is built fresh for each show, so its downloadStarted flag starts
                // false every time.
                if ("ks".equalsIgnoreCase(adSource) && ksAd != null) {
                    UnionRewardAdInteractionListener clientListener = interactionListener;

                    // The listener is attached and the ad shown only when the ks ad is enabled.
                    // Otherwise an error is logged and nothing is shown.
                    if (ksAd != null && ksAd.isAdEnable()) {
                        ksAd.setRewardAdInteractionListener(
                                new KsRewardVideoAd.RewardAdInteractionListener() {
                                    // Makes a click start the app download at most once per show,
                                    // however often the user clicks.
                                    private boolean downloadStarted = false;

                                    @Override
                                    public final void onAdClicked() {
                                        AdEventReporter.reportClick(adInfo);
                                        if (clientListener != null) {
                                            clientListener.onAdVideoBarClick();
                                        }
                                        // A click on an app ad reports the download start and
                                        // starts the download with the info's appId; this reads
                                        // adInfo without a null test.
                                        if (adInfo.app && !downloadStarted) {
                                            AdEventReporter.reportDownloadStart(adInfo);
                                            AppDownloadHelper.startDownload(adInfo.appId,
                                                    adInfo);
                                            downloadStarted = true;
                                        }
                                    }

                                    // Dismissal does what tt's onAdClose does: close and play-time
                                    // reports based on showStartTime, the again dialog, the
                                    // tracker update and the keyboard-check stop.
                                    @Override
                                    public final void onPageDismiss() {
                                        AdEventReporter.reportClose(adInfo);
                                        AdEventReporter.reportPlayTime(adInfo,
                                                System.currentTimeMillis() - showStartTime);
                                        FeedDialogUtils.showAgainDialog(clientListener, adInfo);
                                        AdStateTracker.onClose(adInfo);
                                        SoftKeyboardUtil
                                                .getInstance()
                                                .stopCheckKeyboardStatus();
                                    }

                                    // ks gives no reward details here, so the client gets
                                    // verified=true, the ad index and 0, after the reward report.
                                    @Override
                                    public final void onRewardVerify() {
                                        AdEventReporter.reportRewardVerify(adInfo);
                                        if (clientListener != null) {
                                            clientListener.onRewardVerify(true,
                                                    DrawAdManager.secondIndex ? 2 : 1, 0,
                                                    "");
                                        }
                                    }

                                    @Override
                                    public final void onVideoPlayStart() {
                                        AdEventReporter.reportShow(adInfo);
                                        showStartTime = System.currentTimeMillis();
                                        if (clientListener != null) {
                                            clientListener.onAdShow();
                                        }
                                        SoftKeyboardUtil
                                                .getInstance()
                                                .startCheckKeyboardStatus();
                                        if (adInfo != null) {
                                            ExposureTrigger.trigger(adInfo.appId);
                                        }
                                    }

                                    @Override
                                    public final void onVideoPlayError(int errorCode, int extra) {
                                        // The error detail joins the two SDK codes with a colon,
                                        // for example errorCode 2 and extra -1 become "2:-1"; it
                                        // is reported under the fixed code 60009 with the "ks"
                                        // tag.
                                        AdEventReporter.reportVideoError(adInfo.sceneId,
                                                "ks", 60009, errorCode + ":" + extra);
                                        if (clientListener != null) {
                                            clientListener.onVideoError();
                                        }
                                    }

                                    @Override
                                    public final void onVideoPlayEnd() {
                                        AdEventReporter.reportVideoComplete(adInfo);
                                        if (clientListener != null) {
                                            clientListener.onVideoComplete();
                                        }
                                    }

                                    // The extra-reward, map-based reward, skip-to-end and
                                    // step-reward callbacks report nothing and reach the client
                                    // never; skip-to-end only logs its duration.
                                    @Override
                                    public final void onExtraRewardVerify(int count) {

                                    }

                                    @Override
                                    public final void onRewardVerify(Map<String, Object> extraInfo) {

                                    }

                                    @Override
                                    public final void onVideoSkipToEnd(long playDuration) {
                                        BLogger.d("UAD",
                                                "onVideoSkipToEnd:" + playDuration);
                                    }

                                    @Override
                                    public final void onRewardStepVerify(int taskType,
                                            int currentTaskStatus) {
                                    }
                                });
                    } else {
                        // A ks ad that is not enabled only logs an error and returns, so no
                        // no-show event is reported for it.
                        BLogger.e("UAD_LOG", "暂⽆可⽤激励视频⼴告，请等待缓存加载或者重新刷新");
                        return;
                    }
                    // Passes null as the second argument of the ks show call.
                    ksAd.showRewardVideoAd(activity, null);
                    return;
                }

                // op ads are shown through OpRewardHelper with the ad alone; adInfo is not passed.
                if ("op".equalsIgnoreCase(adSource) && opAd != null) {
                    OpRewardHelper.showRewardVideo(opAd);
                    return;
                }

                // A noah ad that reports itself invalid is not shown; a no-show is reported with a
                // null info and the "noah" tag.
                if ("noah".equalsIgnoreCase(adSource) && noahAd != null) {
                    if (noahAd != null && noahAd.isValid()) {
                        BLogger.d("UAD_LOG", "noah 展示广告");
                        noahAd.show();
                    } else {
                        BLogger.d("UAD_LOG", "noah noShowRewardVideoAd");
                        AdEventReporter.reportNoShow(null, "noah");
                    }
                    return;
                }

                // smb needs both adInfo and the ad, since the show parameters use sceneId and the
                // no-show log uses the info id.
                if ("smb".equalsIgnoreCase(adSource) && adInfo != null
                        && smbAd != null) {
                    try {
                        if (smbAd != null && smbAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob reward show...");
                            // The show map carries the scene id as text plus a fixed scene
                            // description string.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("scene_id", String.valueOf(adInfo.sceneId));
                            map.put("scene_desc", "看视频奖励");
                            smbAd.show(map);
                        } else {
                            BLogger.d("UAD_LOG",
                                    "Sigmob noShowRewardVideoAd:" + adInfo.id);
                            AdEventReporter.reportNoShow(adInfo, "smb");
                        }
                    } catch (Exception e) {
                        // Any exception while checking or showing is caught and reported as a
                        // no-show, so the failure does not reach the posted runnable's caller.
                        AdEventReporter.reportNoShow(adInfo, "smb");
                        BLogger.d("UAD_LOG", "Sigmob reward error:" + e.getMessage());
                        e.printStackTrace();
                    }
                    return;
                }

                // Reached when no branch matched, for example an unknown tag or a tt wrapper
                // already shown; the no-show report uses adSource as the tag.
                BLogger.e("UAD_LOG", "noShowRewardVideoAd");
                AdEventReporter.reportNoShow(adInfo, adSource);
            }
        });
    }

    /**
     * Reads the source from adInfo, not the constructor tag, and returns null when no info is
     * attached.
     */
    @Override
    public final String source() {
        return adInfo != null ? adInfo.source : null;
    }
}

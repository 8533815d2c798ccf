/*
 * Wraps a single draw-video ad from one of four sources, tagged "tt", "ks", "gdt" or "adx", behind
 * the UnionDrawVideoAd interface. Each constructor stores one SDK ad object and fixes the source
 * tag. setInteractionListener then does the source-specific setup: it builds the tt draw and gdt
 * views, starts rendering for adx and tt express ads, and registers the ks callbacks. render()
 * must come after it, because for a tt draw ad outside scenes 1 to 3 it relies on the holder built
 * there. The SDK callbacks forward show, click and video events to the stored listeners, send
 * reports through AdEventReporter and, on show, ask DrawAdManager to preload for the same slot.
 * The play-start time, countdown timer and remaining time are shared by whichever source's
 * callbacks are active.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.adapter.AdReporter;
import com.lannevel.union.sdk.manager.DrawAdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters that branch on the source tag use a case-insensitive compare. When the tag matches
 * but its SDK object or adInfo is missing, or the tag is unknown, they fall through to a fixed
 * default such as null, an empty string or 0.
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Fixed by whichever constructor ran and never reassigned. getSource returns it as is, while
     * source() reads adInfo.source instead, so the two can differ.
     */
    private String source;//来源 tt,ks,gdt,adx
    /**
     * Each constructor sets only one of the five SDK ad references below, and the rest stay null.
     * That is how tt draw and tt express ads, which share the "tt" tag, are told apart in
     * getDrawView and setInteractionListener.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd liquidDrawVideoAd;
    private NativeUnifiedADData gdtAd;
    /**
     * The root view built for tt draw ads in setInteractionListener and for gdt ads in
     * createGdtView. getDrawView returns it for those two kinds only, and release() clears it.
     */
    private View drawView;
    /**
     * Once this holds a listener, later setInteractionListener calls return at once. SDK callbacks
     * read the field at the moment they fire and skip the forward when it is null.
     */
    InteractionListener interactionListener;
    /**
     * Replaced on every setVideoListener call, so the latest listener receives video events. Each
     * forward checks it for null first.
     */
    VideoListener videoListener;

    /**
     * Told about title taps, and about the user's choice in the download confirmation dialog, for
     * tt draw and gdt ads whose click leads to a download.
     */
    CustomItemClickListener customItemClickListener;
    /**
     * Detail-block animation for tt draw ads outside scenes 1 to 3, created in render(). It is
     * kept so a later render() or release() can cancel it.
     */
    private Animator detailAnimator;
    /**
     * Each ad's own countdown, so a release() or pause of one ad leaves another ad's countdown
     * running.
     */
    CountDownTimer countDownTimer;
    /**
     * Wall-clock time of the latest video start from any source's start callback. A pause reports
     * the current time minus this value and then zeroes it.
     */
    long videoPlayStartTime = 0;
    /**
     * Set by every constructor. getCacheTime and isValid measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Holders for the layouts this class inflates. The gdt one is filled in createGdtView,
     * ttViewHolder in setInteractionListener for scenes 1 to 3, and drawViewHolder there for other
     * scenes. ksViewHolder is read by the ks countdown ticks.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Milliseconds left on the scene-1 countdown. It is seeded from adInfo.duration at play start
     * and lowered by a fixed 1000 on each tick, so it counts ticks rather than measuring elapsed
     * time. The gdt and ks resume handlers restart the countdown from this value.
     */
    long remainingVideoTime;
    /**
     * Metadata used for reports and by the getters; it may be null, and the getters then fall
     * back. setAdInfo can replace it, and callbacks read the field when they fire, so later
     * reports use the replacement.
     */
    AdInfo adInfo;
    /**
     * Handed to DrawAdManager.preloadDrawAdWf each time this ad reports a show.
     */
    UnionAdSlot slot;
    /**
     * Layout mode read by the tt draw and gdt view building and by the countdown. Scene 1 shows
     * the reward text and the countdown. Scene 3 hides the info block and slides it in after
     * exposure. Scene 0 on gdt shows the app detail card. tt draw ads outside 1 to 3 use a
     * separate layout with the detail animation.
     */
    int scene;

    /**
     * tt draw feed ad. The scene is read from the slot, and the creation time starts the validity
     * and cache-age clocks.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttDrawFeedAd = ttFeedAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        slot = adSlot;
        scene = adSlot.getScene();
    }

    /**
     * tt express ad. scene keeps its default here because the express path never reads it.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttNativeExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ttNativeExpressAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        slot = adSlot;
    }

    /**
     * ks ad, with the scene passed separately rather than read from the slot.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        slot = adSlot;
    }

    /**
     * adx ad. No code path for this source reads the scene.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd liquidDrawVideoAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "adx";
        this.liquidDrawVideoAd = liquidDrawVideoAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        slot = adSlot;
    }

    /**
     * gdt ad. createGdtView later uses the scene given here to choose which layout parts to show.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData gdtDrawVideoAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        gdtAd = gdtDrawVideoAd;
        this.adInfo = adInfo;
        this.scene = scene;
        slot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Converts density-independent pixels to whole pixels by adding 0.5 and truncating, which
     * rounds positive values to the nearest pixel. At density 3.0, 28 dip gives 84.5 and then 84,
     * and 16 dip gives 48.5 and then 48.
     */
    private static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Inflates the gdt layout, fills it according to the scene, binds it to the SDK object, and
     * installs the media and event listeners, then returns the root view. It returns null when no
     * ad is given. gdtViewHolder is assigned here, and the listeners read it later.
     */
    private View createGdtView(NativeUnifiedADData gdtAd) {
        if (gdtAd == null) return null;
        Context context = AdUnionTool.getAdTool().getContext();
        // Inflated without a parent, so the root's layout params take effect only once the caller
        // adds the view to a container.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(itemView);
        try {
            // Scene 3 starts with the info block hidden; onADExposed slides it into view later.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the info block with the reward description, and shows the countdown
            // label only when adInfo has a positive duration. Every other scene hides the label
            // and puts the ad title in the description.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtAd.getTitle());
            }
            // Views handed to bindAdToView: clickableViews hold the action controls and
            // creativeViews the other tappable parts. Both lists are filled per scene below.
            List<View> clickableViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 replaces the info block with the app detail card: name, description, action
            // label, icon, and a close button that hides the card.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from getAppMiitInfo when that exists and gives a non-empty
                // name. Otherwise it comes from adInfo.appName, and without adInfo it stays empty.
                String appName = "";
                if (gdtAd.getAppMiitInfo() != null) {
                    appName = gdtAd.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtAd.getTitle());
                // Apps get the download label and other ads the landing label. onADStatusChanged
                // rewrites this text whenever the download status changes.
                gdtViewHolder.tv_video_ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickableViews.add(gdtViewHolder.tv_video_ad_action);
                // Glide loads the SDK icon URL into the card icon, which is also registered as a
                // creative view.
                Glide.with(context).load(gdtAd.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Close only hides the card; the ad stays bound and its buttons keep working.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Scenes other than 0 use the title bar and the action button instead of the card.
                gdtViewHolder.ad_title.setText(gdtAd.getTitle());
                gdtViewHolder.ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon URL is stored on adInfo, when there is one, which is also passed to the
                // download dialog below.
                if (adInfo != null) {
                    adInfo.iconUrl = gdtAd.getIconUrl();
                }
                // For apps the title bar is not registered with the SDK. A tap opens a
                // confirmation dialog instead, and only the dialog's download choice clicks the
                // registered action button.
                if (gdtAd.isAppAd()) {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    // Clicking the registered action view passes the tap to the
                                    // SDK, which reports the click and handles the download. The
                                    // custom listener is told afterwards.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            // The listener hears about the title tap, with the ad pattern type,
                            // even when the dialog ends up not shown.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(gdtAd.getAdPatternType());
                            }
                            // The dialog is shown only while the tracked current activity exists
                            // and is neither finishing nor destroyed. Otherwise it is created but
                            // never shown.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                } else {
                    // Non-app ads register the title bar with the SDK as a creative view, so a tap
                    // goes straight through without a dialog.
                    creativeViews.add(gdtViewHolder.layoutTitle);
                }
                clickableViews.add(gdtViewHolder.layoutAction);
            }
            // Any exception thrown while filling or binding the views is swallowed. The media
            // binding and event listener below are still installed afterwards.
            gdtAd.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickableViews, creativeViews);
        } catch (Exception ignored) {

        }
        // video ad: bind the media view
        if (gdtAd.getAdPatternType() == 2) {
            // Pattern type 2 gets a VideoOption with autoplay policy 1, sound on in the feed, a
            // muted detail page and no progress bar. Other pattern types skip media binding
            // entirely.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            gdtAd.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {

                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                // Only the load event is forwarded. The duration argument is not used here,
                // because the countdown takes its length from adInfo.duration.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // The start time feeds the pause report. The countdown runs only in scene 1
                    // with a known duration, and any previous countdown of this ad is cancelled
                    // first so two never tick at once.
                    videoPlayStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Every start restarts the countdown from the full adInfo.duration, even
                        // if a previous run had partly counted down.
                        remainingVideoTime = adInfo.duration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        // Ticks once per second for remainingVideoTime milliseconds. onFinish is
                        // empty, so the label keeps whatever the last tick wrote until completion
                        // sets it to 0s.
                        countDownTimer = new CountDownTimer(remainingVideoTime, 1000) {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    // Each tick subtracts a fixed 1000 from remainingVideoTime,
                                    // whatever millisUntilFinished says. That stored value, not
                                    // the timer, is what a resume restarts from. Exceptions while
                                    // setting the label are ignored so the tick still logs.
                                    remainingVideoTime = remainingVideoTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        // The label shows whole seconds left, truncated: 9400 ms
                                        // left displays "9s".
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ignored) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // The reported play time is the milliseconds since videoPlayStartTime. A start
                    // at 10,000 and a pause at 14,500 report 4,500, and the start time is then
                    // zeroed.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoPlayStartTime);
                    videoPlayStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // The timer is cancelled but its reference is kept; onVideoResume cancels it
                    // again and replaces it.
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Resume discards the old timer and, if time remains, builds a new one from
                    // remainingVideoTime. After six ticks of a 15000 ms countdown it restarts from
                    // 9000 ms. No scene check is needed, because only the scene-1 start paths set
                    // remainingVideoTime above zero.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingVideoTime > 0) {
                        countDownTimer = new CountDownTimer(remainingVideoTime, 1000) {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingVideoTime = remainingVideoTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ignored) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    // Completion reports and forwards, then sets the label to 0s, since the empty
                    // onFinish leaves the label as the last tick set it.
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder != null && gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // The report carries the request id, the "gdt" tag, the fixed code 60009 and a
                    // detail string joined as "code:message". Code 5004 with message m, for
                    // example, gives "5004:m".
                    AdEventReporter.reportVideoError(adInfo.requestId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        // Handles exposure, click, error and download-status events. Exposure reports show and
        // expose, asks for a preload for the slot, and in scene 3 reveals the hidden info block.
        gdtAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // 广告曝光
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                DrawAdManager.getInstance().preloadDrawAdWf(slot);
                RelativeLayout target = null;
                if (gdtViewHolder != null) {
                    target = gdtViewHolder.adInfoContainer;
                }
                if (target != null) {
                    try {
                        // In scene 3 the hidden block appears 3 s after exposure plus a further
                        // 500 ms, 3.5 s in all. It then slides up over 400 ms from one of its own
                        // heights below its place to its place.
                        if (scene == 3) {
                            RelativeLayout finalTarget = target;
                            target.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalTarget != null) {
                                        Animation toUpAnim = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                                        );
                                        toUpAnim.setDuration(400);
                                        finalTarget.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finalTarget.setVisibility(View.VISIBLE);
                                                finalTarget.startAnimation(toUpAnim);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3 * 1000);
                        }
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                // 广告点击
                if (interactionListener != null) {
                    // The SDK's click callback gives no view or type, so null and 0 are forwarded.
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    // SDK errors reach the caller as render failures carrying the SDK message and
                    // code.
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {//当广告的下载状态发生变化时回调
                try {
                    // Non-app ads keep the landing label. For apps the status code picks the
                    // label, and both the title-bar button and the detail-card button are updated,
                    // because either may be the visible one depending on the scene. Any exception
                    // here, for example from a holder dropped by release(), is swallowed.
                    if (!gdtAd.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        switch (gdtAd.getAppStatus()) {
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 4:
                                // Progress is read at each status change, so progress 42 shows
                                // "下载42%" on both buttons.
                                gdtViewHolder.ad_action.setText("下载" + gdtAd.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + gdtAd.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        });
        return itemView;
    }

    /**
     * Destroys only the gdt and tt draw SDK objects and keeps every reference. release()
     * separately handles the adx, tt express and ks objects, the views, the timer and the
     * listeners.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Seconds since construction as a string, truncated by integer division: 90,500 ms gives "90".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        // Returns adInfo's cpm text unchanged, or "0" when there is no adInfo.
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public View getDrawView() {
        // tt draw and gdt return the view this class built, which is null until
        // setInteractionListener has run. tt express and adx return the SDK's own view.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getView();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawFeedAd != null) {
                return drawView;
            } else if (ttExpressAd != null) {
                return ttExpressAd.getExpressAdView();
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {
                // ks asks the SDK on each call for a view bound to the current activity.
                return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (gdtAd != null) {
                return drawView;
            }
        }
        return null;
    }

    @Override
    public String getId() {
        // Only adx reads the id from the SDK object; the other sources use adInfo.adId. A missing
        // object or adInfo, or an unknown tag, gives an empty string.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getId();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.adId;
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.adId;
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.adId;
            }
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 signals that there is no adInfo.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        // Same dispatch as getId: adx reads the SDK title, the other sources read adInfo.title,
        // and anything missing gives an empty string.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getTitle();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // adx returns the SDK value unchanged. The other sources divide adInfo.duration, in
        // milliseconds, by 1000, so 15000 gives 15.0. Anything missing gives 0.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getDuration();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return (double) adInfo.duration / 1000;
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return (double) adInfo.duration / 1000;
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                return (double) adInfo.duration / 1000;
            }
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        // Empty string when there is no adInfo.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The ad stays valid for adInfo.validMillis when that is positive, otherwise for 20
        // minutes, which is 1,200,000 ms. With validMillis 300,000, an ad created 299 s ago is
        // valid and one created 301 s ago is not; the comparison is strict.
        long maxValidTime = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validMillis > 0) {
            maxValidTime = adInfo.validMillis;
        }
        return System.currentTimeMillis() - createTime < maxValidTime;
    }

    /**
     * Drops views, holders, the animator, its countdown and all listeners. Afterwards
     * getDrawView returns null for tt draw and gdt ads, and SDK callbacks forward nothing because
     * every forward checks for null.
     */
    @Override
    public void release() {
        // The adx object is destroyed before its reference is dropped. The tt draw and ks
        // references are only dropped here; destroy() is where the tt draw object is destroyed.
        if (liquidDrawVideoAd != null) {
            liquidDrawVideoAd.destroy();
            liquidDrawVideoAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }

        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;

        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        // Starts playback for adx, or runs the entry animation for tt draw ads. ks, tt express and
        // gdt ads do nothing here.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                // startVideo runs on the main thread through a posted task even when render() is
                // called elsewhere. It runs on a later turn of the main loop, not inside this
                // call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        liquidDrawVideoAd.startVideo();
                    }
                });
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawFeedAd != null) {
                // Only tt draw ads outside scenes 1 to 3 animate. This path uses drawViewHolder
                // without a check, so setInteractionListener must have built it first.
                if (scene != 1 && scene != 2 && scene != 3) {
                    // An earlier animator is cancelled before the reset below. Cancelling a
                    // running animator also fires its end callback, which shows the detail card,
                    // and the reset lines that follow hide it again.
                    if (detailAnimator != null) {
                        detailAnimator.cancel();
                        detailAnimator = null;
                    }
                    // Resets to the start state: the button is hidden and unselected, the card is
                    // hidden and parked 1000 px to the left, and the detail block is back at its
                    // normal place. The end callback slides the card back in, and the close button
                    // sends it out to -1000 again.
                    drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                    drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                    drawViewHolder.rl_ad_detail_card.clearAnimation();
                    drawViewHolder.ll_ad_detail.setTranslationX(0);
                    drawViewHolder.ll_ad_detail.clearAnimation();
                    drawViewHolder.btn_video_ad_action.setSelected(false);
                    // A fresh animator is loaded from the resource on each render() and aimed at
                    // the detail block.
                    detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                    detailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // new Handler() binds to the calling thread's Looper, so render() must
                            // run on a thread that has one, normally the main thread. The action
                            // button appears 3 s after the animation starts and is marked selected
                            // at 5 s, unless release() has dropped the holder by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (drawViewHolder != null) {
                                        drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 3000);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (drawViewHolder != null) {
                                        drawViewHolder.btn_video_ad_action.setSelected(true);
                                    }
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // When the detail animation ends, the card becomes visible at -1000
                            // and slides in over 300 ms. The cancel in release() ends it too, after
                            // the holder is dropped, and then there is no card to show.
                            if (drawViewHolder != null) {
                                drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                                drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    // Starting fires the start callback, which schedules the 3 s and 5 s button
                    // steps; the end callback later brings in the card.
                    detailAnimator.start();
                }
            }
        }
    }

    @Override
    public void resume() {
        // Only the gdt object is resumed; the other sources do nothing here.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        // Once a listener is stored, later calls return at once without building views or
        // registering callbacks again. The SDK callbacks forward to the stored field, while the
        // direct success calls for tt draw, ks and gdt use the argument.
        if (interactionListener != null) return;
        interactionListener = listener;
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                // Render success from the adx object is passed to the caller's listener. render()
                // then asks the object to render, and success arrives through this callback.
                liquidDrawVideoAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onRenderSuccess(view, width, height);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }
                });
                liquidDrawVideoAd.render();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawFeedAd != null) {
                View itemView = null;
                // Scenes 1 to 3 use the compact layout with ttViewHolder, and any other scene uses
                // the full layout with drawViewHolder below. Both paths register views with the
                // SDK, install the download and video listeners, and put the SDK's video view into
                // video_layout.
                if (scene == 1 || scene == 2 || scene == 3) {
                    if (ttDrawFeedAd != null) {
                        Context context = AdUnionTool.getAdTool().getContext();
                        ttDrawFeedAd.setCanInterruptVideoPlay(true);
                        itemView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);

                        ttViewHolder = new TTDrawVideoAdViewHolder(itemView);
                        // Scene 3 hides the info block until the show callback slides it up.
                        if (scene == 3) {
                            ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                        } else {
                            ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                        }
                        ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                        // The SDK's video view is fetched now but added to video_layout only after
                        // all listeners are installed.
                        View adView = ttDrawFeedAd.getAdView();
                        ttDrawFeedAd.setCanInterruptVideoPlay(true);
                        // The cover loads only when the SDK provides a cover image with a URL.
                        if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                        }
                        ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                        // Interaction type 4 is handled as a download ad throughout: the download
                        // label here, a confirmation dialog on the title, and a download listener
                        // below.
                        ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                        if (scene == 1) {
                            if (adInfo != null && adInfo.duration > 0) {
                                ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                            } else {
                                ttViewHolder.ad_video_time.setVisibility(View.GONE);
                            }
                            ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                            ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                        }
                        // The whole ad container is clickable, and the action area is added after
                        // the title handling. creativeViews stays empty on this path.
                        List<View> clickableViews = new ArrayList<>();
                        List<View> creativeViews = new ArrayList<>();
                        clickableViews.add(ttViewHolder.layout_container_ad);

                        // For download ads the title opens the confirmation dialog instead of
                        // being registered, and choosing download clicks layoutAction, which the
                        // SDK handles. Other ads register the title as clickable directly.
                        if (ttDrawFeedAd.getInteractionType() == 4) {
                            ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                    Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                        @Override
                                        public void onDownload() {
                                            ttViewHolder.layoutAction.performClick();
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onDownload();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onCancel();
                                            }
                                        }
                                    }, adInfo);
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onTitleClick(ttDrawFeedAd.getInteractionType());
                                    }
                                    if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                        dialog.show();
                                    }
                                }
                            });
                        } else {
                            clickableViews.add(ttViewHolder.layoutTitle);
                        }
                        clickableViews.add(ttViewHolder.layoutAction);
                        // The container, the title for non-download ads, and the action area are
                        // handed to the SDK, which reports show and creative clicks through this
                        // listener.
                        ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null, 0);
                                }
                                AdEventReporter.reportShow(adInfo);
                                AdEventReporter.reportExpose(adInfo);
                                DrawAdManager.getInstance().preloadDrawAdWf(slot);
                                RelativeLayout target = null;
                                if (ttViewHolder != null) {
                                    target = ttViewHolder.adInfoContainer;
                                }
                                if (target != null) {
                                    try {
                                        // Same delayed reveal as the gdt path, only in scene 3: a
                                        // 3 s wait, then 500 ms more, then a 400 ms slide up.
                                        if (scene == 3) {
                                            RelativeLayout finalTarget = target;
                                            target.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finalTarget != null) {
                                                        Animation toUpAnim = new TranslateAnimation(
                                                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                                                        );
                                                        toUpAnim.setDuration(400);
                                                        finalTarget.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                finalTarget.setVisibility(View.VISIBLE);
                                                                finalTarget.startAnimation(toUpAnim);
                                                            }
                                                        }, 500);
                                                    }
                                                }
                                            }, 3 * 1000);
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                // Creative clicks are reported before the listener is told;
                                // onAdClicked does nothing on this path.
                                AdEventReporter.reportClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view, 0);
                                }
                            }

                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {

                            }
                        });
                        if (ttDrawFeedAd.getInteractionType() == 4) {
                            // The two flags belong to this listener instance. The start report
                            // therefore goes out only on the first active callback and the finish
                            // reports only on the first finished callback, however many times the
                            // SDK repeats them.
                            ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                                private boolean finishReported = false, activeReported = false;

                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!activeReported) {
                                        AdEventReporter.reportDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    // Finishing reports through AdEventReporter and also, when
                                    // adInfo exists, through AdReporter with adInfo.adData.
                                    if (!finishReported) {
                                        AdEventReporter.reportDownloadFinish(adInfo);
                                        if (adInfo != null) {
                                            AdReporter.reportAdDownloaded(adInfo.adData, adInfo);
                                        }
                                        finishReported = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {

                                }
                            });
                        }
                        // Video events go to videoListener and the reporters. In scene 1 with a
                        // positive duration, play start also runs the countdown on
                        // ttViewHolder.ad_video_time.
                        ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoLoad(TTFeedAd ttFeedAd) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }

                            @Override
                            public void onVideoError(int errCode, int extraCode) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(errCode, extraCode);
                                }
                                AdEventReporter.reportVideoError(adInfo.requestId, "tt", 60009, errCode + ":" + extraCode);
                            }

                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                                videoPlayStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }
                                // Any previous countdown is cancelled first so only one ticks, and
                                // remainingVideoTime restarts at the full duration.
                                if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    remainingVideoTime = adInfo.duration;
                                    countDownTimer = new CountDownTimer(remainingVideoTime, 1000) {
                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingVideoTime = remainingVideoTime - 1000;
                                                if (millisUntilFinished < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                                }
                                            } catch (Exception ignored) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                                // Pause reports the elapsed play time, zeroes the start time, and
                                // cancels the countdown while keeping the timer object.
                                AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoPlayStartTime);
                                videoPlayStartTime = 0;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }
                                if (countDownTimer != null)
                                    countDownTimer.cancel();
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                                AdEventReporter.reportVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }
                        });
                        // video_layout is cleared before the add, so the SDK's video view ends up
                        // as its only child.
                        ttViewHolder.video_layout.removeAllViews();
                        ttViewHolder.video_layout.addView(adView);
                    }
                } else {
                    if (ttDrawFeedAd != null) {
                        Context context = AdUnionTool.getAdTool().getContext();
                        ttDrawFeedAd.setCanInterruptVideoPlay(true);
                        // Full layout for the other scenes: a header and detail card with icon,
                        // title and description, a progress bar, a close button and two action
                        // buttons, animated later by render().
                        itemView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);

                        drawViewHolder = new DrawVideoAdViewHolder(itemView);
                        drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                        View adView = ttDrawFeedAd.getAdView();
                        ttDrawFeedAd.setCanInterruptVideoPlay(true);
                        // Both icons use the SDK icon URL when one exists; otherwise both show the
                        // SDK's ad logo bitmap.
                        if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                            Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                            Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                        } else {
                            drawViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                            drawViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        }
                        if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                        }
                        drawViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                        drawViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                        drawViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                        drawViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                        // A logo drawable sized 28 by 16 dip, which is 84 by 48 px at density 3.0,
                        // is appended to the description as an ImageSpan over characters 1 to 3 of
                        // " ad". The leading space stays as a gap and the two letters are drawn as
                        // the logo.
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                        drawable.setBounds(0, 0, dipToPx(context, 28), dipToPx(context, 16));
                        ImageSpan imageSpan = new ImageSpan(drawable);
                        SpannableString spannableString = new SpannableString(" ad");
                        spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        drawViewHolder.tv_desc.append(spannableString);
                        drawViewHolder.video_layout.removeAllViews();
                        drawViewHolder.video_layout.addView(adView);
                        // The progress bar maximum is 1000 times the SDK video duration, truncated
                        // to int: 15.5 gives 15500.
                        int maxVideoProgress = (int) (1000 * ttDrawFeedAd.getVideoDuration());
                        drawViewHolder.pb_ad.setMax(maxVideoProgress);
                        drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Close slides the detail card out to -1000 over 300 ms; the end
                                // callback then brings the detail block back.
                                drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // The detail block slides back only when the slide-out
                                        // ended exactly at -1000. If another translation
                                        // interrupted it, the block stays where it is. After
                                        // release() there is no holder and nothing to slide.
                                        if (drawViewHolder != null && drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                            drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                }).start();
                            }
                        });
                        drawViewHolder.tv_video_ad_action.setSelected(true);
                        // " >" is appended only when the button text equals the view_detail string
                        // resource. Otherwise the SDK text is shown unchanged on both buttons.
                        if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                            drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                            drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        } else {
                            drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                            drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        }
                        // The container and both action buttons are clickable; the title has no
                        // special handling on this layout.
                        List<View> clickableViews = new ArrayList<>();
                        List<View> creativeViews = new ArrayList<>();
                        clickableViews.add(drawViewHolder.layout_container_ad);
                        clickableViews.add(drawViewHolder.btn_video_ad_action);
                        clickableViews.add(drawViewHolder.tv_video_ad_action);
                        ttDrawFeedAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {

                            // This layout has no scene-3 reveal: show only forwards, reports and
                            // asks for a preload for the slot.
                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null, 0);
                                }
                                AdEventReporter.reportShow(adInfo);
                                AdEventReporter.reportExpose(adInfo);
                                DrawAdManager.getInstance().preloadDrawAdWf(slot);
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                AdEventReporter.reportClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view, 0);
                                }
                            }

                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {

                            }
                        });
                        if (ttDrawFeedAd.getInteractionType() == 4) {
                            ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                                private boolean finishReported = false, activeReported = false;

                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!activeReported) {
                                        AdEventReporter.reportDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!finishReported) {
                                        AdEventReporter.reportDownloadFinish(adInfo);
                                        if (adInfo != null) {
                                            AdReporter.reportAdDownloaded(adInfo.adData, adInfo);
                                        }
                                        finishReported = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {

                                }
                            });
                        }
                        // Same video forwarding and reporting as the compact layout, but without
                        // the countdown.
                        ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoLoad(TTFeedAd ttFeedAd) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }

                            @Override
                            public void onVideoError(int errCode, int extraCode) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(errCode, extraCode);
                                }
                                AdEventReporter.reportVideoError(adInfo.requestId, "tt", 60009, errCode + ":" + extraCode);
                            }

                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                                videoPlayStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }

                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                                AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoPlayStartTime);
                                videoPlayStartTime = 0;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }

                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                                AdEventReporter.reportVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }
                        });
                    }
                }
                // drawView is set before the success call, so a getDrawView call made from inside
                // onRenderSuccess already finds the view. Width and height are passed as 0.
                drawView = itemView;
                listener.onRenderSuccess(drawView, 0, 0);
            } else if (ttExpressAd != null) {
                //设置广告互动监听回调
                ttExpressAd.setCanInterruptVideoPlay(true);
                // Express ads render inside the SDK. These callbacks forward click, show, render
                // failure and render success with the SDK's view, type and size, and the render
                // result arrives through them after render() below.
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, type);
                        }
                        AdEventReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(view, type);
                        }
                        AdEventReporter.reportShow(adInfo);
                        AdEventReporter.reportExpose(adInfo);
                        DrawAdManager.getInstance().preloadDrawAdWf(slot);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (interactionListener != null) {
                            interactionListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (interactionListener != null) {
                            interactionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                // Video events forward and report as for draw ads, with no countdown; onClickRetry
                // does nothing.
                ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errCode, extraCode);
                        }
                        AdEventReporter.reportVideoError(adInfo.requestId, "tt", 60009, errCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        videoPlayStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused() {
                        AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoPlayStartTime);
                        videoPlayStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete() {
                        AdEventReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onClickRetry() {

                    }
                });
                // Download ads get the same report-once listener as the draw paths.
                if (ttExpressAd.getInteractionType() == 4) {
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean finishReported = false, activeReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdEventReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishReported) {
                                AdEventReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    AdReporter.reportAdDownloaded(adInfo.adData, adInfo);
                                }
                                finishReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
                // Rendering starts only after every listener is in place, so the render and show
                // callbacks have somewhere to go.
                ttExpressAd.render();
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {
                if (listener != null) {
                    // Render success is reported at once, before the interaction listener below is
                    // set. It carries the SDK view for the current activity and the values from
                    // UIUtils.getScreenWidthDp and UIUtils.getHeight for that activity. A later
                    // getDrawView call asks the SDK for a view again.
                    float w = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                    float h = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                    listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), w, h);
                }

                // Show and click forward without a view or type and report as on the other paths.
                // Play start, pause and resume drive the scene-1 countdown in the same way as on
                // the gdt path.
                ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(null, 0);
                        }
                        AdEventReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onAdShow() {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdEventReporter.reportShow(adInfo);
                        AdEventReporter.reportExpose(adInfo);
                        DrawAdManager.getInstance().preloadDrawAdWf(slot);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        videoPlayStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        BLogger.d("UAD_LOG", "onVideoPlayStart");
                        // The scene-1 countdown writes to ksViewHolder.ad_video_time. Any
                        // exception while setting the label is ignored, and the tick still logs.
                        if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            remainingVideoTime = adInfo.duration;
                            countDownTimer = new CountDownTimer(remainingVideoTime, 1000) {
                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingVideoTime = remainingVideoTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }
                            };
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onVideoPlayError() {
                        if (videoListener != null) {
                            videoListener.onVideoError(403, 403);
                        }
                        // This error callback gives no code, so the fixed value 403 is used for
                        // both listener arguments and in the "403:403" report detail.
                        AdEventReporter.reportVideoError(adInfo.requestId, "ks", 60009, 403 + ":" + 403);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdEventReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayPause() {
                        BLogger.d("UAD_LOG", "onVideoPlayPause");
                        AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoPlayStartTime);
                        videoPlayStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                    }

                    @Override
                    public void onVideoPlayResume() {
                        BLogger.d("UAD_LOG", "onVideoPlayResume");
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        // Resume restarts the countdown from remainingVideoTime, but only in scene
                        // 1, with adInfo present and time left.
                        if (scene == 1 && adInfo != null && remainingVideoTime > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            countDownTimer = new CountDownTimer(remainingVideoTime, 1000) {
                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingVideoTime = remainingVideoTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                });
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (gdtAd != null) {
                // createGdtView builds the view and installs every gdt listener. The success call
                // follows at once with 0 for width and height.
                drawView = createGdtView(gdtAd);
                listener.onRenderSuccess(drawView, 0, 0);
            }
        }
    }

    @Override
    public void setVideoListener(VideoListener videoListener) {
        // Can be set at any time; callbacks read the field when they fire.
        this.videoListener = videoListener;
    }

    @Override
    public String source() {
        // Reads adInfo.source rather than the constructor's tag, and returns null when there is no
        // adInfo.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }
}

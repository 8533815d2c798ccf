/*
 * Robolectric tests of RewardVideoAdWrapper's show path across the platform ads, checking the
 * callbacks a recording listener hears and the events ReportHandler.events collects. Each test
 * starts from cleared DrawAdManager flags, events and dialogs and a fresh activity. idle() runs
 * the main-looper work in which the show callbacks arrive. advance() moves the clock that cache
 * time, play time and validity follow. Platform ads expose listener, shown and ready fields that
 * the tests read or set to steer each case.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.manager.DrawAdManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk")
public class RewardVideoAdWrapperTest {
    /**
     * Callbacks in the order heard. The reward entry joins the verify flag, index, amount and
     * name, so an empty name leaves a trailing space, as in "reward true 1 3000 ".
     */
    private final List<String> heard = new ArrayList<>();
    private final UnionRewardVideoAd.UnionRewardAdInteractionListener rec =
            new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                public void onAdShow() { heard.add("show"); }
                public void onAdVideoBarClick() { heard.add("click"); }
                public void onAdClose() { heard.add("close"); }
                public void onVideoComplete() { heard.add("complete"); }
                public void onVideoError() { heard.add("error"); }
                public void onSkippedVideo() { heard.add("skip"); }
                public void onRewardVerify(boolean v, int index, int amount, String name) {
                    heard.add("reward " + v + " " + index + " " + amount + " " + name);
                }
            };
    private Activity activity;

    @Before
    public void setUp() {
        // DrawAdManager flags are static and would carry over between tests, so they are reset
        // here together with the events and dialogs.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), Map.of("tt", "5001"));
        DrawAdManager.secondIndex = false;
        DrawAdManager.rewarded = false;
        // Clearing the remembered activity keeps an earlier test's activity from reaching the
        // dialogs of this one.
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(null);
        ReportHandler.events.clear();
        ShadowAlertDialog.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every due main-looper task. The wrappers deliver show callbacks there, so nothing is
     * heard before idle().
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private static List<String> names() {
        List<String> out = new ArrayList<>();
        for (ReportHandler.Event e : ReportHandler.events) out.add(e.name);
        return out;
    }

    /**
     * Params of the latest event with that name; the test fails if no such event was sent.
     */
    private static Map<String, String> last(String name) {
        Map<String, String> p = null;
        for (ReportHandler.Event e : ReportHandler.events) if (e.name.equals(name)) p = e.params;
        assertNotNull(name, p);
        return p;
    }

    private static AdInfo info(String source) {
        AdInfo i = new AdInfo();
        i.source = source;
        i.id = "u1";
        i.cpm = "12";
        i.sceneId = "s7";
        return i;
    }

    /**
     * Sets the listener, shows and drains the looper, so callbacks and reports are complete when
     * it returns.
     */
    private RewardVideoAdWrapper show(RewardVideoAdWrapper w) {
        w.setUnionRewardAdInteractionListener(rec);
        w.showRewardVideoAd(activity);
        idle();
        return w;
    }

    /**
     * A wrapper with only a source and AdInfo; tests put the platform ad into its public field
     * afterwards.
     */
    private static RewardVideoAdWrapper of(String source, AdInfo info) {
        RewardVideoAdWrapper w = new RewardVideoAdWrapper(source);
        w.setAdInfo(info);
        return w;
    }

    /**
     * Presses a button on the newest dialog, then drains the looper so the resulting onAdClose is
     * heard.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * A rewarded tt close raises the again offer, and declining it hears close last with index 1.
     * The wrapper is then marked closed, so a second show sends only ad_no_show with source tt.
     */
    @Test
    public void ttShowPlaysRewardAndClosesThroughOfferThenSecondShowIsNoShow() {
        AdInfo i = info("tt");
        i.appId = "a1";
        RewardVideoAdWrapper w = new RewardVideoAdWrapper(new TTRewardVideoAd(0), i);
        w.setUnionRewardAdInteractionListener(rec);
        w.showRewardVideoAd(activity);
        // Callbacks are posted, not delivered inside showRewardVideoAd.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(List.of("show", "complete", "reward true 1 3000 "), heard);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("show", "complete", "reward true 1 3000 ", "close"), heard);
        assertEquals(1, w.getAdIndex());
        // ad_exposure_trigger appears because appId a1 is set; ExposureTrigger sends nothing for
        // an empty appId.
        assertEquals(List.of("ad_show", "ad_exposure_trigger", "ad_video_complete", "ad_old_reward",
                "ad_reward", "ad_close", "ad_play_time"), names());
        assertEquals("u1", last("ad_reward").get("id"));
        assertTrue(w.isClose());

        ReportHandler.events.clear();
        show(w);
        assertEquals(List.of("ad_no_show"), names());
        assertEquals("tt", last("ad_no_show").get("source"));
    }

    /**
     * ks and adx ads close at once even after a reward, without any dialog. ks reports show,
     * complete, reward, close and play time; adx sends no event at all.
     */
    @Test
    public void ksAndAdxShowPlayRewardAndCloseAtOnce() {
        RewardVideoAdWrapper ks = show(new RewardVideoAdWrapper(new KsRewardVideoAd(), info("ks")));
        assertEquals(List.of("show", "complete", "reward true 1 0 ", "close"), heard);
        assertEquals(List.of("ad_show", "ad_video_complete", "ad_reward", "ad_close", "ad_play_time"),
                names());
        assertTrue(ks.isClose());

        heard.clear();
        ReportHandler.events.clear();
        RewardVideoAdWrapper adx =
                show(new RewardVideoAdWrapper(new LiquidRewardVideoAd("x9"), info("adx")));
        assertEquals(List.of("show", "complete", "reward true 1 0 ", "close"), heard);
        assertTrue(names().isEmpty());
        assertTrue(adx.isClose());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * gdt, ssp, op and noah ads are handed to their own SDK show, seen in each shown flag. smb
     * gets a scene map with sceneId s7 and a fixed description. None of these shows sends an
     * event.
     */
    @Test
    public void gdtSspOpNoahSmbGoToTheirSdkShow() {
        RewardVideoAdWrapper gdt = of("gdt", info("gdt"));
        gdt.gdtAd = new RewardVideoAD();
        RewardVideoAdWrapper ssp = of("ssp", info("ssp"));
        ssp.sspAd = new RewardVideoAd();
        RewardVideoAdWrapper op = of("op", info("op"));
        op.opAd = new com.heytap.msp.mobad.api.ad.RewardVideoAd();
        RewardVideoAdWrapper noah = of("noah", info("noah"));
        noah.noahAd = new RewardedVideoAd();
        RewardVideoAdWrapper smb = of("smb", info("smb"));
        smb.smbAd = new WindRewardVideoAd();
        for (RewardVideoAdWrapper w : List.of(gdt, ssp, op, noah, smb)) show(w);
        assertTrue(gdt.gdtAd.shown && ssp.sspAd.shown && op.opAd.shown && noah.noahAd.shown);
        assertEquals(Map.of("scene_id", "s7", "scene_desc", "看视频奖励"), smb.smbAd.shownWith);
        assertTrue(names().isEmpty());
    }

    /**
     * Nine wrappers that cannot show each send one ad_no_show carrying the wrapper's source. They
     * are: a used gdt, op or noah ad; a missing gdt or ssp ad; a used smb ad; an smb ad whose
     * isReady throws; an smb ad with no AdInfo; and the unknown source xyz.
     */
    @Test
    public void missingUnreadyOrFailingAdsReportNoShowWithTheirSource() {
        List<RewardVideoAdWrapper> ws = new ArrayList<>();
        RewardVideoAdWrapper w = of("gdt", info("gdt"));
        w.gdtAd = new RewardVideoAD();
        w.gdtAd.shown = true;
        ws.add(w);
        ws.add(of("gdt", info("gdt")));
        ws.add(of("ssp", info("ssp")));
        w = of("op", info("op"));
        w.opAd = new com.heytap.msp.mobad.api.ad.RewardVideoAd();
        w.opAd.shown = true;
        ws.add(w);
        w = of("noah", info("noah"));
        w.noahAd = new RewardedVideoAd();
        w.noahAd.shown = true;
        ws.add(w);
        w = of("smb", info("smb"));
        w.smbAd = new WindRewardVideoAd();
        w.smbAd.shownWith = Map.of();
        ws.add(w);
        w = of("smb", info("smb"));
        w.smbAd = new WindRewardVideoAd() {
            @Override
            public boolean isReady() {
                throw new IllegalStateException("sdk");
            }
        };
        ws.add(w);
        // With null AdInfo the reported source still comes from the constructor argument, as the
        // expected list shows.
        w = of("smb", null);
        w.smbAd = new WindRewardVideoAd();
        ws.add(w);
        ws.add(of("xyz", info("xyz")));
        for (RewardVideoAdWrapper x : ws) show(x);
        List<String> sources = new ArrayList<>();
        for (ReportHandler.Event e : ReportHandler.events) {
            assertEquals("ad_no_show", e.name);
            sources.add(e.params.get("source"));
        }
        assertEquals(List.of("gdt", "gdt", "ssp", "op", "noah", "smb", "smb", "smb", "xyz"), sources);
        // Index 7 is the smb wrapper without AdInfo; its ad was never shown.
        assertNull(ws.get(7).smbAd.shownWith);
    }

    /**
     * Taking the offer sets secondIndex, so the first wrapper reads index 2. The next rewarded ad
     * then gets reward index 2, closes without an offer and resets the flag. A tt ad shown without
     * a listener still raises and clears the offer, so the following ks ad is back at index 1.
     */
    @Test
    public void takingTheAgainOfferMakesTheNextRewardIndexTwoAndTheOfferRunsWithoutAListener() {
        RewardVideoAdWrapper first = show(new RewardVideoAdWrapper(new TTRewardVideoAd(0), info("tt")));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("close", heard.get(heard.size() - 1));
        assertEquals(2, first.getAdIndex());

        heard.clear();
        ShadowAlertDialog.reset();
        RewardVideoAdWrapper second = show(new RewardVideoAdWrapper(new KsRewardVideoAd(), info("ks")));
        assertEquals(List.of("show", "complete", "reward true 2 0 ", "close"), heard);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The ks close reset secondIndex, so this wrapper now reads index 1.
        assertEquals(1, second.getAdIndex());

        heard.clear();
        new RewardVideoAdWrapper(new TTRewardVideoAd(0), info("tt")).showRewardVideoAd(activity);
        idle();
        click(DialogInterface.BUTTON_NEGATIVE); // no listener, yet the offer shows and clears the reward
        assertTrue(heard.isEmpty());
        ShadowAlertDialog.reset();
        show(new RewardVideoAdWrapper(new KsRewardVideoAd(), info("ks")));
        assertEquals(List.of("show", "complete", "reward true 1 0 ", "close"), heard);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Finishing the activity before the looper runs makes the rewarded close skip the dialog and
     * clear rewarded. A later adx show on a new activity closes with no dialog, and w still reads
     * index 1.
     */
    @Test
    public void rewardedCloseOnFinishedActivityClosesAtOnceAndClearsTheReward() {
        RewardVideoAdWrapper w = new RewardVideoAdWrapper(new TTRewardVideoAd(0), info("tt"));
        w.setUnionRewardAdInteractionListener(rec);
        w.showRewardVideoAd(activity);
        activity.finish();
        idle();
        assertEquals("close", heard.get(heard.size() - 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(DrawAdManager.rewarded);

        heard.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        show(new RewardVideoAdWrapper(new LiquidRewardVideoAd("x9"), info("adx")));
        assertEquals("close", heard.get(heard.size() - 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, w.getAdIndex());
    }

    /**
     * Drives the tt listener by hand: shown 3000 ms after creation, reward arriving 5000 ms after
     * show. Reward type 1 sends ad_reward_advanced with exposure time, the extra as JSON and cache
     * time 3, and leaves rewarded false and the tips view attached. Type 0 after close sets
     * rewarded, sends ad_reward with rewardType 0 and removes the tips view.
     */
    @Test
    public void ttRewardTypesAndTimesFollowTheShow() {
        FrameLayout content = new FrameLayout(activity);
        View tips = new View(activity);
        tips.setTag("click_view_tips");
        content.addView(tips);
        activity.setContentView(content);
        AdInfo i = info("tt");
        i.interactType = 3;
        // An empty show keeps the ad from firing callbacks by itself, so the test calls its
        // listener directly.
        TTRewardVideoAd ad = new TTRewardVideoAd(0) {
            @Override
            public void showRewardVideoAd(Activity a) {
            }
        };
        RewardVideoAdWrapper w = new RewardVideoAdWrapper(ad, i);
        advance(3000);
        show(w);
        ad.listener.onAdShow();
        advance(5000);
        Bundle extra = new Bundle();
        extra.putString("k", "v");
        ad.listener.onRewardArrived(true, 1, extra);
        Map<String, String> adv = last("ad_reward_advanced");
        // 5000 is the clock time between onAdShow and the reward, in milliseconds.
        assertEquals("5000", adv.get("exposureTime"));
        assertEquals("{\"k\":\"v\"}", adv.get("extraInfo"));
        // Cache time is whole seconds since creation: 3000 ms gives "3".
        assertEquals("3", adv.get("cacheTime"));
        assertFalse(DrawAdManager.rewarded);
        assertNotNull(tips.getParent());
        ad.listener.onAdClose();
        // Play time also runs from onAdShow, here to the close 5000 ms later.
        assertEquals("5000", last("ad_play_time").get("playTime"));

        ad.listener.onRewardArrived(true, 0, null);
        assertTrue(DrawAdManager.rewarded);
        assertEquals(List.of("show", "close", "reward true 1 3000 "), heard);
        assertEquals("0", last("ad_reward").get("rewardType"));
        assertNull(tips.getParent());
    }

    /**
     * A ks play error reports ad_video_error with source ks, code 60009 and detail "2:-1", and the
     * listener hears only error. A ks ad whose adEnable is false never gets a listener.
     */
    @Test
    public void ksPlayErrorIsReportedAndDisabledKsAdGetsNoListener() {
        KsRewardVideoAd ad = new KsRewardVideoAd() {
            @Override
            public void showRewardVideoAd(Activity a, Object config) {
            }
        };
        show(new RewardVideoAdWrapper(ad, info("ks")));
        ad.listener.onVideoPlayError(2, -1);
        Map<String, String> p = last("ad_video_error");
        assertEquals("ks", p.get("source"));
        assertEquals("60009", p.get("code"));
        assertEquals("2:-1", p.get("detail"));
        assertEquals(List.of("error"), heard);

        KsRewardVideoAd off = new KsRewardVideoAd();
        off.adEnable = false;
        show(new RewardVideoAdWrapper(off, info("ks")));
        assertNull(off.listener);
    }

    /**
     * Read 125400 ms after creation, cache time truncates to 125. cpm comes from AdInfo.cpm for
     * tt, but from adxCpm once the source is adx or ctest. An adx wrapper takes its id from the
     * adx ad (x9). A wrapper without AdInfo falls back to cpm "0", empty id and wfSort, proType
     * -1, isApp true and a null source.
     */
    @Test
    public void figuresComeFromAdInfoOrAdxAdOrDefaults() {
        AdInfo i = info("tt");
        i.adxCpm = "30";
        i.wfSort = "2";
        i.proType = 5;
        RewardVideoAdWrapper w = new RewardVideoAdWrapper(new TTRewardVideoAd(0), i);
        advance(125400);
        assertEquals("125", w.getCacheTime());
        assertEquals("12", w.getCpm());
        assertEquals("u1", w.getId());
        assertEquals(5, w.getProType());
        assertEquals("2", w.getWfSort());
        assertFalse(w.isApp());
        assertFalse(w.isClose());
        assertEquals("tt", w.source());
        i.source = "adx";
        assertEquals("30", w.getCpm());
        i.source = "ctest";
        assertEquals("30", w.getCpm());
        assertEquals("x9", new RewardVideoAdWrapper(new LiquidRewardVideoAd("x9"), info("adx")).getId());

        RewardVideoAdWrapper none = new RewardVideoAdWrapper("gdt");
        assertEquals("0", none.getCpm());
        assertEquals("", none.getId());
        assertEquals(-1, none.getProType());
        assertEquals("", none.getWfSort());
        assertTrue(none.isApp());
        assertFalse(none.isClose());
        assertNull(none.source());
    }

    /**
     * Each wrapper starts valid. Once the platform ad is used or disabled, isValid turns false; op
     * is skipped because nothing on its ad changes. validMillis 1000 expires at exactly 1000 ms.
     * validMillis 0 (op) and -5 both last until 600000 ms, when the clock totals 999+1+598999+1.
     */
    @Test
    public void validityExpiresFirstThenAsksTheSdk() {
        RewardVideoAdWrapper op = of("op", info("op"));
        op.opAd = new com.heytap.msp.mobad.api.ad.RewardVideoAd();
        RewardVideoAdWrapper gdt = of("gdt", info("gdt"));
        gdt.gdtAd = new RewardVideoAD();
        RewardVideoAdWrapper noah = of("noah", info("noah"));
        noah.noahAd = new RewardedVideoAd();
        RewardVideoAdWrapper smb = of("smb", info("smb"));
        smb.smbAd = new WindRewardVideoAd();
        RewardVideoAdWrapper ks = new RewardVideoAdWrapper(new KsRewardVideoAd(), info("ks"));
        RewardVideoAdWrapper ssp = of("ssp", info("ssp"));
        ssp.sspAd = new RewardVideoAd();
        List<RewardVideoAdWrapper> all = List.of(op, gdt, noah, smb, ks, ssp);
        for (RewardVideoAdWrapper w : all) assertTrue(w.source(), w.isValid());
        gdt.gdtAd.shown = true;
        noah.noahAd.shown = true;
        smb.smbAd.shownWith = Map.of();
        ks.ksAd.adEnable = false;
        ssp.sspAd.shown = true;
        // subList(1, 6) skips op, the only ad left unchanged.
        for (RewardVideoAdWrapper w : all.subList(1, 6)) assertFalse(w.source(), w.isValid());

        AdInfo shortInfo = info("tt");
        shortInfo.validMillis = 1000;
        RewardVideoAdWrapper shortLived = new RewardVideoAdWrapper(new TTRewardVideoAd(0), shortInfo);
        AdInfo negInfo = info("tt");
        negInfo.validMillis = -5;
        RewardVideoAdWrapper neg = new RewardVideoAdWrapper(new TTRewardVideoAd(0), negInfo);
        advance(999);
        assertTrue(shortLived.isValid());
        advance(1);
        assertFalse(shortLived.isValid());
        assertTrue(neg.isValid());
        assertTrue(op.isValid());
        advance(598_999);
        assertTrue(op.isValid());
        advance(1);
        assertFalse(op.isValid());
        assertFalse(neg.isValid());
    }

    /**
     * An app ks ad reports ad_download_start and ad_start_download, with appId, on its first click
     * only; a later click sends just ad_click. TTRewardVideoAd(4) gets a download listener.
     * Repeated active and finished callbacks each report once, and the finish adds
     * ad_prepare_install with appId.
     */
    @Test
    public void ttAndKsAppDownloadsAreReportedOnce() {
        AdInfo ki = info("ks");
        ki.app = true;
        ki.appId = "k1";
        KsRewardVideoAd ks = new KsRewardVideoAd();
        show(new RewardVideoAdWrapper(ks, ki));
        ReportHandler.events.clear();
        heard.clear();
        ks.listener.onAdClicked();
        ks.listener.onAdClicked();
        assertEquals(List.of("ad_click", "ad_download_start", "ad_start_download", "ad_click"), names());
        assertEquals("k1", last("ad_start_download").get("appId"));
        assertEquals(List.of("click", "click"), heard);

        AdInfo ti = info("tt");
        ti.appId = "t1";
        TTRewardVideoAd tt = new TTRewardVideoAd(4);
        show(new RewardVideoAdWrapper(tt, ti));
        ReportHandler.events.clear();
        tt.downloadListener.onDownloadActive(10, 1, "f", "a");
        tt.downloadListener.onDownloadActive(10, 5, "f", "a");
        tt.downloadListener.onDownloadFinished(10, "f", "a");
        tt.downloadListener.onDownloadFinished(10, "f", "a");
        assertEquals(List.of("ad_download_start", "ad_download_finish", "ad_prepare_install"), names());
        assertEquals("t1", last("ad_prepare_install").get("appId"));
    }

    /**
     * Without app set, TTRewardVideoAd(3) gets no download listener, and a ks click sends only
     * ad_click.
     */
    @Test
    public void nonAppAdsTrackNoDownload() {
        TTRewardVideoAd tt = new TTRewardVideoAd(3);
        show(new RewardVideoAdWrapper(tt, info("tt")));
        assertNull(tt.downloadListener);

        KsRewardVideoAd ks = new KsRewardVideoAd();
        show(new RewardVideoAdWrapper(ks, info("ks")));
        ReportHandler.events.clear();
        ks.listener.onAdClicked();
        assertEquals(List.of("ad_click"), names());
    }

    /**
     * The count rises on every show call, 3 here. That includes the second show of the used gdt ad
     * and the source xyz, which both end in ad_no_show.
     */
    @Test
    public void everyShowCallCountsNoShowsIncluded() {
        int before = UnionRewardAdCountUtils.getRewardAdCount();
        RewardVideoAdWrapper gdt = of("gdt", info("gdt"));
        gdt.gdtAd = new RewardVideoAD();
        show(gdt);
        show(gdt);
        show(of("xyz", null));
        assertEquals(List.of("ad_no_show", "ad_no_show"), names());
        assertEquals(before + 3, UnionRewardAdCountUtils.getRewardAdCount());
    }
}

/*
 * Robolectric tests for UnionDrawVideoAdImpl across five SDK ad kinds: tt draw, tt express, ks,
 * gdt and adx. Each test wraps an SDK ad object in the impl and wires one recorder as its video,
 * custom-click and interaction listener. It then fires the listener fields the impl registered on
 * that SDK object and compares the ordered recorder calls and ReportHandler event names with
 * expected lists. idleFor advances main-looper time to step countdowns, slide animations and
 * delayed reveals. setUp clears the static report list, the current activity and the "slot"
 * preload list before each test.
 */
package com.lannevel.union.sdk.banner;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.manager.DrawAdManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionDrawVideoAdImplTest {
    /**
     * Expected texts read back from the rendered views: REWARD is the scene 1 description, and
     * DOWNLOAD and LANDING are the action labels for app ads and for other ads.
     */
    private static final String REWARD = "看完视频领取奖励", DOWNLOAD = "立即下载", LANDING = "查看详情";
    private Context ctx;
    private Rec rec;

    // Records each callback the ad gives its caller.
    static class Rec implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        /**
         * Order is asserted exactly, and each entry carries its argument, so onAdShow with type 5
         * is "show5" and onVideoError(7, 8) is "error:7/8".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set by the latest onRenderSuccess, so tests can assertSame it against getDrawView or an
         * SDK view, and check the reported size.
         */
        View view;
        float w, h;
        public void onAdShow(View v, int t) { calls.add("show" + t); }
        public void onAdClick(View v, int t) { calls.add("click" + t); }
        public void onRenderFail(View v, String m, int c) { calls.add("fail:" + c); }
        public void onRenderSuccess(View v, float w, float h) { calls.add("render"); view = v; this.w = w; this.h = h; }
        public void onVideoLoad() { calls.add("load"); }
        public void onVideoAdStartPlay() { calls.add("start"); }
        public void onVideoAdPaused() { calls.add("pause"); }
        public void onVideoAdContinuePlay() { calls.add("continue"); }
        public void onVideoAdComplete() { calls.add("complete"); }
        public void onVideoError(int e, int x) { calls.add("error:" + e + "/" + x); }
        public void onProgressUpdate(long c, long d) { calls.add("progress:" + c); }
        public void onDownload() { calls.add("download"); }
        public void onCancel() { calls.add("cancel"); }
        public void onTitleClick(int t) { calls.add("title:" + t); }
    }

    @Before
    public void setUp() {
        // The event list is static and keeps growing across tests, so it is cleared here to let
        // ev() see only the current test's reports.
        ReportHandler.events.clear();
        // With no current activity, a title tap on a download ad shows no dialog; tests that need
        // one call activity().
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(null);
        ctx = RuntimeEnvironment.getApplication();
        AdUnionTool.getAdTool().init(ctx, new HashMap<>());
        // The unit id stays null here; the scene 1 tt test sets "u1" before exposure and later
        // finds a preloaded ad whose title contains it.
        AdTool.getAdTool().getAdxManager().setAdUnitId("slot", "tt", null);
        // The result is discarded; the call is made for its effect on the "slot" list, so the size
        // checked after an exposure reflects the current test.
        DrawAdManager.getInstance().getPreloadedAds("slot");
        rec = new Rec();
    }

    /**
     * One recorder takes all three roles, so a single list shows how render, video and click
     * callbacks interleave; the ad is returned for chaining.
     */
    private UnionDrawVideoAdImpl wire(UnionDrawVideoAdImpl ad) {
        ad.setVideoListener(rec);
        ad.setCustomItemClickListener(rec);
        ad.setInteractionListener(rec);
        return ad;
    }

    /**
     * The tt constructor gets the scene only through the slot, while the gdt and ks constructors
     * also take it as an argument.
     */
    private UnionDrawVideoAdImpl tt(TTDrawFeedAd sdk, int durationMs, int scene) {
        return wire(new UnionDrawVideoAdImpl(sdk, info(durationMs), slot(scene)));
    }

    private UnionDrawVideoAdImpl gdt(NativeUnifiedADData sdk, AdInfo info, int scene) {
        return wire(new UnionDrawVideoAdImpl(sdk, info, scene, slot(scene)));
    }

    /**
     * Only the duration is set, in milliseconds; getVideoDuration reports 15000 as 15.0.
     */
    private static AdInfo info(int durationMs) {
        AdInfo i = new AdInfo();
        i.duration = durationMs;
        return i;
    }

    /**
     * The scene picks the layout: 1 gives the countdown with REWARD text, 3 the title text with a
     * delayed info bar, and 0 the full layout with a detail card.
     */
    private static UnionAdSlot slot(int scene) {
        UnionAdSlot s = new UnionAdSlot("slot");
        s.setScene(scene);
        return s;
    }

    /**
     * Builds a started activity and registers it as the current non-ad activity, which confirm
     * dialogs and the ks view context come from.
     */
    private Activity activity() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(a);
        return a;
    }

    private static List<String> ev() {
        List<String> names = new ArrayList<>();
        for (ReportHandler.Event e : ReportHandler.events) names.add(e.name);
        return names;
    }

    /**
     * Every id passed here must resolve to a TextView in the given view, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int vis(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * Concatenates eight getters with single spaces, so a null from any getter shows as the text
     * "null" in its slot.
     */
    private static String fig(UnionDrawVideoAd a) {
        return a.getSource() + " " + a.getId() + " " + a.getTitle() + " " + a.getVideoDuration() + " " + a.getCpm()
                + " " + a.getProType() + " " + a.getWfSort() + " " + a.source();
    }

    /**
     * Runs each main-looper task due within the given virtual time; idleFor(0) runs only tasks
     * already due, such as a posted render.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scene 1 tt draw: render fires at once with zero width and height, the SDK view becomes the
     * first child of video_layout, and no detail card is inflated.
     */
    @Test
    public void ttDrawScene1RendersCountsDownAndPreloadsOnExposure() {
        AdTool.getAdTool().getAdxManager().setAdUnitId("slot", "tt", "u1");
        TTDrawFeedAd sdk = new TTDrawFeedAd(ctx, "T", 3);
        View v = tt(sdk, 15000, 1).getDrawView();
        assertSame(v, rec.view);
        assertEquals(0f, rec.w + rec.h, 0);
        assertNull(v.findViewById(R.id.rl_ad_detail_card)); // listitem_tt_ad_draw_video
        assertSame(sdk.getAdView(), ((ViewGroup) v.findViewById(R.id.video_layout)).getChildAt(0));
        assertEquals(REWARD + " T " + LANDING, text(v, R.id.tv_ad_desc) + " " + text(v, R.id.ad_title) + " " + text(v, R.id.ad_action));
        assertEquals(VISIBLE, vis(v, R.id.ad_video_time));

        // The countdown ticks when play starts and then once a second; each tick shows the
        // remaining time before taking 1000 off. So 15000 shows 15s at 0 s, and after the 1 s tick
        // it shows 14s with 13000 left.
        sdk.videoAdListener.onVideoAdStartPlay(sdk);
        idleFor(1000);
        assertEquals("14s", text(v, R.id.ad_video_time));
        // Pausing stops the ticks, so three more seconds leave the label at 14s.
        sdk.videoAdListener.onVideoAdPaused(sdk);
        idleFor(3000);
        assertEquals("14s", text(v, R.id.ad_video_time));

        sdk.interactionListener.onAdShow(sdk);
        idleFor(0);
        // Play start is forwarded but not reported; exposure is forwarded as type 0 and yields
        // both ad_show and ad_expose.
        assertEquals(asList("render", "start", "pause", "show0"), rec.calls);
        assertEquals(asList("ad_video_pause", "ad_show", "ad_expose"), ev());
        // Exposure queued exactly one new ad for "slot", and its title carries the "u1" unit id
        // set above.
        List<UnionDrawVideoAd> next = DrawAdManager.getInstance().getPreloadedAds("slot");
        assertEquals(1, next.size());
        assertEquals("tt draw u1 #1", next.get(0).getTitle());
    }

    // tt draw and gdt, scene 3: title text, no countdown, info bar hidden until 3.5 s after exposure.
    @Test
    public void scene3RevealsInfoBar3500msAfterExposure() {
        FrameLayout root = new FrameLayout(ctx);
        activity().setContentView(root);
        TTDrawFeedAd t = new TTDrawFeedAd(ctx, "T", 3);
        NativeUnifiedADData g = new NativeUnifiedADData("T", false);
        View[] views = {tt(t, 15000, 3).getDrawView(), gdt(g, info(15000), 3).getDrawView()};
        for (View v : views) {
            root.addView(v);
            // 8 is View.GONE, so both the countdown and the info bar start hidden, and tv_ad_desc
            // holds the title "T" instead of REWARD.
            assertEquals("T 8 8", text(v, R.id.tv_ad_desc) + " " + vis(v, R.id.ad_video_time) + " " + vis(v, R.id.adInfoContainer));
        }
        t.interactionListener.onAdShow(t);
        g.eventListener.onADExposed();
        // Checks both sides of the boundary: still hidden at 3499 ms after exposure and shown at
        // 3500 ms, for both SDKs.
        idleFor(3499);
        for (View v : views) assertEquals(GONE, vis(v, R.id.adInfoContainer));
        idleFor(1);
        for (View v : views) assertEquals(VISIBLE, vis(v, R.id.adInfoContainer));
    }

    // A title tap of a tt download ad (type 4) or a gdt app ad asks before downloading.
    @Test
    public void downloadAdsConfirmOnTitleTap() {
        View[] views = {tt(new TTDrawFeedAd(ctx, "T", 4), 0, 1).getDrawView(),
                gdt(new NativeUnifiedADData("G", true), info(0), 1).getDrawView()};
        // The tt title callback passes the SDK's interaction type 4, while the gdt app ad reports
        // 2.
        String[] type = {"title:4", "title:2"};
        for (int i = 0; i < 2; i++) {
            View v = views[i], title = v.findViewById(R.id.layoutTitle);
            assertEquals(DOWNLOAD, text(v, R.id.ad_action));
            // Swapping in a marker listener shows that confirming the dialog clicks layoutAction,
            // so an "action" entry appears in the list.
            v.findViewById(R.id.layoutAction).setOnClickListener(x -> rec.calls.add("action"));
            rec.calls.clear();
            // With no activity, the tap still forwards the title callback but shows no dialog,
            // which gives the first title entry in the list.
            UnionActivityUtils.getInstance().setCurrentNotAdActivity(null);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            title.performClick();
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog()); // no activity, no dialog
            activity();
            title.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // Positive button: clicks layoutAction and then calls onDownload once the looper runs.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleFor(0);
            title.performClick();
            // Negative button: only onCancel follows the third title entry.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idleFor(0);
            // Three taps give three title entries; the confirm adds "action" and "download", and
            // the cancel adds "cancel".
            assertEquals(asList(type[i], type[i], "action", "download", type[i], "cancel"), rec.calls);
        }
    }

    // The three tt download listeners (title layout, full layout, express) report once each.
    @Test
    public void downloadStartAndFinishAreReportedOnce() {
        // a uses scene 1 and b uses scene 0, so the title and full tt layouts are covered, plus c
        // as an express ad.
        TTDrawFeedAd a = new TTDrawFeedAd(ctx, "A", 4), b = new TTDrawFeedAd(ctx, "B", 4);
        TTNativeExpressAd c = new TTNativeExpressAd(ctx, 4, 1, 2);
        tt(a, 0, 1);
        tt(b, 0, 0);
        wire(new UnionDrawVideoAdImpl(c, info(0), slot(0)));
        for (var l : asList(a.downloadListener, b.downloadListener, c.downloadListener)) {
            ReportHandler.events.clear();
            // Progress 10 then 60 gives a single start report, and two finish calls give one
            // finish and one downloaded report, for each of the three listeners.
            l.onDownloadActive(100, 10, "f", "n");
            l.onDownloadActive(100, 60, "f", "n");
            l.onDownloadFinished(100, "f", "n");
            l.onDownloadFinished(100, "f", "n");
            assertEquals(asList("ad_download_start", "ad_download_finish", "ad_downloaded"), ev());
        }
    }

    @Test
    public void ttDrawVideoCallbacksAreForwardedAndReportedInBothLayouts() {
        // The same sequence runs on the scene 1 and scene 0 layouts; each pass clears both logs
        // first.
        for (int scene : new int[]{1, 0}) {
            rec.calls.clear();
            ReportHandler.events.clear();
            TTDrawFeedAd sdk = new TTDrawFeedAd(ctx, "T", 3);
            tt(sdk, 0, scene);
            var l = sdk.videoAdListener;
            l.onVideoLoad(sdk);
            l.onVideoAdStartPlay(sdk);
            l.onProgressUpdate(5, 15);
            l.onVideoAdPaused(sdk);
            l.onVideoAdContinuePlay(sdk);
            l.onVideoAdComplete(sdk);
            l.onVideoError(7, 8);
            assertEquals(asList("render", "load", "start", "progress:5", "pause", "continue", "complete", "error:7/8"), rec.calls);
            // Of the seven callbacks, only pause, complete and error are reported; load, start,
            // progress and continue are forwarded only.
            assertEquals(asList("ad_video_pause", "ad_video_complete", "ad_video_error"), ev());
        }
    }

    @Test
    public void ttDrawFullLayoutAnimatesDetailCardAndClosesIt() {
        TTDrawFeedAd sdk = new TTDrawFeedAd(ctx, "T", 3);
        sdk.description = "D";
        sdk.buttonText = LANDING;
        // The duration is in seconds; the progress bar max below is 15.2 × 1000 = 15200.
        sdk.videoDuration = 15.2;
        UnionDrawVideoAdImpl ad = tt(sdk, 0, 0);
        View v = ad.getDrawView();
        assertSame(v, rec.view);
        assertEquals("T T D", text(v, R.id.user_nick_name) + " " + text(v, R.id.tv_app_name) + " " + text(v, R.id.tv_app_desc));
        assertEquals(LANDING + " >|" + LANDING + " >", text(v, R.id.btn_video_ad_action) + "|" + text(v, R.id.tv_video_ad_action));
        Spanned desc = (Spanned) ((TextView) v.findViewById(R.id.tv_desc)).getText();
        // The description gets " ad" appended, and one ImageSpan covers characters 2 to 4, the
        // "ad" part.
        assertEquals("D ad", desc.toString());
        ImageSpan[] logo = desc.getSpans(0, desc.length(), ImageSpan.class);
        assertEquals("1 2 4", logo.length + " " + desc.getSpanStart(logo[0]) + " " + desc.getSpanEnd(logo[0]));
        assertEquals(15200, ((ProgressBar) v.findViewById(R.id.pb_ad)).getMax());

        View btn = v.findViewById(R.id.btn_video_ad_action), card = v.findViewById(R.id.rl_ad_detail_card),
                detail = v.findViewById(R.id.ll_ad_detail);
        // render puts the card off screen at -1000; within 1 s the detail panel slides out to
        // -1000 and the card slides in to 0.
        ad.render();
        assertEquals(-1000f, card.getTranslationX(), 0);
        idleFor(1000);
        assertEquals("-1000.0 0.0", detail.getTranslationX() + " " + card.getTranslationX());
        assertEquals(VISIBLE, card.getVisibility());
        // The action button is hidden until 3 s after render and turns selected at 5 s.
        assertEquals(GONE, btn.getVisibility());
        idleFor(2000);
        assertEquals(VISIBLE, btn.getVisibility());
        assertFalse(btn.isSelected());
        idleFor(2000);
        assertTrue(btn.isSelected());

        // Closing reverses the slide: the detail panel returns to 0 and the card to -1000.
        v.findViewById(R.id.iv_close).performClick();
        idleFor(1000);
        assertEquals("0.0 -1000.0", detail.getTranslationX() + " " + card.getTranslationX());

        // Even from a moved card, a new render resets the button to hidden and unselected, the
        // card to GONE, and the card offset to -1000.
        card.setTranslationX(0);
        ad.render(); // starts again from the reset state
        assertEquals(GONE + " " + GONE, btn.getVisibility() + " " + card.getVisibility());
        assertFalse(btn.isSelected());
        assertEquals(-1000f, card.getTranslationX(), 0);

        sdk.interactionListener.onAdShow(sdk);
        // Exposure adds only show0 to the callbacks and ad_show and ad_expose to the reports.
        assertEquals(asList("render", "show0"), rec.calls);
        assertEquals(asList("ad_show", "ad_expose"), ev());

        idleFor(1000);
        ad.render();
        // The pending animations and delayed button tasks of both renders must then run for 6 s
        // without throwing, and the view is dropped.
        ad.release(); // mid-animation, before the 3 s and 5 s button tasks of both renders
        idleFor(6000);
        assertNull(ad.getDrawView());

        ad = tt(new TTDrawFeedAd(ctx, "T", 3), 0, 0);
        ad.render();
        idleFor(700);
        ad.getDrawView().findViewById(R.id.iv_close).performClick();
        // A release during the close slide must also leave the remaining 400 ms of the animation
        // harmless.
        ad.release(); // while the card slides out
        idleFor(400);
    }

    @Test
    public void ttExpressRendersThroughSdkAndForwardsEvents() {
        TTNativeExpressAd sdk = new TTNativeExpressAd(ctx, 3, 300, 500);
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(sdk, info(0), slot(0)));
        // Express rendering is posted, so no render callback has arrived yet.
        assertNull(rec.view);
        idleFor(0);
        assertSame(sdk.getExpressAdView(), rec.view);
        assertSame(sdk.getExpressAdView(), ad.getDrawView());
        // The size comes from the SDK render callback, 300 by 500.
        assertEquals("300.0x500.0", rec.w + "x" + rec.h);
        // The interaction type from the SDK, 5, is passed through to show and click.
        sdk.interactionListener.onAdShow(rec.view, 5);
        sdk.interactionListener.onAdClicked(rec.view, 5);
        var l = sdk.videoAdListener;
        l.onVideoLoad();
        l.onVideoAdStartPlay();
        l.onProgressUpdate(3, 10);
        l.onVideoAdPaused();
        l.onVideoAdContinuePlay();
        l.onVideoAdComplete();
        l.onVideoError(7, 8);
        assertEquals(asList("render", "show5", "click5", "load", "start", "progress:3", "pause", "continue",
                "complete", "error:7/8"), rec.calls);
        assertEquals(asList("ad_show", "ad_expose", "ad_click", "ad_video_pause", "ad_video_complete",
                "ad_video_error"), ev());
    }

    @Test
    @Config(qualifiers = "xhdpi") // width in dp and height in px differ from the pixel width
    public void ksRendersAtOnceAndForwardsEventsWithCountdown() {
        Activity act = activity();
        KsDrawAd sdk = new KsDrawAd("K", 15000, false);
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(sdk, info(15000), 1, slot(1)));
        var dm = act.getResources().getDisplayMetrics();
        // Rendered during construction, with a view whose context is the current activity.
        assertSame(act, rec.view.getContext());
        // Width is reported in dp (pixels divided by density) and height in raw pixels; xhdpi
        // makes the two units differ.
        assertEquals(dm.widthPixels / dm.density, rec.w, 0.01);
        assertEquals(dm.heightPixels, rec.h, 0.01);

        var l = sdk.listener;
        l.onAdShow();
        l.onAdClicked();
        l.onVideoPlayStart();
        idleFor(1000); // ticks at 0 s and 1 s
        // 15000 minus the ticks at 0 s and 1 s leaves 13000.
        assertEquals(13000, ad.remainingVideoTime);
        l.onVideoPlayPause();
        idleFor(3000);
        assertEquals(13000, ad.remainingVideoTime);
        // Resume ticks at once and again after 1 s, which takes 13000 down to 11000.
        l.onVideoPlayResume();
        idleFor(1000);
        assertEquals(11000, ad.remainingVideoTime);
        l.onVideoPlayEnd();
        l.onVideoPlayError();
        // ks events carry type 0, and a play error is forwarded with codes 403/403.
        assertEquals(asList("render", "show0", "click0", "start", "pause", "continue", "complete", "error:403/403"),
                rec.calls);
        assertEquals(asList("ad_show", "ad_expose", "ad_click", "ad_video_pause", "ad_video_complete",
                "ad_video_error"), ev());
    }

    @Test
    public void adxRendersWithSdkSizeStartsVideoAndReleaseDestroysIt() {
        LiquidDrawVideoAd sdk = new LiquidDrawVideoAd(ctx, "X", 320, 640);
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(sdk, info(0), slot(0)));
        // Render is posted, so the SDK view and its size 320 by 640 arrive only after idle.
        idleFor(0);
        assertSame(sdk.getView(), rec.view);
        assertEquals("320.0x640.0", rec.w + "x" + rec.h);
        // Playback also starts on a posted task, not during render itself.
        ad.render();
        assertFalse(sdk.playing);
        idleFor(0);
        assertTrue(sdk.playing);
        // Release stops playback and clears the SDK view.
        ad.release();
        assertFalse(sdk.playing);
        assertNull(sdk.getView());
    }

    @Test
    public void gdtScene1CountsDownAcrossPauseAndForwardsEvents() {
        NativeUnifiedADData sdk = new NativeUnifiedADData("G", false);
        View v = gdt(sdk, info(15000), 1).getDrawView();
        assertSame(v, rec.view);
        // The gdt layout has a detail card, but scene 1 keeps it GONE.
        assertNotNull(v.findViewById(R.id.rl_ad_detail_card)); // listitem_gdt_ad_draw_video
        assertEquals(GONE, vis(v, R.id.rl_ad_detail_card));
        assertEquals(REWARD + " G " + LANDING, text(v, R.id.tv_ad_desc) + " " + text(v, R.id.ad_title) + " " + text(v, R.id.ad_action));
        assertEquals(VISIBLE, vis(v, R.id.ad_video_time));

        var m = sdk.mediaListener;
        m.onVideoLoaded(15000);
        m.onVideoStart();
        idleFor(3000);
        // Ticks at 0, 1, 2 and 3 s leave 11000, and the 3 s tick showed 12s.
        assertEquals("12s", text(v, R.id.ad_video_time));
        m.onVideoPause();
        idleFor(5000);
        assertEquals("12s", text(v, R.id.ad_video_time));
        m.onVideoResume();
        idleFor(0);
        assertEquals("11s", text(v, R.id.ad_video_time)); // rebuilt from remainingVideoTime, 11000 after 4 ticks
        idleFor(1000);
        assertEquals("10s", text(v, R.id.ad_video_time));
        m.onVideoCompleted();
        // Completion sets the label to 0s straight away, without a tick.
        assertEquals("0s", text(v, R.id.ad_video_time));
        // Both forwarded codes come from the AdError code 5, and the report detail is "5:bad", the
        // third event.
        m.onVideoError(new AdError(5, "bad"));

        sdk.eventListener.onADExposed();
        // The action and title taps each forward click0 and report ad_click.
        v.findViewById(R.id.layoutAction).performClick();
        v.findViewById(R.id.layoutTitle).performClick();
        // An ad error is forwarded as a render failure with its code 9 but adds no report.
        sdk.eventListener.onADError(new AdError(9, "x"));
        assertEquals(asList("render", "load", "start", "pause", "continue", "complete", "error:5/5", "show0",
                "click0", "click0", "fail:9"), rec.calls);
        assertEquals(asList("ad_video_pause", "ad_video_complete", "ad_video_error", "ad_show", "ad_expose",
                "ad_click", "ad_click"), ev());
        assertEquals("5:bad", ReportHandler.events.get(2).params.get("detail"));

        rec.calls.clear();
        // A null AdInfo with scene 2 still renders, and the action tap is still wired.
        gdt(new NativeUnifiedADData("B", true), null, 2).getDrawView().findViewById(R.id.layoutAction).performClick();
        assertEquals(asList("render", "click0"), rec.calls); // bound without an adInfo too
    }

    @Test
    public void gdtScene0ShowsDetailCardWithAppName() {
        NativeUnifiedADData app = new NativeUnifiedADData("G", true);
        app.appName = "SdkApp";
        AdInfo i = info(0);
        i.appName = "InfoApp";
        // Both ads share an AdInfo with appName "InfoApp"; the app ad has its own SDK appName and
        // the web ad has none.
        View a = gdt(app, i, 0).getDrawView(), b = gdt(new NativeUnifiedADData("W", false), i, 0).getDrawView();
        assertEquals(GONE + " " + VISIBLE, vis(a, R.id.adInfoContainer) + " " + vis(a, R.id.rl_ad_detail_card));
        // For the app ad, the SDK name wins over the AdInfo name; the card shows the title and the
        // DOWNLOAD label.
        assertEquals("SdkApp G " + DOWNLOAD, text(a, R.id.tv_app_name) + " " + text(a, R.id.tv_app_desc) + " " + text(a, R.id.tv_video_ad_action));
        assertEquals("InfoApp W " + LANDING, text(b, R.id.tv_app_name) + " " + text(b, R.id.tv_app_desc) + " " + text(b, R.id.tv_video_ad_action));
        rec.calls.clear();
        a.findViewById(R.id.tv_video_ad_action).performClick();
        assertEquals(asList("click0"), rec.calls);
        // Close hides the gdt card at once, with no animation to idle through.
        a.findViewById(R.id.iv_close).performClick();
        assertEquals(GONE, vis(a, R.id.rl_ad_detail_card));
    }

    @Test
    public void gdtDownloadStatusPicksActionLabels() {
        NativeUnifiedADData app = new NativeUnifiedADData("G", true), web = new NativeUnifiedADData("W", false);
        app.progress = 42;
        View a = gdt(app, info(0), 0).getDrawView(), b = gdt(web, info(0), 0).getDrawView();
        // Each row maps appStatus to the label both action views must show; status 4 builds its
        // label from progress 42.
        Object[][] table = {{4, "下载42%"}, {0, DOWNLOAD}, {8, "安装"}, {16, "下载失败，重新下载"}, {32, DOWNLOAD},
                {1, "立即打开"}, {2, LANDING}};
        for (Object[] row : table) {
            app.appStatus = (Integer) row[0];
            app.eventListener.onADStatusChanged();
            assertEquals("status " + row[0], row[1] + " " + row[1], text(a, R.id.ad_action) + " " + text(a, R.id.tv_video_ad_action));
        }
        // Status stays 0, but a non-app ad keeps LANDING instead of DOWNLOAD.
        web.eventListener.onADStatusChanged(); // status 0, but not an app
        assertEquals(LANDING, text(b, R.id.ad_action));
    }

    @Test
    public void onlyFirstListenerCountsUntilReleaseAndReleaseDestroyResumeDoTheirPart() {
        TTNativeExpressAd ex = new TTNativeExpressAd(ctx, 3, 1, 2);
        UnionDrawVideoAdImpl e = wire(new UnionDrawVideoAdImpl(ex, info(0), slot(0)));
        Rec other = new Rec();
        // A second listener set before release is ignored: only rec gets the posted render.
        e.setInteractionListener(other);
        idleFor(0);
        assertEquals(asList("render"), rec.calls);
        assertTrue(other.calls.isEmpty());
        // After release, a newly set listener is accepted and its render attempt reports failure
        // code 1.
        e.release();
        e.setInteractionListener(other);
        idleFor(0);
        assertEquals(asList("fail:1"), other.calls);

        NativeUnifiedADData g = new NativeUnifiedADData("G", false);
        UnionDrawVideoAdImpl gd = gdt(g, info(15000), 1);
        g.mediaListener.onVideoStart();
        rec.calls.clear();
        // resume forwards continue to the video listener while the gdt video has started.
        gd.resume();
        assertEquals(asList("continue"), rec.calls);
        // Release drops the countdown timer, and later SDK clicks and video callbacks reach no
        // listener.
        gd.release();
        assertNull(gd.countDownTimer);
        g.eventListener.onADClicked();
        g.mediaListener.onVideoLoaded(1);
        g.mediaListener.onVideoCompleted(); // the countdown label went with the holder
        assertEquals(asList("continue"), rec.calls);
        // destroy passes through to the SDK ad.
        gd.destroy();
        assertTrue(g.destroyed);

        TTDrawFeedAd t = new TTDrawFeedAd(ctx, "T", 3);
        UnionDrawVideoAdImpl td = tt(t, 0, 1);
        // destroy, then release, on a tt draw ad: the SDK is destroyed and the view is dropped.
        td.destroy();
        assertTrue(t.destroyed);
        td.release();
        assertNull(td.getDrawView());
    }

    // Instrumenting the package puts the impl's System.currentTimeMillis() on the looper clock.
    @Test
    @Config(instrumentedPackages = "com.lannevel.union.sdk.banner")
    public void figuresComeFromAdInfoOrTheAdxAdAndValidityFollowsAge() {
        AdInfo i = info(15000);
        i.adId = "A";
        i.title = "T";
        i.cpm = "9.5";
        i.proType = 3;
        i.wfSort = "2";
        i.source = "src";
        // For all four SDK kinds, every figure except the source comes from the shared AdInfo;
        // 15000 ms is reported as 15.0.
        UnionDrawVideoAdImpl[] ads = {new UnionDrawVideoAdImpl(new TTDrawFeedAd(ctx, "x", 3), i, slot(1)),
                new UnionDrawVideoAdImpl(new TTNativeExpressAd(ctx, 3, 1, 2), i, slot(0)),
                new UnionDrawVideoAdImpl(new KsDrawAd("x", 1, false), i, 1, slot(1)),
                new UnionDrawVideoAdImpl(new NativeUnifiedADData("x", false), i, 1, slot(1))};
        String[] sources = {"tt", "tt", "ks", "gdt"};
        for (int k = 0; k < ads.length; k++) assertEquals(sources[k] + " A T 15.0 9.5 3 2 src", fig(ads[k]));
        // ads[2] was built before activity() ran, yet its view's context is that activity.
        assertSame(activity(), ads[2].getDrawView().getContext());

        LiquidDrawVideoAd x = new LiquidDrawVideoAd(ctx, "X", 1, 2);
        x.title = "XT";
        x.duration = 7.5;
        UnionDrawVideoAdImpl adx = new UnionDrawVideoAdImpl(x, null, slot(0));
        // With no AdInfo, the adx ad takes its id, title and duration from the SDK object, with
        // cpm 0, proType -1 and source null.
        assertEquals("adx X XT 7.5 0 -1  null", fig(adx));
        assertSame(x.getView(), adx.getDrawView());

        // s and n are built with no idle after adx, so all three share one start time on the
        // looper clock.
        AdInfo shortLived = info(0), negative = info(0);
        shortLived.validMillis = 5000;
        negative.validMillis = -1;
        UnionDrawVideoAdImpl s = new UnionDrawVideoAdImpl(new KsDrawAd("x", 1, false), shortLived, 0, slot(0));
        UnionDrawVideoAdImpl n = new UnionDrawVideoAdImpl(new KsDrawAd("x", 1, false), negative, 0, slot(0));
        // validMillis 5000 keeps s valid at 4999 ms and invalid at exactly 5000 ms.
        idleFor(4999);
        assertTrue(s.isValid());
        idleFor(1);
        assertFalse(s.isValid());
        idleFor(85_500);
        // 4999 + 1 + 85500 = 90500 ms since creation, which gives a cache time of "90" whole
        // seconds.
        assertEquals("90", n.getCacheTime());
        idleFor(20 * 60_000 - 90_501);
        // A negative validMillis and a missing AdInfo both use a 20-minute window: valid at
        // 1,199,999 ms and expired at 1,200,000 ms.
        assertTrue(n.isValid() && adx.isValid());
        idleFor(1);
        assertFalse(n.isValid() || adx.isValid());
    }
}

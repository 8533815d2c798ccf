/*
 * Runs the splash, interaction and draw-video waterfall loaders under Robolectric and checks what
 * reaches their listener. Each test builds a UnionAdSlot and a list of So entries, calls loadNext
 * or loadPlatform, then runs the main looper, since the tt and baidu SDK classes used here post
 * their answers to it. A load through loadNext must copy the consumed entry's unit id, sort, valid
 * time and cpm into the slot and deliver one ad that can be shown. Failed entries are skipped
 * without a callback until the list runs out, and then only the last failure's code is reported.
 * Unit ids for loadPlatform and the draw loader come from AdTool's adx manager, keyed by slot id.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WaterfallLoaderTest {

    private static final String[] SPLASH = {"gdt", "tt", "ks", "noah", "ssp", "smb"};
    /** The error code each platform's stand-in gives for an empty unit id, in SPLASH order. */
    private static final int[] SPLASH_NO_ID = {4001, 40006, 40003, 1001, 1040001, 600100};
    private static final String[] INTER = {"gdt", "ssp", "tt", "ks"};
    /**
     * Pairs each INTER platform with its empty-unit-id code in the same way, so gdt gives 4001,
     * ssp 1040001, tt 40006 and ks 40003.
     */
    private static final int[] INTER_NO_ID = {4001, 1040001, 40006, 40003};

    @Before
    public void init() {
        Map<String, String> appIds = new HashMap<>();
        for (String p : SPLASH) {
            appIds.put(p, "app-" + p);
        }
        // Registers an app id for every SPLASH platform before each test, which also covers all
        // four INTER platforms.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
    }

    @Test
    public void splashLoadsHeadEntryThroughItsPlatformAndShowsIt() {
        for (int i = 0; i < SPLASH.length; i++) {
            String p = SPLASH[i];
            UnionAdSlot slot = slot("splash");
            // Puts platform p at the head and a tt tail at pos 9 that must stay untouched. For
            // example, at i = 2 the head is ks at pos 3, so the slot must end with unit "u-ks",
            // sort "3", valid time 3000 and cpm "3.5".
            List<So> entries = list(e(p, "u-" + p, i + 1), e("tt", "tail", 9));
            Rec r = new Rec();
            new SplashWaterfallLoader(slot, entries, r, 3000).loadNext("req");
            idle();
            assertEquals(p, 1, r.ads.size());
            assertTrue(p, r.errors.isEmpty());
            assertSlot(slot, "u-" + p, i + 1);
            // Only the head was removed from the list, so the tail at pos 9 is left for a later
            // loadNext.
            assertEquals(1, entries.size());
            FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
            ((UnionSplashAd) r.ads.get(0)).showSplashAd(container);
            // A splash ad that was shown adds exactly one view to the container it is given.
            assertEquals(p, 1, container.getChildCount());
        }
    }

    @Test
    public void splashFailedLoadGoesOnAndUsedUpListReportsPlatformError() {
        UnionAdSlot slot = slot("splash-fail");
        // The gdt entry with an empty id and the tt entry with a null id both fail, and neither
        // failure reaches onError. The ks entry at pos 3 then succeeds.
        List<So> entries = list(e("gdt", "", 1), e("tt", null, 2), e("ks", "u-ks", 3));
        Rec r = new Rec();
        SplashWaterfallLoader loader = new SplashWaterfallLoader(slot, entries, r, 3000);
        loader.loadNext("req");
        idle();
        assertEquals(1, r.ads.size());
        assertTrue(r.errors.isEmpty());
        assertSlot(slot, "u-ks", 3);
        // All three entries have been consumed, so the list is empty even though the last one
        // loaded.
        assertTrue(loader.isExhausted());

        // Each platform alone with no unit id: its own SDK's error reaches the listener once,
        // and the used-up loader loads nothing more.
        for (int i = 0; i < SPLASH.length; i++) {
            Rec f = new Rec();
            SplashWaterfallLoader one = new SplashWaterfallLoader(slot("splash-fail"),
                    list(e(SPLASH[i], "", 1)), f, 3000);
            one.loadNext("req");
            idle();
            // This second loadNext on an exhausted loader must add neither an ad nor a second
            // error, so f.errors holds exactly one code.
            one.loadNext("req");
            idle();
            assertEquals(SPLASH[i], list(SPLASH_NO_ID[i]), f.errors);
            assertTrue(f.ads.isEmpty());
        }
    }

    @Test
    public void splashLoadPlatformUsesAdxUnitIdAndReportsFailureToListener() {
        // Each case holds the loadPlatform name, the platform key its adx unit id is stored under,
        // and the code expected when that id is missing. For splash, "__sdk__ssp" is expected to
        // read the tt id and fail with tt's 40006.
        Object[][] cases = {{"__sdk__gdt", "gdt", 4001}, {"__sdk__ks", "ks", 40003},
                {"__sdk__ssp", "tt", 40006}};
        for (Object[] c : cases) {
            String name = (String) c[0];
            AdTool.getAdTool().getAdxManager().setAdUnitId("splash-lp", (String) c[1], "lp-" + c[1]);
            UnionAdSlot slot = slot("splash-lp");
            Rec r = new Rec();
            // The single smb entry is ignored, because loadPlatform takes its unit id from the adx
            // manager for this slot id.
            new SplashWaterfallLoader(slot, list(e("smb", "x", 1)), r, 3000).loadPlatform(name, "req");
            idle();
            assertEquals(name, "lp-" + c[1], slot.getUnitId());
            // The slot was made with an ad count of 5, and loadPlatform is expected to leave it at
            // 1.
            assertEquals(1, slot.getAdCount());
            assertEquals(name, 1, r.ads.size());

            // The list length is checked again at the end to show that loadPlatform never removes
            // an entry, even when it fails.
            List<So> rest = list(e("smb", "x", 1));
            Rec f = new Rec();
            // No unit id was set for "splash-none", so the platform's own empty-id error is the
            // only callback.
            new SplashWaterfallLoader(slot("splash-none"), rest, f, 3000).loadPlatform(name, "req");
            idle();
            assertEquals(name, list(c[2]), f.errors);
            assertTrue(f.ads.isEmpty());
            assertEquals(1, rest.size());
        }
    }

    @Test
    public void interactionLoadsHeadEntryOnItsPlatformAndShowsIt() throws Exception {
        // A started activity is needed because showInteractionAd adds its view over the activity's
        // content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < INTER.length; i++) {
            String p = INTER[i];
            UnionAdSlot slot = slot("inter");
            List<So> entries = list(e(p, "u-" + p, i + 1), e("tt", "tail", 9));
            Rec r = new Rec();
            new InteractionWaterfallLoader(slot, entries, r).loadNext("req");
            // loadNext on this loader reads its head off the main thread, so a single idle() might
            // run before the answer is posted. await polls until the answer arrives.
            await(r);
            assertEquals(p, 1, r.ads.size());
            assertTrue(p, r.errors.isEmpty());
            assertSlot(slot, "u-" + p, i + 1);
            assertEquals(1, entries.size());
            ViewGroup content = activity.findViewById(android.R.id.content);
            int shown = content.getChildCount();
            ((UnionInteractionAd) r.ads.get(0)).showInteractionAd(activity);
            // A shown interstitial adds one view over whatever content earlier iterations left,
            // hence the count is relative.
            assertEquals(p, shown + 1, content.getChildCount());
        }
    }

    @Test
    public void interactionFailedLoadGoesOnAndUsedUpListReportsPlatformError() throws Exception {
        UnionAdSlot slot = slot("inter-fail");
        // The gdt, ssp and ks entries fail on their empty ids, and the tt entry at pos 4 is the
        // one that loads.
        List<So> entries = list(e("gdt", "", 1), e("ssp", "", 2), e("ks", "", 3), e("tt", "u-tt", 4));
        Rec r = new Rec();
        InteractionWaterfallLoader loader = new InteractionWaterfallLoader(slot, entries, r);
        loader.loadNext("req");
        await(r);
        assertEquals(1, r.ads.size());
        assertTrue(r.errors.isEmpty());
        assertSlot(slot, "u-tt", 4);
        assertTrue(loader.isExhausted());

        for (int i = 0; i < INTER.length; i++) {
            Rec f = new Rec();
            new InteractionWaterfallLoader(slot("inter-fail"), list(e(INTER[i], "", 1)), f).loadNext("r");
            await(f);
            assertEquals(INTER[i], list(INTER_NO_ID[i]), f.errors);
            assertTrue(f.ads.isEmpty());
        }
    }

    @Test
    public void interactionLoadPlatformUsesAdxUnitIdAndReportsFailureToListener() {
        Object[][] cases = {{"__sdk__gdt", "gdt", 4001}, {"__sdk__ks", "ks", 40003},
                {"__sdk__ssp", "ssp", 1040001}, {"__sdk__tt", "tt", 40006}};
        for (Object[] c : cases) {
            String name = (String) c[0];
            AdTool.getAdTool().getAdxManager().setAdUnitId("inter-lp", (String) c[1], "lp-" + c[1]);
            UnionAdSlot slot = slot("inter-lp");
            Rec r = new Rec();
            new InteractionWaterfallLoader(slot, list(e("gdt", "x", 1)), r).loadPlatform(name, "req");
            // A single idle() is enough for loadPlatform here, unlike loadNext on this loader,
            // which needs await.
            idle();
            assertEquals(name, "lp-" + c[1], slot.getUnitId());
            assertEquals(1, slot.getAdCount());
            assertEquals(name, 1, r.ads.size());

            List<So> rest = list(e("gdt", "x", 1));
            Rec f = new Rec();
            new InteractionWaterfallLoader(slot("inter-none"), rest, f).loadPlatform(name, "req");
            idle();
            assertEquals(name, list(c[2]), f.errors);
            assertTrue(f.ads.isEmpty());
            assertEquals(1, rest.size());
        }
    }

    @Test
    public void drawLoadsTtAdsBuiltFromTheSlot() {
        // The draw loader takes its tt unit id from the adx manager for the slot id "draw".
        AdTool.getAdTool().getAdxManager().setAdUnitId("draw", "tt", "t-draw");
        Rec r = new Rec();
        DrawVideoWaterfallLoader loader = new DrawVideoWaterfallLoader(drawSlot("draw"), r);
        loader.loadNext(null);
        idle();
        assertTrue(r.errors.isEmpty());
        assertDrawAds(r, "tt", "t-draw");
        // After tt succeeds, gdt is still left to try, so the loader is not exhausted.
        assertFalse(loader.isExhausted());
    }

    @Test
    public void drawFailedTtMovesToGdtThenLoaderIsExhausted() {
        // Only a gdt id is set, so tt fails on its empty id with 40006 and does not report it. The
        // loader falls back to gdt, which loads.
        AdTool.getAdTool().getAdxManager().setAdUnitId("draw-gdt", "gdt", "g-draw");
        Rec r = new Rec();
        DrawVideoWaterfallLoader loader = new DrawVideoWaterfallLoader(drawSlot("draw-gdt"), r);
        loader.loadNext(null);
        idle();
        assertTrue(r.errors.isEmpty());
        assertDrawAds(r, "gdt", "g-draw");
        assertTrue(loader.isExhausted());

        // Neither tt nor gdt has a unit id: only gdt's error, after the fallback, reaches onError.
        Rec f = new Rec();
        new DrawVideoWaterfallLoader(drawSlot("draw-none"), f).loadNext(null);
        idle();
        assertEquals(list(4001), f.errors);
        assertTrue(f.ads.isEmpty());
    }

    /**
     * Every value set here must reappear in each draw ad's AdInfo, and the ad count of 3 sets how
     * many ads come back.
     */
    private static UnionAdSlot drawSlot(String id) {
        UnionAdSlot slot = new UnionAdSlot(id);
        slot.setAdCount(3);
        slot.setCpm("7.5");
        slot.setWf_sort("4");
        slot.setValid_time(1800000);
        return slot;
    }

    @SuppressWarnings("unchecked")
    private static void assertDrawAds(Rec r, String source, String unitId) {
        assertEquals(1, r.ads.size());
        // onDrawVideoAdLoad records the whole list as one element, so the first element is the
        // batch.
        List<UnionDrawVideoAd> ads = (List<UnionDrawVideoAd>) r.ads.get(0);
        assertEquals(3, ads.size());
        for (UnionDrawVideoAd ad : ads) {
            assertTrue(ad instanceof UnionDrawVideoAdImpl);
            AdInfo info = ad.getAdInfo();
            assertEquals(source, info.source);
            assertEquals(unitId, info.id);
            assertEquals(unitId, info.adId);
            assertEquals("7.5", info.cpm);
            assertEquals("4", info.wfSort);
            assertEquals(1800000, info.validMillis);
        }
    }

    /**
     * The ad count of 5 lets the tests see that a load sets it to 1.
     */
    private static UnionAdSlot slot(String id) {
        UnionAdSlot slot = new UnionAdSlot(id);
        slot.setAdCount(5);
        return slot;
    }

    private static void assertSlot(UnionAdSlot slot, String unitId, int pos) {
        assertEquals(unitId, slot.getUnitId());
        assertEquals(pos + "", slot.getWf_sort());
        assertEquals(pos * 1000L, slot.getValid_time());
        assertEquals(pos + ".5", slot.getCpm());
        assertEquals(1, slot.getAdCount());
    }

    /**
     * Derives every field from pos, so assertSlot can check them. Pos 4 gives vt 4000, st 4 and
     * cpm "4.5".
     */
    private static So e(String platform, String unitId, int pos) {
        So so = new So();
        so.setId(platform);
        so.setSi(unitId);
        so.setPos(pos);
        so.setVt(pos * 1000L);
        so.setSt(pos);
        so.setCpm(pos + ".5");
        return so;
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        // The list is copied into an ArrayList because the loaders remove entries, and a list from
        // Arrays.asList throws on remove.
        return new ArrayList<>(Arrays.asList(items));
    }

    private static void idle() {
        // Runs every task posted to the paused main looper. The SDK answers are delivered here,
        // not during the load call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the listener answered, as the head is read on the pool. */
    private static void await(Rec r) throws InterruptedException {
        // Polls every 5 ms for up to 5 s. On timeout it returns quietly, and the caller's
        // assertions then fail.
        long end = System.currentTimeMillis() + 5000;
        while (r.ads.isEmpty() && r.errors.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
        }
    }

    private static final class Rec implements UnionSplashAd.UnionSplashAdListener,
            UnionInteractionAd.UnionInteractionAdListener, UnionDrawVideoAd.UnionDrawVideoAdListener {
        /**
         * The lists are synchronized because await reads them while the interaction loaders work
         * on another thread.
         */
        final List<Object> ads = Collections.synchronizedList(new ArrayList<>());
        final List<Object> errors = Collections.synchronizedList(new ArrayList<>());

        @Override public void onSplashAdLoad(UnionSplashAd ad) {
            ads.add(ad);
        }

        @Override public void onInteractionAdLoad(UnionInteractionAd ad) {
            ads.add(ad);
        }

        @Override public void onDrawVideoAdLoad(List<UnionDrawVideoAd> list) {
            ads.add(list);
        }

        /**
         * Only the code is kept, so tests compare errors with lists such as list(4001).
         */
        @Override public void onError(int code, String message) {
            errors.add(code);
        }
    }
}

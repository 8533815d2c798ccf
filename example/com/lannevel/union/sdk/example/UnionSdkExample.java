/*
 * Drives the union SDK end to end inside a Robolectric test. It registers an app id for each
 * platform and builds an activity. It then runs a splash waterfall, a tt reward video and a draw
 * video waterfall in turn, printing each callback. AdUnionTool.init has to come first, because the
 * platform helpers build their loaders from the context it stores. After each step, idle() drains
 * the main looper so that callbacks queued there run before the next step begins.
 */
package com.lannevel.union.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.waterfall.DrawVideoWaterfallLoader;
import com.lannevel.union.sdk.waterfall.SplashWaterfallLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's part of using the union SDK, run under Robolectric as its host: a splash waterfall,
 * a tt reward video and a draw video, each printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkExample {

    @Test
    public void run() {
        // App ids are keyed by platform name; init clears any earlier set before copying these, so
        // a second init replaces the ids rather than merging them.
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "5001121");
        appIds.put("gdt", "1101152570");
        appIds.put("ks", "90010");
        // Must run before any load: each helper builds its platform loader from AdUnionTool's
        // stored application context, which stays null until this call.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
        // Registers tt unit 901121365 for the draw_home slot with the adx manager, the same slot
        // id the draw waterfall below loads.
        AdTool.getAdTool().getAdxManager().setAdUnitId("draw_home", "tt", "901121365");
        // setup() takes the activity through its creation lifecycle, so it can own views and host
        // the reward video.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Splash: the gdt entry has no unit id, so the waterfall goes on to the tt entry.
        List<AdSetting.Data.As.Wf.So> entries = new ArrayList<>();
        entries.add(entry("gdt", "", 1));
        entries.add(entry("tt", "887382976", 2));
        final FrameLayout container = new FrameLayout(activity);
        // The platform helpers hand the request id they were given back into LoadFallback.next on
        // a failure, so the next entry is tried without the app seeing the error.
        new SplashWaterfallLoader(new UnionAdSlot("splash_home"), entries, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onSplashAdLoad(UnionSplashAd ad) {
                // The tt wrapper clears the container and adds one splash view, so the count
                // printed next is 1 when the tt entry served the ad.
                ad.showSplashAd(container);
                System.out.println("splash: loaded, container holds " + container.getChildCount() + " view");
            }

            @Override
            public void onError(int code, String message) {
                // Reached only when the failing helper's LoadFallback.next finds no waterfall or
                // one that is exhausted.
                System.out.println("splash: error " + code + " " + message);
            }
        }, 3000).loadNext("req-1");
        idle();

        // Reward video: a tt ad shown on the activity.
        AdInfo info = new AdInfo();
        info.source = "tt";
        info.id = "945123456";
        RewardVideoAdWrapper reward = new RewardVideoAdWrapper(new TTRewardVideoAd(0), info);
        reward.setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                System.out.println("reward: show");
            }

            @Override
            public void onAdVideoBarClick() {
                System.out.println("reward: click");
            }

            @Override
            public void onAdClose() {
                System.out.println("reward: close");
            }

            @Override
            public void onVideoComplete() {
                System.out.println("reward: video complete");
            }

            @Override
            public void onVideoError() {
                System.out.println("reward: video error");
            }

            @Override
            public void onSkippedVideo() {
                System.out.println("reward: skipped");
            }

            @Override
            public void onRewardVerify(boolean verify, int adIndex, int amount, String name) {
                System.out.println("reward: reward verify=" + verify + " index=" + adIndex + " amount=" + amount);
            }
        });
        reward.showRewardVideoAd(activity);
        idle();
        // The reward earned, the SDK offers one more video before the close; this user declines.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog returns null when no dialog has been shown, and shadowOf would then
        // fail here, so this step relies on the show having opened one.
        System.out.println("reward: again offer \"" + shadowOf(again).getMessage() + "\", declined");
        // performClick runs the dialog's negative listener, which is how the decline reaches the
        // SDK.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Draw video: loaded through the draw waterfall, then rendered.
        UnionAdSlot drawSlot = new UnionAdSlot("draw_home");
        // Every helper requests Math.max(1, adCount) ads, so both this 1 and the default 0 ask for
        // a single ad.
        drawSlot.setAdCount(1);
        // The ks and gdt helpers pass this scene into each UnionDrawVideoAdImpl; the tt helper
        // does not use it.
        drawSlot.setScene(1);
        // loadNext gets no request id here, so this waterfall starts with null as its id.
        new DrawVideoWaterfallLoader(drawSlot, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads) {
                // Only the first ad is used; an empty list would make get(0) throw
                // IndexOutOfBoundsException.
                final UnionDrawVideoAd ad = ads.get(0);
                System.out.println("draw: loaded " + ads.size() + " " + ad.getSource() + " ad \"" + ad.getTitle() + "\"");
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        System.out.println("draw: show");
                    }

                    @Override
                    public void onAdClick(View view, int type) {
                        System.out.println("draw: click");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        System.out.println("draw: render failed " + code + " " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        System.out.println("draw: rendered " + view.getClass().getSimpleName() + " " + width + "x" + height);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("draw: error " + code + " " + message);
            }
        }).loadNext(null);
        idle();
    }

    /**
     * Builds one waterfall entry from a platform name as id, a unit id as si and a position, with
     * the same cpm string "12.5" on every entry.
     */
    private static AdSetting.Data.As.Wf.So entry(String platform, String unitId, int pos) {
        AdSetting.Data.As.Wf.So so = new AdSetting.Data.As.Wf.So();
        so.setId(platform);
        so.setSi(unitId);
        so.setPos(pos);
        so.setCpm("12.5");
        return so;
    }

    /**
     * Runs every task queued on Robolectric's main looper, so callbacks posted there fire now;
     * without it they would stay queued while the next step starts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

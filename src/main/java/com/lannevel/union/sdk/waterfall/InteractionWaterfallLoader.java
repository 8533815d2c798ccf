/*
 * Loads interstitial ads by walking a configured waterfall list one entry at a time, and can also
 * load a single named platform directly. loadNext takes the head entry on a pool thread and copies
 * its position, validity time, slot type and cpm into the shared slot. It then removes that entry
 * from the list and posts the platform-specific load to the main thread, passing this loader as
 * the strategy so the helper can ask for the next entry. loadPlatform bypasses the list and passes
 * no strategy.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.adapter.AdReporter;
import com.lannevel.union.sdk.adapter.AppDownloadHelper;
import com.lannevel.union.sdk.adapter.GdtRewardHelper;
import com.lannevel.union.sdk.adapter.LoadFallback;
import com.lannevel.union.sdk.adapter.SspRewardHelper;

import java.util.List;

public final class InteractionWaterfallLoader implements AdLoadStrategy {

  UnionAdSlot adSlot;
  UnionInteractionAd.UnionInteractionAdListener interactionListener;
  /**
   * Passed to the list-driven loads and to the tt branch of loadPlatform.
   */
  boolean allowFallback;
  List<AdSetting.Data.As.Wf.So> adList;
  /**
   * Posts the load calls to the main looper. loadNext creates it again if it has become null.
   */
  Handler mainHandler;

  public InteractionWaterfallLoader(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList,
      UnionInteractionAd.UnionInteractionAdListener interactionListener) {
    this.adSlot = adSlot;
    this.interactionListener = interactionListener;
    this.adList = adList;
    allowFallback = true;
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override public void onAdLoaded(Object data) {

  }

  @Override public void onAdClosed() {

  }

  @Override public void onAdError(String errorMsg) {

  }

  @Override public void onRewardVerify(List<String> adList, UnionRewardVideoAd adObj) {

  }

  @Override public void loadNext(final String requestId) {
    // A missing or empty list returns silently, so this path never calls onError. isExhausted
    // reports the same condition.
    if (adSlot == null || interactionListener == null || adList == null || adList.size() == 0)
      return;

    BLogger.d("UAD_LOG", "插屏瀑布流串行请求列表长度： " + adList.size());
    ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
      @Override public void run() {
        // The head entry is read and removed on the pool thread, so each call consumes one entry.
        // With three entries, three calls load them in list order and a fourth returns early.
        final String platform = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流插屏广告位 " + unitId + " 用 " + platform + " 补余");
        adSlot.setAdCount(1);
        adSlot.setWf_sort(adList.get(0).getPos() + "");
        adSlot.setWf_switch("1");
        adSlot.setValid_time(adList.get(0).getVt());
        adSlot.setSlotType(adList.get(0).getSt());
        adSlot.setCpm(adList.get(0).getCpm());
        // The entry is removed before the main-thread load is posted. By the time a helper calls
        // back for the next entry, the list already starts at the following one.
        adList.remove(0);
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
        //统一切换到主线程加载
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // unitId and platform were captured as finals before the removal, so the posted task
            // uses the entry it was scheduled for.
            adSlot.setUnitId(unitId);
            if ("gdt".equals(platform)) {
              adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
              GdtRewardHelper.loadInteractionAd(adSlot, interactionListener, InteractionWaterfallLoader.this,
                  requestId, allowFallback);
            } else if ("ssp".equals(platform)) {
              adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
              SspRewardHelper.loadInteractionAd(adSlot, interactionListener, InteractionWaterfallLoader.this,
                  requestId, allowFallback);
            } else if ("tt".equals(platform)) {
              adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
              AdReporter.loadInteractionAd(adSlot, interactionListener, InteractionWaterfallLoader.this,
                  "", allowFallback);
            } else if ("ks".equals(platform)) {
              adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
              AppDownloadHelper.loadInteractionAd(adSlot, interactionListener, InteractionWaterfallLoader.this,
                  "", allowFallback);
            } else if (!LoadFallback.next(InteractionWaterfallLoader.this, requestId)) {
              interactionListener.onError(-1, "unknown platform " + platform);
            }
          }
        });
      }
    });
  }

  @Override public void loadPlatform(String platform, String requestId) {
    // Unlike loadNext, this runs on the caller's thread and leaves the list untouched.
    if (adSlot == null || interactionListener == null) return;
    BLogger.d("UAD_LOG", "插屏广告位 " + adSlot.getSlotId() + " 用 " + platform + " 补余");
    adSlot.setAdCount(1);
    // Only the gdt branch sets an app id. Each branch passes null as the strategy and an empty
    // request id, and an unmatched platform is loaded as tt.
    if ("__sdk__gdt".equals(platform)) {
      adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
      GdtRewardHelper.loadInteractionAd(adSlot, interactionListener, null, "", true);
    } else if ("__sdk__ks".equals(platform)) {
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
      AppDownloadHelper.loadInteractionAd(adSlot, interactionListener, null, "", true);
    } else if ("__sdk__ssp".equals(platform)) {
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
      SspRewardHelper.loadInteractionAd(adSlot, interactionListener, null, "", true);
    } else {
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
      AdReporter.loadInteractionAd(adSlot, interactionListener, null, "", allowFallback);
    }
  }

  @Override public boolean isExhausted() {
    // Also true when the slot or listener is null, which matches the early return in loadNext.
    return (adSlot == null || interactionListener == null) || adList == null || adList.size() == 0;
  }

  @Override
  public boolean shouldSkip(int errorCode, String logId) {
    return false;
  }
}

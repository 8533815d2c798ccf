/*
 * Loads splash ads from a configured waterfall list, one entry per loadNext call, and passes a
 * timeout to the platform loaders that accept one. loadNext copies the head entry's position,
 * validity time and cpm into the shared slot and removes the entry on the calling thread. It then
 * posts the platform-specific load to the main thread with this loader as the strategy.
 * loadPlatform loads one named platform directly, without touching the list or passing a strategy.
 * isExhausted checks the same null and empty conditions as loadNext.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.AdReporter;
import com.lannevel.union.sdk.adapter.AppDownloadHelper;
import com.lannevel.union.sdk.adapter.GdtRewardHelper;
import com.lannevel.union.sdk.adapter.LoadFallback;
import com.lannevel.union.sdk.adapter.NoahAdLoader;
import com.lannevel.union.sdk.adapter.SmbAdLoader;
import com.lannevel.union.sdk.adapter.SspRewardHelper;

import java.util.List;

public final class SplashWaterfallLoader implements AdLoadStrategy {

  UnionAdSlot adSlot;
  UnionSplashAd.UnionSplashAdListener splashListener;
  boolean allowFallback;
  /**
   * Passed to every loader except the ks one, whose call takes no timeout argument.
   */
  long timeout;
  private List<AdSetting.Data.As.Wf.So> adList;
  private Handler mainHandler;

  public SplashWaterfallLoader(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList,
      UnionSplashAd.UnionSplashAdListener splashListener,
      long timeout) {
    this.adSlot = adSlot;
    this.splashListener = splashListener;
    this.adList = adList;
    allowFallback = true;
    this.timeout = timeout;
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
    // Nothing is reported when the list is empty. isExhausted returns true in the same case.
    if (adSlot == null || splashListener == null || adList == null || adList.size() == 0) return;
    BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + adList.size());
    // Unlike the interstitial loader, this reads and removes the head entry on the calling thread
    // and sets no slot type. With entries [gdt, ks], the first call posts a gdt load and leaves
    // [ks]. The next call posts a ks load and leaves the list empty.
    final String platform = adList.get(0).getId();
    final String unitId = adList.get(0).getSi();
    BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + adSlot.getSlotId() + " 用 " + platform + " 补余 " + "unitId=" + unitId);
    adSlot.setAdCount(1);
    adSlot.setWf_sort(adList.get(0).getPos() + "");
    adSlot.setWf_switch("1");
    adSlot.setValid_time(adList.get(0).getVt());
    adSlot.setCpm(adList.get(0).getCpm());
    // The entry is gone before the posted load runs, so a helper that calls back into loadNext
    // gets the following entry rather than this one again.
    adList.remove(0);
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    //统一切换到主线程加载
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // The unit id comes from the captured entry, while the app id is looked up for each
        // platform below.
        adSlot.setUnitId(unitId);
        // A platform id matching none of these branches loads nothing: the waterfall goes on with
        // its next entry, or reports an error when there is none.
        if ("gdt".equals(platform)) {
          adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
          GdtRewardHelper.loadSplashAd(adSlot, splashListener,
              SplashWaterfallLoader.this, requestId, timeout, allowFallback);
        } else if ("tt".equals(platform)) {
          adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
          AdReporter.loadSplashAd(adSlot, splashListener,
              SplashWaterfallLoader.this, requestId, timeout, allowFallback);
        } else if ("ks".equals(platform)) {
          adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
          AppDownloadHelper.loadSplashAd(adSlot, splashListener,
              SplashWaterfallLoader.this, requestId, allowFallback);
        } else if ("noah".equals(platform)) {
          adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
          NoahAdLoader.loadSplashAd(adSlot, splashListener,
              SplashWaterfallLoader.this, requestId, timeout, allowFallback);
        } else if ("ssp".equals(platform)) {
          adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
          SspRewardHelper.loadSplashAd(adSlot, splashListener,
              SplashWaterfallLoader.this, requestId, timeout, allowFallback);
        } else if ("smb".equals(platform)) {
          adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
          SmbAdLoader.loadSplashAd(adSlot, splashListener,
              SplashWaterfallLoader.this, requestId, timeout, allowFallback);
        } else if (!LoadFallback.next(SplashWaterfallLoader.this, requestId)) {
          splashListener.onError(-1, "unknown platform " + platform);
        }
      }
    });
  }

  @Override public void loadPlatform(String platform, String requestId) {
    if (adSlot == null || splashListener == null) return;
    BLogger.d("UAD_LOG", "开屏广告位 " + adSlot.getSlotId() + " 用 " + platform + " 补余");
    adSlot.setAdCount(1);
    // Only the gdt branch sets an app id, and the ks branch gets no timeout. Any platform other
    // than the gdt and ks ids falls to tt. Every branch passes null as the strategy but forwards
    // requestId and allowFallback.
    if ("__sdk__gdt".equals(platform)) {
      adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
      GdtRewardHelper.loadSplashAd(adSlot, splashListener, null, requestId, timeout, allowFallback);
    } else if ("__sdk__ks".equals(platform)) {
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
      AppDownloadHelper.loadSplashAd(adSlot, splashListener, null, requestId, allowFallback);
    } else {
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
      AdReporter.loadSplashAd(adSlot, splashListener, null, requestId, timeout, allowFallback);
    }
  }

  @Override public boolean isExhausted() {
    // Because a missing slot or listener also counts, a loader built without them reads as
    // exhausted from the start.
    return (adSlot == null || splashListener == null) || adList == null || adList.size() == 0;
  }

  @Override
  public boolean shouldSkip(int errorCode, String logId) {
    return false;
  }
}

/*
 * Rotates a draw-video ad request through a fixed cycle of three platforms and keeps a call count
 * that marks the loader as exhausted. loadNext picks the platform that follows the one named by
 * lastPlatform and hands it to loadPlatform. loadPlatform fills in the shared slot's ids and
 * passes this loader as the strategy to the platform helper. The four callback methods and
 * shouldSkip do nothing.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdReporter;
import com.lannevel.union.sdk.adapter.AppDownloadHelper;
import com.lannevel.union.sdk.adapter.GdtRewardHelper;

import java.util.List;

public final class DrawVideoWaterfallLoader implements AdLoadStrategy {

  private UnionAdSlot adSlot;
  private UnionDrawVideoAd.UnionDrawVideoAdListener drawVideoAdListener;
  /**
   * Counts loadNext calls. It is private and never reset here, so the limit below applies to the
   * whole life of the loader.
   */
  private int requestCount;
  private boolean noMoreAds;

  public DrawVideoWaterfallLoader(UnionAdSlot adSlot,
      UnionDrawVideoAd.UnionDrawVideoAdListener drawVideoAdListener) {
    this.adSlot = adSlot;
    this.drawVideoAdListener = drawVideoAdListener;
  }

  @Override public void onAdLoaded(Object data) {

  }

  @Override
  public void onAdClosed() {

  }

  @Override
  public void onAdError(String errorMsg) {

  }

  @Override
  public void onRewardVerify(List<String> adList, UnionRewardVideoAd adObj) {

  }

  @Override
  public void loadNext(String lastPlatform) {
    // The count is raised before the check, so the second call sets noMoreAds and still goes on to
    // load. With "tt" and then "gdt", the first call loads __sdk__gdt, and the second loads
    // __sdk__ks and leaves isExhausted true.
    requestCount++;
    if (requestCount >= 2) {
      noMoreAds = true;
    }
    String platformId;
    // Matching ignores case. A null or unrecognised name falls to the last branch, so the cycle
    // starts again at __sdk__tt.
    if ("tt".equalsIgnoreCase(lastPlatform)) {
      platformId = "__sdk__gdt";
    } else if ("gdt".equalsIgnoreCase(lastPlatform)) {
      platformId = "__sdk__ks";
    } else if ("ks".equalsIgnoreCase(lastPlatform)) {
      platformId = "__sdk__tt";
    } else {
      platformId = "__sdk__tt";
    }
    loadPlatform(platformId, lastPlatform);
  }

  @Override
  public void loadPlatform(String platform, String requestId) {
    // Without a slot or a listener nothing is loaded and no error is reported.
    if (adSlot == null || drawVideoAdListener == null) {
      return;
    }
    // Only the gdt branch sets an app id. Every branch looks up the unit id for this slot's id
    // under the platform's short name, and any platform other than the gdt and ks ids is loaded as
    // tt.
    if ("__sdk__gdt".equals(platform)) {
      adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
      GdtRewardHelper.loadDrawVideoAd(adSlot, this, drawVideoAdListener, requestId,
          false);
    } else if ("__sdk__ks".equals(platform)) {
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
      AppDownloadHelper.loadDrawVideoAd(adSlot, this, drawVideoAdListener, requestId, false);
    } else {
      adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
      AdReporter.loadDrawVideoAd(adSlot, this, drawVideoAdListener, requestId, false);
    }
  }

  @Override
  public boolean isExhausted() {
    return noMoreAds;
  }

  @Override
  public boolean shouldSkip(int errorCode, String logId) {
    return false;
  }
}

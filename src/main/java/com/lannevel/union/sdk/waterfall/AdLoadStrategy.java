package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall that a platform helper hands a failed load back to: the helper goes on with
 * loadNext until isExhausted.
 */
public interface AdLoadStrategy {
  void onAdLoaded(Object data);

  void onAdClosed();

  void onAdError(String errorMsg);

  void onRewardVerify(List<String> adList, UnionRewardVideoAd adObj);

  void loadNext(String requestId);

  void loadPlatform(String platform, String requestId);

  boolean isExhausted();

  boolean shouldSkip(int errorCode, String logId);
}

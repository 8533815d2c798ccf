/*
 * Sends one ad_exposure_trigger event carrying only the appId; a null or empty appId sends
 * nothing, so callers need not check it first.
 */
package com.lannevel.union.sdk.hz;

import android.text.TextUtils;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an exposure for the ad's app id.
 */
public final class ExposureTrigger {

    public static void trigger(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        ReportHandler.onEvent("ad_exposure_trigger", params);
    }
}

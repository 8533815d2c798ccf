/*
 * Turns AdInfo values into string maps and hands each map to ReportHandler.onEvent under a fixed
 * event name. Most report methods go through send, which uses the eight common keys of
 * buildParams. Play time, pause and no-show take that map and add or overwrite one key.
 * reportVideoError builds its own four keys without an AdInfo.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the ad events of the union SDK through the adx SDK's ReportHandler.
 */
public final class AdEventReporter {

    /**
     * The common parameters of an ad event. Missing values are sent as "".
     */
    public static Map<String, String> buildParams(AdInfo adInfo) {
        Map<String, String> params = new HashMap<>();
        // A null AdInfo is replaced by an empty one, so the map still holds all eight keys, each
        // with the value "".
        AdInfo info = adInfo != null ? adInfo : new AdInfo();
        params.put("id", value(info.id));
        params.put("source", value(info.source));
        params.put("cpm", value(info.cpm));
        params.put("wfSort", value(info.wfSort));
        params.put("requestId", value(info.requestId));
        params.put("sceneId", value(info.sceneId));
        params.put("appId", value(info.appId));
        params.put("cacheTime", value(info.cacheTime));
        return params;
    }

    /**
     * Maps null to "", so no parameter value is ever null.
     */
    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static void send(String name, AdInfo adInfo) {
        ReportHandler.onEvent(name, buildParams(adInfo));
    }

    public static void reportShow(AdInfo adInfo) {
        send("ad_show", adInfo);
    }

    public static void reportExpose(AdInfo adInfo) {
        send("ad_expose", adInfo);
    }

    public static void reportClick(AdInfo adInfo) {
        send("ad_click", adInfo);
    }

    public static void reportClose(AdInfo adInfo) {
        send("ad_close", adInfo);
    }

    public static void reportPlayTime(AdInfo adInfo, long playTime) {
        // playTime is added beside the common keys as decimal text; 5000 ms is sent as "5000".
        Map<String, String> params = buildParams(adInfo);
        params.put("playTime", String.valueOf(playTime));
        ReportHandler.onEvent("ad_play_time", params);
    }

    public static void reportVideoPause(AdInfo adInfo, long playTime) {
        Map<String, String> params = buildParams(adInfo);
        params.put("playTime", String.valueOf(playTime));
        ReportHandler.onEvent("ad_video_pause", params);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        send("ad_video_complete", adInfo);
    }

    public static void reportSkip(AdInfo adInfo) {
        send("ad_skip", adInfo);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        send("ad_download_start", adInfo);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        send("ad_download_finish", adInfo);
    }

    public static void reportRewardVerify(AdInfo adInfo) {
        send("ad_reward", adInfo);
    }

    /**
     * Used where no AdInfo is at hand: only id, source, code and detail are sent, and code is
     * turned to text, so -1 becomes "-1".
     */
    public static void reportVideoError(String id, String source, int code, String detail) {
        Map<String, String> params = new HashMap<>();
        params.put("id", value(id));
        params.put("source", value(source));
        params.put("code", String.valueOf(code));
        params.put("detail", value(detail));
        ReportHandler.onEvent("ad_video_error", params);
    }

    public static void reportNoShow(AdInfo adInfo, String source) {
        // put replaces the source taken from adInfo, so the given source wins even when adInfo is
        // null or names another source.
        Map<String, String> params = buildParams(adInfo);
        params.put("source", value(source));
        ReportHandler.onEvent("ad_no_show", params);
    }
}

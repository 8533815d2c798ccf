/*
 * Carries the figures of one loaded ad as public mutable fields that wrappers, dialogs and
 * reporters read and write; AdEventReporter turns eight of them into event parameters.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionAdSlot;

/**
 * What the SDK knows of one loaded ad; the reports send it along.
 */
public class AdInfo {
    public String cpm;
    public String adxCpm;
    public String source;
    public String id;
    public String adId;
    public String wfSort;
    public String closeFlag;
    public String cacheTime;
    public String appId;
    public String sceneId;
    public String appName;
    public String iconUrl;
    public String requestId;
    public String title;
    public String adData;
    public int proType;
    public int interactType;
    /**
     * Video length in milliseconds.
     */
    public int duration;
    public long validMillis;
    public boolean app;
    public boolean rewardFlag;

    public AdInfo() {
    }

    /**
     * Fills only what the slot knows at load time: both id and adId take the slot's unit id, and
     * every other field stays null, zero or false until a platform callback or a caller sets it.
     */
    public AdInfo(UnionAdSlot slot, String source, String requestId) {
        this.source = source;
        this.requestId = requestId;
        this.id = slot.getUnitId();
        this.adId = slot.getUnitId();
        this.cpm = slot.getCpm();
        this.wfSort = slot.getWf_sort();
        this.validMillis = slot.getValid_time();
    }
}

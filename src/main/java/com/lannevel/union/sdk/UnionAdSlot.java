/*
 * Carries one ad request to a platform helper. The slot id is fixed at construction; every other
 * field is mutable and holds null or zero until set. The helpers read the unit id to choose the
 * platform placement, the ad count for draw loads and, for ks and gdt, the scene.
 */
package com.lannevel.union.sdk;

/**
 * One ad request as the loaders fill it: the slot, the platform's app and unit ids, and the
 * waterfall entry's figures.
 */
public final class UnionAdSlot {
    private final String slotId;
    private String appId;
    private String unitId;
    private int adCount;
    private String wf_sort;
    private String wf_switch;
    private long valid_time;
    private int slotType;
    /**
     * Kept as a string, for example "12.5", with no parsing here.
     */
    private String cpm;
    private int scene;

    public UnionAdSlot(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * No range check: helpers request Math.max(1, adCount), so 0 or a negative value still asks
     * for one ad, while 3 asks for 3.
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}

package com.lannevel.union.sdk.manager;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.waterfall.DrawVideoWaterfallLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloads the next draw ads of a slot through the draw waterfall, and holds the flags of the
 * "watch one more" offer of reward videos.
 */
public final class DrawAdManager {
    /**
     * True while the second video of the again offer is the one playing.
     */
    public static boolean secondIndex;
    /**
     * True once the current reward video has granted its reward.
     */
    public static boolean rewarded;
    private static final DrawAdManager INSTANCE = new DrawAdManager();
    private final Map<String, List<UnionDrawVideoAd>> preloaded = new HashMap<>();

    public static DrawAdManager getInstance() {
        return INSTANCE;
    }

    public void preloadDrawAdWf(final UnionAdSlot slot) {
        new DrawVideoWaterfallLoader(slot, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads) {
                synchronized (preloaded) {
                    List<UnionDrawVideoAd> kept = preloaded.get(slot.getSlotId());
                    if (kept == null) {
                        kept = new ArrayList<>();
                        preloaded.put(slot.getSlotId(), kept);
                    }
                    kept.addAll(ads);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        }).loadNext(null);
    }

    /**
     * Hands out the ads preloaded for the slot, and forgets them; an empty list when there are
     * none.
     */
    public List<UnionDrawVideoAd> getPreloadedAds(String slotId) {
        synchronized (preloaded) {
            List<UnionDrawVideoAd> kept = preloaded.remove(slotId);
            return kept == null ? new ArrayList<UnionDrawVideoAd>() : kept;
        }
    }
}

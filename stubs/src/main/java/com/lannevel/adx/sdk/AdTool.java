// Stand-in for the adx SDK's entry point (the maker's own SDK, not served): keeps the context and
// an AdxManager whose unit ids stand in for the adx server's settings.
package com.lannevel.adx.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private final AdxManager adxManager = new AdxManager();
    private Context context;

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public static final class AdxManager {
        private final Map<String, String> unitIds = new HashMap<>();

        public synchronized void setAdUnitId(String slotId, String platform, String unitId) {
            unitIds.put(slotId + "/" + platform, unitId);
        }

        /**
         * The unit id set for the slot on that platform, or null.
         */
        public synchronized String getAdUnitId(String slotId, String platform) {
            return unitIds.get(slotId + "/" + platform);
        }
    }
}

package com.lannevel.union.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the union SDK: keeps the application context and the app id of each platform
 * ("tt", "gdt", "ks", "ssp", "noah", "smb", "op").
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;
    private final Map<String, String> appIds = new HashMap<>();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, Map<String, String> appIds) {
        this.context = context.getApplicationContext();
        this.appIds.clear();
        if (appIds != null) {
            this.appIds.putAll(appIds);
        }
        AdTool.getAdTool().init(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The app id given for the platform at init, or null.
     */
    public String getAppId(String platform) {
        return appIds.get(platform);
    }
}

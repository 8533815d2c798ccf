package com.lannevel.union.sdk.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text of SDK extras.
 */
public final class JsonUtils {

    /**
     * The bundle's entries as a JSON object string; "{}" for null.
     */
    public static String getJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        return json.toString();
    }
}

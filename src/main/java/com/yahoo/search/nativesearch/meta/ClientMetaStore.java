package com.yahoo.search.nativesearch.meta;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last client meta response (the search service's JSON answer) on disk, so that the SDK can read
 * its feature flags before the next client meta call returns.
 */
public class ClientMetaStore {

    private static final String PREFS = "nssdk_client_meta";
    private static final String KEY_RESPONSE = "response";

    private static ClientMetaStore instance;

    private final SharedPreferences preferences;

    private ClientMetaStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ClientMetaStore getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetaStore(context);
        }
        return instance;
    }

    public String getResponse() {
        return preferences.getString(KEY_RESPONSE, null);
    }

    public boolean hasResponse() {
        return preferences.contains(KEY_RESPONSE);
    }

    public void setResponse(String response) {
        preferences.edit().putString(KEY_RESPONSE, response).apply();
    }
}

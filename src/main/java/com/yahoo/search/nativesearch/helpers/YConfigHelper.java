package com.yahoo.search.nativesearch.helpers;

import android.content.Context;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper;
import com.yahoo.search.nativesearch.meta.ClientMetaStore;

/**
 * Reads and writes the client meta that SearchSdkManager holds: the response kept in ClientMetaStore, parsed
 * with LoganSquare as the client meta call's answer is.
 */
public final class YConfigHelper {

    private static final String TAG = "YConfigHelper";

    private YConfigHelper() {
    }

    /** The client meta of the config service's stored response, or null when none is stored or it does not parse. */
    public static ClientMetaResponseWrapper getYConfigClientMeta(Context context) {
        return loadCachedClientMeta(context);
    }

    public static boolean hasCachedClientMeta(Context context) {
        return ClientMetaStore.getInstance(context).hasResponse();
    }

    public static ClientMetaResponseWrapper loadCachedClientMeta(Context context) {
        String response = ClientMetaStore.getInstance(context).getResponse();
        if (response == null) {
            return null;
        }
        try {
            return LoganSquare.parse(response, ClientMetaResponseWrapper.class);
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse the stored client meta: " + e.getMessage());
            return null;
        }
    }

    public static void saveClientMeta(Context context, ClientMetaResponseWrapper clientMeta) {
        if (clientMeta == null) {
            return;
        }
        try {
            ClientMetaStore.getInstance(context).setResponse(LoganSquare.serialize(clientMeta));
        } catch (Exception e) {
            Log.e(TAG, "Failed to save the client meta: " + e.getMessage());
        }
    }
}

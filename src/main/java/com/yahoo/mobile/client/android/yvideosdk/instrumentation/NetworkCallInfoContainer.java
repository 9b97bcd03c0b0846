/*
 * Collects timing records for finished network downloads and serialises them into one JSON object.
 * onNetworkDownloadCompleted appends a record per non-null Uri to a copy-on-write list, so toJSON
 * can iterate a stable snapshot while other threads keep adding. toJSON turns each record into a
 * small object and places all of them in an array under the "netCallInfo" key. Records are never
 * removed here, so the output grows with every completed call.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCallInfoContainer {

    /**
     * Public and mutable, so callers outside this class can add to or clear the records directly.
     */
    public CopyOnWriteArrayList<NetworkCallInfo> mNetworkCallInfoList = new CopyOnWriteArrayList<>();

    @VisibleForTesting
    List<NetworkCallInfo> getAllSegments() {
        return mNetworkCallInfoList;
    }

    public void onNetworkDownloadCompleted(final Uri uri, final long requestStart, final long latency) {
        if (uri != null) {
            mNetworkCallInfoList.add(new NetworkCallInfo(uri, requestStart, latency));
        }
    }

    public JSONObject toJSON() {
        JSONObject callInfoObj = null;
        JSONArray callInfoArray = new JSONArray();

        // Records whose own serialisation returned null are left out, so the array can be shorter
        // than the list.
        for (NetworkCallInfo netCallInfo : mNetworkCallInfoList) {
            if (netCallInfo.toJSON() != null) {
                callInfoArray.put(netCallInfo.toJSON());
            }
        }

        try {
            callInfoObj = new JSONObject();
            callInfoObj.put("netCallInfo", callInfoArray);
        } catch (JSONException je) {
            callInfoObj = null;
        }
        return callInfoObj;
    }

    private static class NetworkCallInfo {
        private final Uri uri;
        private final long requestStartTime;
        private final long latecny;

        public NetworkCallInfo(@NonNull Uri uri, final long requestStartTime, final long latency) {
            this.uri = uri;
            this.requestStartTime = requestStartTime;
            this.latecny = latency;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            // With a null uri the record serialises to an empty object rather than null. Android's
            // org.json drops a key whose value is null, so a Uri with no host or no last path
            // segment yields an object without "host" or "lPath".
            if (uri != null) {
                try {
                    json.put("host", uri.getHost());
                    json.put("lPath", uri.getLastPathSegment());
                    json.put("latency", latecny);
                    json.put("rStart", requestStartTime);
                } catch (JSONException e) {
                    json = null;
                }
            }
            return json;
        }
    }
}

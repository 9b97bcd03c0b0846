/*
 * Publishes a state update only when the JSON differs from the one last stored in the shared
 * holder. The background step compares and stores the new snapshot, and the main-thread step
 * forwards the string to the publishers of matching sessions. When queued on the serial executor,
 * these compare-and-store steps never overlap.
 */
package com.iab.omid.library.yahooinc1.walking.async;

import android.text.TextUtils;

import com.iab.omid.library.yahooinc1.adsession.InternalAdSession;
import com.iab.omid.library.yahooinc1.internal.AdSessionRegistry;
import com.iab.omid.library.yahooinc1.utils.JsonUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class AdSessionUpdateTask extends SessionAsyncTask {

    public AdSessionUpdateTask(JsonHolder holder, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(holder, sessionIds, data, timestamp);
    }

    @Override
    public String doInBackground(Object[] params) {
        // nothing to publish when the state equals the last stored one
        if(JsonUtils.isEquivalent(data, callback.getJson()))
            return null;
        // Storing before returning makes the next task compare against this snapshot, so an
        // identical repeat yields null.
        callback.setJson(data);
        return data.toString();
    }

    @Override
    public void onPostExecute(String result) {
        if(!TextUtils.isEmpty(result)) {
            AdSessionRegistry mOmidNativeWalkingLibraryManager = AdSessionRegistry.getInstance();
            if (mOmidNativeWalkingLibraryManager != null) {
                for (InternalAdSession session : mOmidNativeWalkingLibraryManager.getAdSessions()) {
                    if(sessionIds.contains(session.getAdSessionId()))
                        session.getAdSessionStatePublisher().publishStateUpdate(result, timestamp);
                }
            }
        }
        super.onPostExecute(result);
    }

}

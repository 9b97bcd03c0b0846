/*
 * Serializes the JSON snapshot off the main thread, then on the main thread passes the string and
 * timestamp to the state publisher of each registered ad session whose id is in the copied id set;
 * it publishes every time and leaves the shared holder untouched.
 */
package com.iab.omid.library.yahooinc1.walking.async;

import com.iab.omid.library.yahooinc1.adsession.InternalAdSession;
import com.iab.omid.library.yahooinc1.internal.AdSessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

public class AdSessionStatePublishTask extends SessionAsyncTask {

    public AdSessionStatePublishTask(JsonHolder holder, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(holder, sessionIds, data, timestamp);
    }

    @Override
    public String doInBackground(Object[] params) {
        return data.toString();
    }

    @Override
    public void onPostExecute(String result) {
        AdSessionRegistry mOmidNativeWalkingLibraryManager = AdSessionRegistry.getInstance();
        if (mOmidNativeWalkingLibraryManager != null) {
            for (InternalAdSession session : mOmidNativeWalkingLibraryManager.getAdSessions()) {
                if (sessionIds.contains(session.getAdSessionId()))
                    session.getAdSessionStatePublisher().publishState(result, timestamp);
            }
        }
        // Runs last, so a serial executor starts the next task only after publishing is done.
        super.onPostExecute(result);
    }

}

/*
 * Keeps process-wide running totals of seconds watched and videos watched, each keyed by an
 * identifier string, in one shared instance. An identifier must first be registered through a
 * track method, which stores it with a null value; report calls add to registered identifiers and
 * silently ignore others, and reset calls set a registered total back to zero. Every non-null
 * media item resolves to the same identifier.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.HashMap;

public class YPlaybackTracker {
    private static final YPlaybackTracker INSTANCE = new YPlaybackTracker();
    private HashMap<String, Integer> secondsWatchedMap;
    private HashMap<String, Integer> numVideosWatchedMap;

    public static final String IDENTIFIER_NON_NFL = "NON_NFL";

    private YPlaybackTracker() {
        secondsWatchedMap = new HashMap<>();
        numVideosWatchedMap = new HashMap<>();
    }

    public static YPlaybackTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the number of videos watched
     * @return number of videos watched.
     */
    public Integer getNumVideosWatched(String mapIdentifier) {
        // Returns null both for an identifier never registered and for one registered but never
        // reported, since registration stores null.
        if (numVideosWatchedMap.containsKey(mapIdentifier)) {
            return numVideosWatchedMap.get(mapIdentifier);
        } else {
            return null;
        }
    }

    public Integer getSecondsWatched(String mapIdentifier) {
        if (secondsWatchedMap.containsKey(mapIdentifier)) {
            return secondsWatchedMap.get(mapIdentifier);
        } else {
            return null;
        }
    }

    /**
     * Registers the shared identifier in both maps; until this runs, reports made under it are
     * discarded.
     */
    public void registerInternalIdentifiers() {
        trackSecondsContentWatched(IDENTIFIER_NON_NFL);
        trackNumVideosWatched(IDENTIFIER_NON_NFL);
    }

    public void reportNumVideosWatched(String mapIdentifier, int numVideosWatched) {
        if (!numVideosWatchedMap.containsKey(mapIdentifier)) {
            return;
        }
        Integer count = numVideosWatchedMap.get(mapIdentifier);
        // A stored null counts as zero, so after registering, reporting 2 and then 3 leaves a
        // total of 5.
        if (count == null) {
            count = 0;
        }
        count += numVideosWatched;
        numVideosWatchedMap.put(mapIdentifier, count);
    }

    public void reportSecondsWatched(String mapIdentifier, int timeWatched) {
        if (!secondsWatchedMap.containsKey(mapIdentifier)) {
            return;
        }
        Integer count = secondsWatchedMap.get(mapIdentifier);
        int newTotal = (count==null) ? 0 : count;
        newTotal = newTotal + timeWatched;
        secondsWatchedMap.put(mapIdentifier, newTotal);
    }

    public void resetNumVideosWatched(String mapIdentifier) {
        if(numVideosWatchedMap.containsKey(mapIdentifier)) {
            numVideosWatchedMap.put(mapIdentifier, 0);
        }
    }

    public void resetSecondsContentWatched(String mapIdentifier) {
        if(secondsWatchedMap.containsKey(mapIdentifier)) { secondsWatchedMap.put(mapIdentifier, 0); };
    }

    public String resolveIdentifierForNumWatched(SapiMediaItem mediaItem) {
        if (mediaItem == null) return null;
        return IDENTIFIER_NON_NFL;
    }

    public String resolveIdentifierForSecondsWatched(SapiMediaItem mediaItem) {
        if (mediaItem == null) return null;
        return IDENTIFIER_NON_NFL;
    }

    @Override
    public String toString() {
        String retString = "";
        // Lines follow HashMap iteration order, and an identifier with no reports prints as null.
        for(String trackerId : secondsWatchedMap.keySet()) {
            retString += "\nSeconds watched for " + trackerId + " = " + secondsWatchedMap.get(trackerId);
        }
        for(String trackerId : numVideosWatchedMap.keySet()) {
            retString += "\nNum videos watched for " + trackerId + " = " + numVideosWatchedMap.get(trackerId);
        }
        return retString;
    }

    public void trackNumVideosWatched(String identifier) {
        // Registering an identifier that already exists leaves its total unchanged rather than
        // clearing it.
        if (!numVideosWatchedMap.containsKey(identifier)) {
            numVideosWatchedMap.put(identifier, null);
        }
    }

    public void trackSecondsContentWatched(String identifier) {
        if (!secondsWatchedMap.containsKey(identifier)) {
            secondsWatchedMap.put(identifier, null);
        }
    }
}

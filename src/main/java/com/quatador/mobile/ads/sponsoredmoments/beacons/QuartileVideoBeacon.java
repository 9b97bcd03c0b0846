/*
 * Stores video beacon URLs keyed by the names of the VideoActions constants. The constructor
 * copies the given entries into a raw HashMap. getBeaconUrl looks up an action's name in that map
 * and returns null when no URL was supplied for it.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons;

import java.util.HashMap;
import java.util.Map;

public class QuartileVideoBeacon {
    /**
     * Raw-typed, so lookups must cast the values back to String.
     */
    public final HashMap beaconUrls = new HashMap();

    /**
     * A null map throws NullPointerException, because putAll reads it.
     */
    public QuartileVideoBeacon(Map<String, String> videoBeaconUrls) {
        this.beaconUrls.putAll(videoBeaconUrls);
    }

    /**
     * Returns the internal map itself, so changes made by callers affect later lookups.
     */
    public Map<String, String> get() {
        return beaconUrls;
    }

    public String getBeaconUrl(VideoActions action) {
        return (String) beaconUrls.get(action.getAction());
    }

    /**
     * Each constant's name string is the same as its identifier, and these strings are the keys
     * expected in the URL map.
     */
    public enum VideoActions {
        VIDEO_ACTION_START("VIDEO_ACTION_START"),
        VIDEO_QUARTILE_25("VIDEO_QUARTILE_25"),
        VIDEO_QUARTILE_50("VIDEO_QUARTILE_50"),
        VIDEO_QUARTILE_75("VIDEO_QUARTILE_75"),
        VIDEO_QUARTILE_100("VIDEO_QUARTILE_100"),
        VIDEO_VIEW("VIDEO_VIEW"),
        VIDEO_VIEW_3P("VIDEO_VIEW_3P"),
        VIDEO_START("VIDEO_START"),
        VIDEO_CLOSE("VIDEO_CLOSE"),
        VIDEO_SKIP("VIDEO_SKIP");

        private final String mName;

        VideoActions(String videoAction) {
            mName = videoAction;
        }

        public String getAction() {
            return mName;
        }
    }

}

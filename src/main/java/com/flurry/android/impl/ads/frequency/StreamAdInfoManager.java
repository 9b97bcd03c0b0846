/*
 * Records stream frequency-cap state for each ad, keyed by the id from the ad controller's stream
 * frequency-cap info. updateStreamInfoForEvent creates the entry on an ad's first event and then
 * stamps its state, last event and times on each event. discardExpiredStreamAdInfo drops entries
 * whose cap window has passed since their last event. Every method synchronizes on the manager, so
 * the single map is guarded by one lock.
 */
package com.flurry.android.impl.ads.frequency;

import android.text.TextUtils;

import com.flurry.android.impl.ads.AdEvent;
import com.flurry.android.impl.ads.enums.AdEventType;
import com.flurry.android.impl.ads.protocol.v14.FrequencyCapResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StreamAdInfoManager {

    //---------------------------------------------------------------
    // Members
    //---------------------------------------------------------------

    public final HashMap<String, StreamAdInfo> streamAdInfoById;


    //---------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------

    public StreamAdInfoManager() {
        // Maps the frequency-cap id to its info, with at most one entry per id.
        streamAdInfoById = new HashMap<>();
    }

    //---------------------------------------------------------------
    // Life Cycle, Instance Property
    //---------------------------------------------------------------

    public synchronized void clear() {
        streamAdInfoById.clear();
    }


    /**
     * For example, a last event at 10,000 ms with a 5,000 ms cap is removed once the current time
     * passes 15,000 ms.
     */
    public synchronized void discardExpiredStreamAdInfo() {
        // Iterates a copy so that removing entries from the map inside the loop is allowed.
        List<StreamAdInfo> streamInfoList = getAllStreamAdInfoObjects();
        for (StreamAdInfo streamInfo : streamInfoList) {
            if (System.currentTimeMillis() > streamInfo.getLastEventTime() + streamInfo.getStreamCapDurationMillis()) {
                streamAdInfoById.remove(streamInfo.getAdId());
            }
        }
    }

    public synchronized List<StreamAdInfo> getAllStreamAdInfoObjects() {
        // A snapshot; later changes to the map don't show in the returned list.
        return new ArrayList<>(streamAdInfoById.values());
    }


    //---------------------------------------------------------------
    // Public Method
    //---------------------------------------------------------------

    public synchronized void updateStreamInfoForEvent(AdEvent adEvent) {
        if (adEvent == null) {
            return;
        }

        FrequencyCapResponseInfo adFrequencyInfo = adEvent.getAdController().getStreamFrequencyCapResponseInfo();
        if (adFrequencyInfo == null) {
            return;
        }

        // Retrieve the key for the ad
        // Return if the key cannot be retrieved from the adFrequencyInfo class
        String key = adFrequencyInfo.id;
        // A null or empty id can't key the map, so the event is ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Get Stream AdInfo Object
        StreamAdInfo streamAdInfo = streamAdInfoById.get(key);

        if (streamAdInfo == null) {
            // The cap duration is fixed when the entry is first created; later events for the same
            // id don't change it.
            streamAdInfo = new StreamAdInfo(key, adFrequencyInfo.streamCapDurationMillis);
            streamAdInfoById.put(key, streamAdInfo);
        }

        // Set the event name to adState property of the info
        streamAdInfo.setAdState(adEvent.fEventType.getName());

        // Set last event time
        streamAdInfo.setLastEventTime(System.currentTimeMillis());

        // Set rendered time of the event
        if (AdEventType.EV_RENDERED.equals(adEvent.fEventType)) {
            // Only rendered events set this, and the clock is read again here, so it can differ
            // slightly from the last event time.
            streamAdInfo.setRenderedTime(System.currentTimeMillis());
        }

        // Set last event
        streamAdInfo.setLastEvent(adEvent.fEventType.getName());

    }

}

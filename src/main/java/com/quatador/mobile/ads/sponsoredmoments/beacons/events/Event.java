/*
 * Base class for named events. EventManager uses the name as the key to find the listeners for a
 * posted event.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

import android.text.TextUtils;

public abstract class Event {

    /**
     * The constructor always replaces this default, and it throws IllegalArgumentException for a
     * null or empty name.
     */
    protected String mEventName = "com.quatador.mobile.sponsoredmoments.sdk.ReplaceMeWithAProperEventName";

    public Event(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            throw new IllegalArgumentException("Event must have a name!");
        }
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Dispatches through the singleton, which getInstance creates on first use.
     */
    public void post() {
        EventManager.getInstance()
                .post(this);
    }
}

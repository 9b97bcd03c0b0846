package com.flurry.android.impl.ads.core.event;

/** An event of the ad SDK, sent by EventManager to the listeners of its name. */
public class Event {
    public final String fEventName;

    public Event(String eventName) {
        this.fEventName = eventName;
    }

    /** Sends this event to the listeners registered for its name. */
    public void post() {
        EventManager.getInstance().postEvent(this);
    }
}

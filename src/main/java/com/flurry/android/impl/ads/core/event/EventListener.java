package com.flurry.android.impl.ads.core.event;

/** Receives the events of the names it is registered for. */
public interface EventListener {
    void notify(Event event);
}

package com.yahoo.search.nativesearch.instrumentation;

/**
 * {@link NSEventTrigger} - Describes the trigger for a given event.
 *
 */
public enum NSEventTrigger {
    /**
     * Trigger attached to each logged event; UNCATEGORIZED is the fallback when no gesture
     * applies.
     */
    SCROLL,
    SWIPE,
    SCREEN_VIEW,
    TAP,
    UNCATEGORIZED
}

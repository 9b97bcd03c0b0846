package com.yahoo.search.yhssdk.instrumentation;

/**
 * Event types for instrumentation.
 */
public enum SearchEventType {
    /**
     * TIMED_START and TIMED_END mark the two ends of a timed event that share one event name.
     */
    STANDARD, SCREEN_VIEW, TIMED_START, TIMED_END
}

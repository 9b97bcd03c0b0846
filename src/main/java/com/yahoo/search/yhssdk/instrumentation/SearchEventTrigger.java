package com.yahoo.search.yhssdk.instrumentation;

/**
 * Event trigger types for instrumentation.
 */
public enum SearchEventTrigger {
    /**
     * Passed as the trigger argument to ISearchLogger.logEvent.
     */
    TAP, SCREEN_VIEW, UNCATEGORIZED
}

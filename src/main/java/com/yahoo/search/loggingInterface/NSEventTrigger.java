package com.yahoo.search.loggingInterface;

/**
 * Values passed as the trigger argument of ILogger.logEvent.
 */
public enum NSEventTrigger {
    SCROLL,
    SWIPE,
    SCREEN_VIEW,
    TAP,
    UNCATEGORIZED
}

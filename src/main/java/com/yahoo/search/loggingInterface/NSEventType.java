package com.yahoo.search.loggingInterface;

/**
 * Values for the optional event type argument of ILogger.logEvent.
 */
public enum NSEventType {
    STANDARD,
    SCREEN_VIEW,
    TIMED_START,
    TIMED_END
}

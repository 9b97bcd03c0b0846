/*
 * Kinds of analytics event: standard, screen view, and start or end of a timed event.
 */
package com.yahoo.search.nativesearch.instrumentation;

public enum NSEventType {
    STANDARD, SCREEN_VIEW, TIMED_START, TIMED_END
}

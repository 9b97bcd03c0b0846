/*
 * Declares logging of clicks by component id with annotation and parameter maps, and of named
 * events with a trigger and an optional event type.
 */
package com.yahoo.search.loggingInterface;

import java.util.Map;

/**
 * Interface responsible for logging clicks and impressions
 */

public interface ILogger {

    void setSpaceId(long spaceId);

    void logClickEvent(long compId, Map<String, Object> clickAnnotParams, Map<String, Object> clickParam);

    void logEvent(String eventName, NSEventTrigger eventTrigger, Map<String, Object> eventParams);

    void logEvent(String eventName, NSEventType eventType, NSEventTrigger eventTrigger, Map<String, Object> eventParams);
}

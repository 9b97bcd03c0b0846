/*
 * Adapts the search SDK's ILogger calls onto OathAnalytics, translating the SDK's event type and
 * trigger enums into Config values and attaching the space id last set through setSpaceId to plain
 * events.
 */
package com.yahoo.mobile.client.android.search;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.search.loggingInterface.ILogger;
import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.loggingInterface.NSEventType;

import java.util.Map;

public class SearchLogger implements ILogger {
    /**
     * Read only by logEvent; logClickEvent takes its space id as an argument instead.
     */
    private long mSpaceId;

    /**
     * Triggers with no matching case map to UNCATEGORIZED; a null trigger throws
     * NullPointerException, as any switch on a null enum does.
     */
    private Config.EventTrigger getEventTrigger(NSEventTrigger trigger) {
        switch (trigger) {
            case SCREEN_VIEW:  return Config.EventTrigger.SCREEN_VIEW;
            case TAP: return Config.EventTrigger.TAP;
            case SWIPE: return Config.EventTrigger.SWIPE;
            case SCROLL: return Config.EventTrigger.SCROLL;
            default: return Config.EventTrigger.UNCATEGORIZED;
        }
    }

    /**
     * Types other than screen view and timed start or end become STANDARD.
     */
    private Config.EventType getEventType(NSEventType type) {
        switch (type) {
            case SCREEN_VIEW:  return Config.EventType.SCREEN_VIEW;
            case TIMED_START: return Config.EventType.TIMED_START;
            case TIMED_END: return Config.EventType.TIMED_END;
            default: return Config.EventType.STANDARD;
        }
    }

    @Override
    public void logClickEvent(long spaceId, Map<String, Object> params, Map<String, Object> clickData) {
        OathAnalytics.logClick(spaceId, params, clickData);
    }

    @Override
    public void logEvent(String eventName, NSEventTrigger trigger, Map<String, Object> params) {
        // Shorthand that sends the event as STANDARD.
        logEvent(eventName, NSEventType.STANDARD, trigger, params);
    }

    @Override
    public void setSpaceId(long spaceId) {
        mSpaceId = spaceId;
    }

    @Override
    public void logEvent(
            String eventName, NSEventType type, NSEventTrigger trigger, Map<String, Object> customParams) {

        // A null name is sent as an empty string rather than passed on.
        if (eventName == null) {
            eventName = "";
        }
        // The stored space id is attached when custom params are given or a space id was set;
        // otherwise null params are passed.
        EventParamMap eventParams = null;
        if (customParams != null || mSpaceId != 0) {
            eventParams = EventParamMap.withDefaults();
            // Example: custom params given but setSpaceId never called sends eventSpaceId(0) along
            // with those params.
            eventParams.eventSpaceId(mSpaceId);
            if (customParams != null) {
                eventParams.customParams(customParams);
            }
        }
        OathAnalytics.logEvent(eventName, getEventType(type), getEventTrigger(trigger), eventParams);
    }
}

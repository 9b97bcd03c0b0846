/*
 * Adapts the search library's logging interface to the app's analytics library. Each call is
 * passed on to it, with the search trigger and event-type enums translated into the analytics
 * config enums. setSpaceId stores a space id that later logEvent calls attach to their parameters.
 * logClickEvent instead uses the space id it is given. The logEvent overload without a type
 * forwards to the full one as a STANDARD event.
 */
package com.yahoo.mobile.client.android.oldpilot.search;

import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.search.loggingInterface.ILogger;
import com.yahoo.search.loggingInterface.NSEventTrigger;
import com.yahoo.search.loggingInterface.NSEventType;

import java.util.Map;

public class SearchLogger implements ILogger {

    /**
     * Set only by setSpaceId and stays 0 until then; logEvent treats 0 as unset.
     */
    private long mSpaceId;
    /**
     * Maps the four known triggers one-to-one, and any other value becomes UNCATEGORIZED. The
     * switch dereferences type, so a null trigger throws NullPointerException.
     */
    private Config.EventTrigger getEventTrigger(com.yahoo.search.loggingInterface.NSEventTrigger type){
        switch(type){
            case SCREEN_VIEW:
                return Config.EventTrigger.SCREEN_VIEW;
            case TAP:
                return Config.EventTrigger.TAP;
            case SWIPE:
                return Config.EventTrigger.SWIPE;
            case SCROLL:
                return Config.EventTrigger.SCROLL;
            default:
                return Config.EventTrigger.UNCATEGORIZED;
        }
    }

    /**
     * SCREEN_VIEW, TIMED_START and TIMED_END keep their names; every other type, STANDARD
     * included, falls to the default STANDARD.
     */
    private Config.EventType getEventType(com.yahoo.search.loggingInterface.NSEventType type){
        switch(type){
            case SCREEN_VIEW:
                return Config.EventType.SCREEN_VIEW;
            case TIMED_START:
                return Config.EventType.TIMED_START;
            case TIMED_END:
                return Config.EventType.TIMED_END;
            default:
                return Config.EventType.STANDARD;
        }
    }

    @Override
    public void logClickEvent(long spaceId, @Nullable Map<String, Object> params, @Nullable Map<String, Object> meta) {
        // Uses the spaceId argument, not the value stored by setSpaceId.
        OathAnalytics.logClick(spaceId, params, meta);
    }

    /**
     * log standard event
     * @param eventId - event id
     * @param trigger - event trigger
     * @param metadata - custom params for extra information of the event
     */
    @Override
    public void logEvent(final String eventId, final com.yahoo.search.loggingInterface.NSEventTrigger trigger, @Nullable final Map<String, Object> metadata) {
        logEvent(eventId, com.yahoo.search.loggingInterface.NSEventType.STANDARD, trigger, metadata);
    }


    @Override
    public void setSpaceId(long spaceId) {
        mSpaceId = spaceId;
    }

    @Override
    public void logEvent(final String eventId, final com.yahoo.search.loggingInterface.NSEventType type, final com.yahoo.search.loggingInterface.NSEventTrigger trigger, @Nullable final Map<String, Object> metadata) {
        // Params are built when metadata is given or a space id was set. Without either, neither
        // the stored space id nor the defaults are sent.
        EventParamMap params = null;
        // Example: with mSpaceId 5 and null metadata, the default map is sent carrying space id 5
        // and no custom params.
        if( metadata != null || mSpaceId != 0 ) {
            params = EventParamMap.withDefaults();
            params.eventSpaceId(mSpaceId);
            if( metadata != null ) {
                params.customParams(metadata);
            }
        }
        // A null event id is sent as an empty string.
        OathAnalytics.logEvent(  eventId != null ? eventId:"",
                getEventType(type),
                getEventTrigger(trigger) ,
                params);
    }

}

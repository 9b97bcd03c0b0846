package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.instrumentation.SearchEventTrigger;
import com.yahoo.search.yhssdk.instrumentation.SearchEventType;

import java.util.Map;

/**
 * This is designed to be the block for implementing an event
 * recording control.
 */

public interface ISearchLogger {

    /**
     * Sets the space Id that corresponds
     * with a Logger.
     *
     * This method will be called by the SearchInstrumentationManager
     * and is not often explicitly called by the developer.
     *
     * @param spaceId the appropriate spaceId to associate with this logger.
     */
    void setSpaceId(final long spaceId);

    /**
     * Records that there was an event.
     *  @param eventName the main name describing the event
     * @param trigger the type of trigger that instigated the event
     * @param params This is a map of extra parameters
     */
    void logEvent(final String eventName, final SearchEventTrigger trigger, final Map<String, Object> params);

    /**
     * Records that there was an event.
     *
     * @param eventName the main name describing the event
     * @param eventType the type of event that occured
     * @param trigger the type of trigger that instigated the event
     * @param params This is a map of extra parameters
     */
    void logEvent(final String eventName, final SearchEventType eventType, final SearchEventTrigger trigger, final Map<String, Object> params);

}

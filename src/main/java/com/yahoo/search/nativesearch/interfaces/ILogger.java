package com.yahoo.search.nativesearch.interfaces;

import com.yahoo.search.nativesearch.instrumentation.NSEventTrigger;
import com.yahoo.search.nativesearch.instrumentation.NSEventType;

import java.util.Map;

/**
 * The interface responsible to provide logging capabilities to the consumer of the SDK for its own analytics tracking.
 */

public interface ILogger {

  /**
   * Sets the space id used for analytics tracking.
   */
  void setSpaceId(long id);

  /**
   * Indicate a user click event.
   *
   * @param viewId      view id tag for the corresponding event
   * @param pageParams  the context of page for analytics event tracking
   * @param linkParams  the link param for analytics event tracking
   */
  void logClickEvent(long viewId, Map<String, Object> pageParams, Map<String, Object> linkParams);

  /**
   * Log the event.
   *
   * @param eventName  event name
   * @param pageParams the content of page for the corresponding event
   */
  void logEvent(String eventName, NSEventTrigger trigger, Map<String, Object> pageParams);

  /**
   * Log the event with type.
   *
   * @param eventName  event name
   * @param pageParams the content of page for the corresponding event
   */
  void logEvent(String eventName, NSEventType eventType, NSEventTrigger trigger, Map<String, Object> pageParams);
}

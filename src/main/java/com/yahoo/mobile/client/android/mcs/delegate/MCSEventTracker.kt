package com.yahoo.mobile.client.android.mcs.delegate

/**
 * Interface for the applications that consume MCS SDK.
 */
interface MCSEventTracker {
  /**
   * @param eventName name of the event
   * @param spaceId space id
   * @param fromUserInteraction whether the event is triggered by user interaction e.g. button-click, swipe-screen
   * @param params any additional information to attach to the event like "button-name"
   * @param linkViews optional link view params used for tracking
   * @param sdkName optional passthrough sdk name
   * @param tabId MCS StoreFront provider tabId
   */
  fun logEvent(
    eventName: String,
    spaceId: Long,
    fromUserInteraction: Boolean,
    params: Map<String, Any>,
    linkViews: List<Map<String, String>>?,
    sdkName: String?,
    tabId: String
  )

  /**
   * @param eventName name of the event
   * @param spaceId space id
   * @param fromUserInteraction whether the event is triggered by user interaction e.g. button-click, swipe-screen
   * @param params any additional information to attach to the event like "button-name"
   * @param linkViews optional link view params used for tracking
   * @param tabId MCS StoreFront provider tabId
   */
  fun logScreenView(
    eventName: String,
    spaceId: Long,
    fromUserInteraction: Boolean,
    params: Map<String, Any>,
    linkViews: List<Map<String, String>>?,
    sdkName: String?,
    tabId: String
  )

  /**
   * @param eventName name of the event
   * @param params tracking params
   * example param {"spmid" to "shopping.mcs.activity_select.link_click", "v2" to "1"}
   */
  fun logTelemetryEvent(eventName: String, params: Map<String, String>)

  /**
   * @param eventName name of the event
   * @param duration duration in milliseconds
   * @param params tracking params
   */
  fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>)
}

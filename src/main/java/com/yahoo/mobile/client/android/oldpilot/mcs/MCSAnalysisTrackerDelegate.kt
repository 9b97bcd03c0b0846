/*
 * Bridges MCS SDK tracking calls to OathAnalytics. Standard events and screen views are forwarded
 * with a parameter map built from the space id, interaction flag, custom params, linked views and
 * SDK name. Duration and telemetry events are dropped. Screen views first pass through the
 * injected interceptors, and any one of them can veto the view. The tabId argument is not included
 * in what is logged.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs

import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.mcs.delegate.MCSEventTracker

/**
 * Implement the MCSEventTracker with OathAnalytics
 */
class MCSAnalysisTrackerDelegate(private val interceptors: Set<MCSI13nInterceptor>) : MCSEventTracker {

    override fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {
        // Ignore duration Event
    }

    override fun logEvent(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        params: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?,
        tabId: String
    ) {
        val eventParamMap = EventParamMap
            .withDefaults()
            .eventSpaceId(spaceId)
            .userInteraction(fromUserInteraction)
            .customParams(params)
            .linkedViews(linkViews)
            .sdkName(sdkName)
        // User-driven events are tagged TAP and all others UNCATEGORIZED; the event type stays
        // STANDARD either way.
        val eventTrigger = if (fromUserInteraction) {
            EventTrigger.TAP
        } else {
            EventTrigger.UNCATEGORIZED
        }
        OathAnalytics.logEvent(eventName, EventType.STANDARD, eventTrigger, eventParamMap)
    }

    override fun logScreenView(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        params: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?,
        tabId: String
    ) {
        // Interceptors are asked in set iteration order, and the first false return drops the
        // screen view without asking the rest; an empty set logs every screen view.
        for (interceptor in interceptors) {
            if (!interceptor.shouldLogScreenView(
                    eventName,
                    spaceId,
                    fromUserInteraction,
                    params,
                    linkViews,
                    sdkName,
                    tabId
                )
            ) {
                return
            }
        }
        val eventParamMap = EventParamMap
            .withDefaults()
            .eventSpaceId(spaceId)
            .userInteraction(fromUserInteraction)
            .customParams(params)
            .linkedViews(linkViews)
            .sdkName(sdkName)
        // Screen views use SCREEN_VIEW for both type and trigger whatever fromUserInteraction is,
        // which only goes into the parameter map.
        OathAnalytics.logEvent(eventName, EventType.SCREEN_VIEW, EventTrigger.SCREEN_VIEW, eventParamMap)
    }

    override fun logTelemetryEvent(
        eventName: String,
        params: Map<String, String>
    ) {
        // Ignore telemetry Event
    }

    /**
     * Interceptor that can be plugged in to intercept [MCSEventTracker] log events.
     */
    interface MCSI13nInterceptor {

        /**
         * @return true if the screen view should be logged; false otherwise.
         */
        fun shouldLogScreenView(
            eventName: String,
            spaceId: Long,
            fromUserInteraction: Boolean,
            params: Map<String, Any>,
            linkViews: List<Map<String, String>>?,
            sdkName: String?,
            tabId: String
        ): Boolean
    }
}

/*
 * Forwards tracking calls to the event tracker in MCSCore.config, adding a per-screen space id and
 * a fixed source string. Space ids come from the configured spaceIdMap first, with a lazily built
 * provider as the fallback. logScreen builds the parameters, may log a view event, and then logs
 * the screen view.
 */
package com.yahoo.mobile.client.android.mcs.tracking

import com.yahoo.mobile.client.android.mcs.MCSCore

object MCSTracker {
    /**
     * Built on the first fallback lookup. For any property other than SUPER_APP the initializer
     * throws, and because a failed lazy keeps no value, every later fallback throws again.
     */
    private val defaultSpaceIdProviderLazy = lazy {
        createDefaultSpaceIdProvider()
    }

    private val defaultSpaceIdProvider: MCSSpaceIdProvider
        get() = defaultSpaceIdProviderLazy.value

    private fun createDefaultSpaceIdProvider(): MCSSuperAppSpaceIds {
        return when (MCSCore.config.property) {
            MCSCore.Property.SUPER_APP ->
                MCSSuperAppSpaceIds()
            else -> error("there isn't default spaceIdMap for " + MCSCore.config.property.name)
        }
    }

    /**
     * If spaceIdMap covers every screen that is logged, the default provider is never created, so
     * other properties work without throwing.
     */
    private fun getSpaceId(screen: MCSScreen): Long {
        return MCSCore.config.spaceIdMap[screen] ?: defaultSpaceIdProvider.spaceId(screen)
    }

    /**
     * A null parameters argument becomes an empty map.
     */
    fun logEvent(screen: MCSScreen, eventName: String, fromUserInteraction: Boolean = false, parameters: Map<String, Any>? = null, tabId: String) {
        MCSCore.config.eventTracker.logEvent(
            eventName,
            getSpaceId(screen),
            fromUserInteraction,
            parameters ?: mapOf(),
            null,
            "com.yahoo.mobile.client.android.mcs.core",
            tabId,
        )
    }

    fun logScreen(screen: MCSScreen, parameters: Map<String, Any>? = null, tabId: String) {
        // Copies the caller's parameters so that adding p_sec never changes the caller's map. The
        // same copy goes to both the view event and the screen view.
        val params = mutableMapOf<String, Any>()
        parameters?.let { params.putAll(it) }
        params[MCSTrackConstant.PARAMETER_PAGE_SEC] = screen.screenName
        screen.eventName?.let {
            if (it.isNotBlank()) {
                logEvent(screen, it, parameters = params, tabId = tabId)
            }
        }
        MCSCore.config.eventTracker.logScreenView(
            screen.screenName,
            getSpaceId(screen),
            true,
            params,
            null,
            "com.yahoo.mobile.client.android.mcs.core",
            tabId,
        )
    }

    fun logTelemetryEvent(eventName: String, parameters: Map<String, String>) {
        MCSCore.config.eventTracker.logTelemetryEvent(eventName, parameters)
    }

    fun logDurationEvent(eventName: String, duration: Long, parameters: Map<String, String>) {
        MCSCore.config.eventTracker.logDurationEvent(eventName, duration, parameters)
    }
}

/*
 * Static entry point for analytics: logEvent forwards the name, type, trigger and nullable params
 * unchanged to OathAnalytics, and @JvmStatic lets Java call it on the class.
 */
package com.yahoo.mobile.client.android.apactv.common.util

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics

class InstrumentationUtil {

    companion object {
        private val TAG = "InstrumentationUtil"
        @JvmStatic
        fun logScreenView(params: Map<String, String>) = run {
        }

        @JvmStatic
        fun logEvent(
            name: String,
            eventType: Config.EventType,
            eventTrigger: Config.EventTrigger,
            params: EventParamMap?
        ) = run {
            OathAnalytics.logEvent(name, eventType, eventTrigger, params)
        }
    }
}

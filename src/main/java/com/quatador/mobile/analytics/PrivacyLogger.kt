/*
 * Adapts the privacy module's logger interface onto OathAnalytics. Each method forwards straight
 * to the matching OathAnalytics call, and no state is kept here.
 */
package com.quatador.mobile.analytics

import com.quatador.mobile.privacy.PrivacyLog

class PrivacyLogger : PrivacyLog.Logger {
    override fun logEvent(eventName: String, eventParams: Map<String, Any?>?) {
        // Sends the event as a standard, uncategorized event. The caller's params are layered on
        // the defaults and tagged with this SDK's name.
        OathAnalytics.logEvent(
            eventName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED,
            EventParamMap.withDefaults().customParams(eventParams).sdkName(SDK_NAME)
        )
    }

    override fun logTelemetry(eventName: String, eventParams: Map<String, Any?>?) {
        // Telemetry params are string-valued, so each value is converted with toString(). A null
        // value stays null, and a null map stays null.
        val stringMap = eventParams?.mapValues { it.value?.toString() }

        OathAnalytics.logTelemetry(
            eventName, "http://yahoo.com", 100L, 200,
            TelemetryParamMap.withDefaults().customParams(stringMap as Map<String, String>?)
        )
    }

    override fun setGlobalParameter(key: String, value: String) {
        OathAnalytics.setGlobalParameter(key, value)
    }

    override fun setGlobalParameter(key: String, value: Int) {
        OathAnalytics.setGlobalParameter(key, value)
    }

    override fun removeGlobalParameter(key: String) {
        OathAnalytics.removeGlobalParameterWithKey(key)
    }

    companion object {
        private const val SDK_NAME = "androidprivacysdk"
    }
}

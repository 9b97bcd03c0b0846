/*
 * Shared helper that logs NPS survey events through OathAnalytics, alongside the custom-parameter
 * keys and event names the survey screens use. logEvent starts from default event parameters, tags
 * them with the nps SDK name and a version entry, and logs them as a standard, uncategorized
 * event.
 */
package com.quatador.mobile.analytics.nps

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics

internal object EventLogger {
    const val PARAM_KEY_SURVEY_URL = "nps_survey_url"
    const val PARAM_KEY_DONE_URL = "nps_survey_done_url"
    const val PARAM_KEY_SURVEY_INSTANCE_ID = "paid"

    class NPSSurveyEvents {
        companion object {
            const val EVENT_NPS_SURVEY_AVAILABLE = "nps_survey_available"
            const val EVENT_NPS_SURVEY_SHOWN = "nps_survey_shown"
            const val EVENT_NPS_SURVEY_CANCELED = "nps_survey_canceled"
            const val EVENT_NPS_SURVEY_DONE = "nps_survey_done"
            const val EVENT_NPS_NETWORK_FAILURE = "nps_network_failure"
        }
    }

    fun logEvent(eventName: String, customParams: MutableMap<String, Any?>? = HashMap()) {
        val eventParams: EventParamMap = EventParamMap.withDefaults()
        // A null map is replaced by a fresh one; a map that is passed in is written into directly,
        // so the caller's own map gains the nps_ver entry.
        val local: MutableMap<String, Any?> = customParams ?: HashMap()
        local["nps_ver"] = "version"
        eventParams.customParams(local)
        eventParams.sdkName("nps")
        OathAnalytics.logEvent(eventName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParams)
    }
}

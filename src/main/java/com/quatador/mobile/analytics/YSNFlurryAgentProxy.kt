/*
 * Forwards analytics calls directly to the Flurry agents: plain and timed events go to
 * FlurryAgent, while timed events keyed by timedEventID go to OathAgent, so starts and ends are
 * paired by that ID.
 */
package com.quatador.mobile.analytics

import com.flurry.android.FlurryAgent
import com.flurry.android.oath.OathAgent

/**
 * Wrapper around the FlurryAgent analytics library
 */
class YSNFlurryAgentProxy {
    fun startTimedEvent(eventName: String, eventParams: MutableMap<String, String>, isTimed: Boolean) {
        FlurryAgent.logEvent(eventName, eventParams, isTimed);
    }

    fun logEvent(eventName: String, eventParams: MutableMap<String, String>) {
        FlurryAgent.logEvent(eventName, eventParams)
    }

    fun endTimedEvent(eventName: String, eventParams: MutableMap<String, String>) {
        FlurryAgent.endTimedEvent(eventName, eventParams);
    }

    fun setReportLocation(enableLocation: Boolean) {
        FlurryAgent.setReportLocation(enableLocation);
    }

    fun setVersionName(versionName: String?) {
        // A null version name is ignored and FlurryAgent is not called.
        versionName?.apply {
            FlurryAgent.setVersionName(this)
        }
    }

    @Suppress("DEPRECATION")
    fun setGlobalParameter(key: String, value: String?) {
        // Logs an event named after the key; a null value still sends the event, with an empty
        // parameter map, rather than skipping it.
        var params = HashMap<String, String>()
        value?.apply {
            params.put(key, this)
        }
        FlurryAgent.logEvent(key, params)
    }

    fun startTimedEventWithID(
        eventName: String,
        eventParams: MutableMap<String, String>,
        timedEventID: String
    ) {
        OathAgent.logEvent(eventName, eventParams, timedEventID);
    }

    fun endTimedEventWithID(
        eventName: String,
        eventParams: MutableMap<String, String>,
        timedEventID: String
    ) {
        OathAgent.endTimedEvent(eventName, eventParams, timedEventID);
    }
}

/*
 * Sends analytics events for one screen: each logging method builds a string map of parameters,
 * always including the screen name, and passes it with the space id to Yi13nUtil.logEvent, while
 * logScreenView reports the screen directly. Card events also add title, type, pstaid and a
 * one-based position, and caller extras are merged last, so they override any same-named key.
 */
package com.yahoo.mobile.client.android.apactv.tvstream

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil

class VideoStreamI13NUtil(override val spaceId: Long, override val screenName: String) : VideroStreamI13nInfoSupplier {
    /**
     * Null arguments become empty strings, so every value in the map is non-null.
     */
    private fun getYi13nParams(type: String?, pstaid: String?, title: String?): MutableMap<String, String> {
        return mutableMapOf(
            Yi13nParam.TITLE to (title ?: ""),
            Yi13nParam.SCREEN_NAME to screenName,
            Yi13nParam.PSTAID to (pstaid ?: ""),
            Yi13nParam.TYPE to (type ?: "")
        )
    }

    private fun logEventUtility(eventName: String, params: Map<String, String>? = null) {
        // An event with an empty name is dropped without logging.
        if (eventName.isNotEmpty()) {
            Yi13nUtil.logEvent(eventName, spaceId, params)
        }
    }

    fun logCardEvent(eventName: String, title: String?, type: String?, pstaid: String?, pos: Int, extraParams: Map<String, String>? = null) {
        // A negative position skips logging; position 0 is sent as CPOS "1".
        if (pos <= -1) {
            return
        }

        val params = getYi13nParams(type, pstaid, title)
        params[Yi13nParam.CPOS] = (pos + 1).toString()
        extraParams?.let { params.putAll(it) }
        logEventUtility(eventName, params)
    }

    fun logEvent(eventName: String, extraParams: Map<String, String>? = null) {
        val params = mutableMapOf(Yi13nParam.SCREEN_NAME to screenName)
        extraParams?.let { params.putAll(it) }
        logEventUtility(eventName, params)
    }

    fun logScreenView() {
        Yi13nUtil.logScreenView(screenName, true, spaceId)
    }
}

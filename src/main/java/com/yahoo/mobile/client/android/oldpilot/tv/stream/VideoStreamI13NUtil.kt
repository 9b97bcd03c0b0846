/*
 * Builds instrumentation parameter maps and sends events to Yi13nUtil under the supplied space id
 * and screen name. Card events carry title, screen name, pstaid, type and a 1-based position,
 * merged with any extras. Plain events carry the screen name plus extras. Both kinds go through
 * one helper that drops events with an empty name. Screen views skip the map and go straight to
 * Yi13nUtil.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView

class VideoStreamI13NUtil(
    override val spaceId: Long,
    override val screenName: String,
    override val episodeI13nEventParams: EpisodeSelectorView.I13nEventParams
) : VideoStreamI13nInfoSupplier {

    private fun getYi13nParams(
        type: String?,
        pstaid: String?,
        title: String?
    ): MutableMap<String, String> {
        // Null inputs become empty strings, so all four keys are always present and the map stays
        // String to String.
        return mutableMapOf(
            Yi13nParam.TITLE to (title ?: ""),
            Yi13nParam.SCREEN_NAME to screenName,
            Yi13nParam.PSTAID to (pstaid ?: ""),
            Yi13nParam.TYPE to (type ?: "")
        )
    }

    private fun logEventUtility(
        eventName: String,
        params: Map<String, String>? = null
    ) {
        // An empty event name is silently dropped. Params may be null and are passed through as
        // given.
        when {
            eventName.isNotEmpty() -> {
                Yi13nUtil.logEvent(eventName, spaceId, params)
            }
        }
    }

    /**
     * Logs a card event; nothing is logged for a negative position
     */
    fun logCardEvent(
        eventName: String,
        title: String?,
        type: String?,
        pstaid: String?,
        pos: Int,
        extraParams: Map<String, String>? = null
    ) {
        // VideoStreamViewHolderListener passes -1 when no position could be read, so those clicks
        // are never logged.
        if (pos <= -1) {
            return
        }

        // For example, pos 0 is reported as CPOS "1".
        val params = getYi13nParams(type, pstaid, title)
        // CPOS is reported 1-based
        params[Yi13nParam.CPOS] = (pos + 1).toString()

        // Extras are merged after the base keys, so an extra with the same key, even CPOS,
        // replaces the computed value.
        if (extraParams != null) {
            params.putAll(extraParams)
        }

        logEventUtility(eventName, params)
    }

    fun logEvent(
        eventName: String,
        extraParams: Map<String, String>? = null
    ) {
        // Only the screen name is preset, and an extra with the same key overrides it.
        val param = mutableMapOf(
            Yi13nParam.SCREEN_NAME to screenName
        )

        if (extraParams != null) {
            param.putAll(extraParams)
        }

        logEventUtility(eventName, param)
    }

    fun logScreenView() {
        Yi13nUtil.logScreenView(screenName, true, spaceId)
    }
}

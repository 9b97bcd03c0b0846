/*
 * Sends VOD analytics through Yi13nUtil under the VOD space id, and also forwards screen views to
 * Google Analytics. Each method builds a fresh map of default params and then copies the caller's
 * extras over it, so an extra with the same key replaces the default.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import kotlin.collections.mutableMapOf

internal object VodI13nUtil {

    val VOD_P_SEC = "video"

    val VOD_P_SUBSEC = "vod"

    /**
     * Read from SpaceIdUtils on every access, not cached.
     */
    val spaceId: Long
        get() = SpaceIdUtils.getSpaceIdGroup().spaceIdVod

    val screenName = "video_screen"

    val customizeEventImpression = "sdimp-vod"

    @Suppress("unused")
    fun logClickEvent(
        eventName: String,
        slk: String? = null,
        extraParams: Map<String, String>? = null
    ) {
        val params = mutableMapOf<String, String>()
        params[Yi13nParam.P_SEC] = VOD_P_SEC
        params[Yi13nParam.P_SUBSEC] = VOD_P_SUBSEC
        // SLK is added only when a value is given.
        slk?.let {
            params[Yi13nParam.SLK] = it
        }
        extraParams?.let { map ->
            for ((key, value) in map) {
                params[key] = value
            }
        }
        // Logged with a tap trigger, unlike logEvent, which passes no trigger.
        Yi13nUtil.logEvent(
            eventName, spaceId, params, eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    @Suppress("unused")
    fun logEvent(eventName: String, extraParams: Map<String, String>? = null) {
        // Starts with only the screen name, without section params.
        val params = mutableMapOf(Yi13nParam.SCREEN_NAME to screenName)
        extraParams?.let { map ->
            for ((key, value) in map) {
                params[key] = value
            }
        }
        Yi13nUtil.logEvent(eventName, spaceId, params)
    }

    fun logScreenView(firstVisibleVideo: Video?) {
        val extraParam = mutableMapOf<String, String>()
        extraParam[Yi13nParam.P_SEC] = VOD_P_SUBSEC
        Yi13nUtil.logScreenView(screenName, true, spaceId, extraParam)

        // The Google Analytics screen view needs a first visible video, and its uuid is sent with
        // it. The Yi13n screen view above is logged even when the video is null.
        firstVisibleVideo?.let {
            GoogleAnalyticsLogger.logContentScreenView(
                "video_vod", "video", it.uuid
            )
        }
    }
}

/*
 * Sends telemetry through the configured tracking delegate. logEvent forwards a name and argument
 * map as given, while startDurationEvent and stopDurationEvent time an event between two calls.
 * Start times are kept in a map keyed by event name, so each start must be matched by a stop with
 * the same name. A second start before the stop replaces the first start time.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import android.os.Build

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

object TelemetryTracker {

    private const val MODULE_NAME = "monocle"
    private const val MODULE_VERSION = "17.2.1"

    private val timedEventMap = mutableMapOf<String, Long>()

    // 所要時間を測りたいイベント
    const val EVENT_SEARCH_QUERY_RESPONSE = "search_query_response" // 検索ベースAPI応答時間
    const val EVENT_SEARCH_PAGE_FIRST_LOAD = "search_page_first_load" // 検索結果ページでの最初の商品描画時間

    /**
     * Common fields are added only to duration events; logEvent sends its args without them.
     */
    private fun addCommonInfo(map: MutableMap<String, String>) {
        map["module"] = MODULE_NAME
        map["version"] = MODULE_VERSION
        map["device_model"] = Build.MODEL
        map["debug"] = "false"
        MonocleEnvironment.apply {
            map["stage"] = config.utherHostEnvironment.name
            map["property"] = appProperty.name
        }
    }

    /**
     * 単一値のイベントを送信します
     */
    fun logEvent(eventName: String, args: Map<String, String>) {
        if (eventName.isEmpty() || args.isEmpty()) {
            return
        }
        MonocleEnvironment.config.trackingDelegate.logTelemetryEvent(eventName, args)
    }

    /**
     * 所要時間を計測するイベントの開始を記録します
     */
    fun startDurationEvent(eventName: String) {
        if (eventName.isEmpty()) {
            return
        }
        timedEventMap[eventName] = System.currentTimeMillis()
    }

    /**
     * 所要時間を計測するイベントの終了を記録します
     */
    fun stopDurationEvent(eventName: String) {
        if (eventName.isEmpty() || !timedEventMap.containsKey(eventName)) {
            return
        }
        timedEventMap.remove(eventName)?.also { timestamp ->
            val duration = System.currentTimeMillis() - timestamp
            // This return exits stopDurationEvent itself. The entry has already been removed, so a
            // zero or negative duration drops the measurement entirely.
            if (duration <= 0) {
                return
            }
            val eventDetails = mutableMapOf<String, String>()
            addCommonInfo(eventDetails)
            eventDetails["event_duration"] = duration.toString()
            MonocleEnvironment.config.trackingDelegate.logDurationEvent(eventName, duration, eventDetails)
        }
    }

}

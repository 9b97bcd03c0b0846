/*
 * Maps each analytics event to the string sent to the delegate and to whether it is logged as a
 * screen view or an ordinary event.
 */
package com.valsatec.android.podcast.core.utils.tracking

import com.valsatec.android.podcast.core.PCTSdk

/**
 * The type defaults to Event; only SCREENVIEW overrides it, which makes TrackEvent.send call
 * logScreenView.
 */
internal enum class TrackEventName(val eventName: String, val type: TrackEvent.TrackEventType = TrackEvent.TrackEventType.Event) {
    SCREENVIEW("podcastsdk_screen", TrackEvent.TrackEventType.ScreenView),
    PLAYER_CLICK("podcastsdk_player_click"),
    PAUSE_CLICK("podcastsdk_pause_click"),
    EPISODE_CLICK("podcastsdk_episode_click"),
    MODULE_CLICK("podcastsdk_module_click"),
    MODULE_SWIPE("podcastsdk_podcast_swipe"),
    EXPLORE_CLICK("podcastsdk_explore_click"),
    SHARE_CLICK("podcastsdk_share_click"),
    PODCAST_CLICK("podcastsdk_podcast_click"),
    PLAY_HISTORY_CLICK("podcastsdk_history_click"),
    FOLLOW_BUTTON_CLICK("podcastsdk_followbutton_click"),
    FOLLOW_CLICK("podcastsdk_follow_click"),
    SEARCH_KEYWORD_CLICK("podcastsdk_searchkeyword_click")
}

internal const val EVENTNAME_SCREENVIEW = "ScreenView"

/**
 * Each event gets its own new LinkedHashMap, which keeps parameters in insertion order. The
 * delegate is read from PCTSdk.sConfig when the event is created.
 */
internal fun TrackEventName.createEvent(screen: TrackScreen, fromUserInteraction: Boolean): TrackEvent {
    return TrackEvent(
        this.type,
        this.eventName,
        LinkedHashMap(),
        PCTSdk.sConfig.trackDelegate,
        screen,
        fromUserInteraction
    )
}

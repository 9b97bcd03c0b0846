/*
 * Collects key-value parameters for one analytics event and hands them to the host app's tracking
 * delegate. Each with* method writes into the params map and returns the same instance, so calls
 * chain. send passes the name, the user-interaction flag, the screen's space id and the map to
 * logScreenView or logEvent, depending on the event type. Setters share some keys, so the last
 * writer of a key wins.
 */
package com.valsatec.android.podcast.core.utils.tracking

import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.PCTTrackingDelegate

internal class TrackEvent (private val type : TrackEventType,
                           private val eventName: String,
                           private val params: MutableMap<String, Any>,
                           private val trackDelegate: PCTTrackingDelegate,
                           private val screen: TrackScreen,
                           private val fromUserInteraction: Boolean) {

    enum class TrackEventType{
        Event, ScreenView
    }

    enum class PlayControlType(val logText:String){
        PLAY_SPEED_HALF("0.5x"),
        PLAY_SPEED_NORMAL("1x"),
        PLAY_SPEED_HALF_AGAIN("1.5x"),
        PLAY_SPEED_DOUBLE("2.0x"),
        FASTFORWARD("forward15s"),
        REWIND("backward15s"),
        REMOVE_ALL_PLAY_RECORDS("remove_podcast_history"),
        SEEK("progress_bar")
    }

    /**
     * withLoginStatus, withPlayControlType and withPlayBackStatus all write PSTCAT, so only the
     * last one called in a chain is sent.
     */
    fun withLoginStatus(): TrackEvent {
        params[TrackParams.PSTCAT] = PCTSdk.isUserLogin()
        return this
    }

    fun withPlayControlType(type: PlayControlType): TrackEvent {
        params[TrackParams.PSTCAT] = type.logText
        return this
    }

    fun withRequestFollowState(isToFollow: Boolean): TrackEvent {
        params[TrackParams.ELM] = if(isToFollow) TrackParams.FOLLOW else TrackParams.UNFOLLOW
        return this
    }

    fun withScreenName(): TrackEvent {
        params[TrackParams.P_SECTION] = TrackParams.PODCAST_SDK
        params[TrackParams.P_SUB_SECTION] = screen.screenName
        return this
    }

    fun withPlayBackStatus(isPause: Boolean): TrackEvent {
        params[TrackParams.PSTCAT] = if(isPause) TrackParams.PAUSE else TrackParams.PLAY
        return this
    }

    /**
     * A null title leaves SLK untouched, so a value set earlier survives; withKeyword writes the
     * same key.
     */
    fun withTitle(title: String?): TrackEvent {
        if (title != null) {
            params[TrackParams.SLK] = title
        }
        return this
    }

    fun withKeyword(keyword: String): TrackEvent {
        params[TrackParams.SLK] = keyword
        return this
    }

    fun send() {
        if(type == TrackEventType.ScreenView ){
            trackDelegate.logScreenView(eventName, fromUserInteraction, screen.getSpaceId(), params)
            return
        }
        trackDelegate.logEvent(eventName, fromUserInteraction, screen.getSpaceId(), params)
    }
}

/*
 * Names each screen, gives it the screenName sent with screen views, and resolves its space id
 * from the SDK config. spaceId maps the screen to a TDSScreenName key and looks that key up in
 * TDSEnvironment.config.spaceIdMap on every read. createScreenView builds a screen-view event
 * whose name is the screen's own screenName.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.BuildConfig
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog

enum class TrackScreen(val screenName: String) {
    ChannelBlackCat("imsdk_channel_blackcat_screen"),
    ChannelPreview("imsdk_channel_broadcast_preview_screen"),
    ChannelSingle("imsdk_channel_private_screen"),
    ChannelGroup("imsdk_channel_group_screen"),
    ChannelBroadcastAudience("imsdk_channel_broadcast_audience_screen"),
    ChannelBroadcastHost("imsdk_channel_broadcast_host_screen"),
    ChannelEdit("imsdk_channel_broadcast_edit_screen"),
    ChannelList("imsdk_channellist_screen"),
    SearchSrp("imsdk_search_srp_screen"),
    Discover("imsdk_explore_screen");

    val spaceId: Long?
        get() {
        // The when has no else branch, so a new constant will not compile until it is given a
        // TDSScreenName here.
        val name = when (this) {
            ChannelPreview -> TDSScreenName.CHANNEL_PREVIEW
            ChannelSingle -> TDSScreenName.CHANNEL_SINGLE
            ChannelGroup -> TDSScreenName.CHANNEL_GROUP
            ChannelBroadcastAudience -> TDSScreenName.CHANNEL_BROADCAST_AUDIENCE
            ChannelBroadcastHost -> TDSScreenName.CHANNEL_BROADCAST_HOST
            ChannelEdit -> TDSScreenName.CHANNEL_EDIT
            ChannelList -> TDSScreenName.CHANNEL_LIST
            SearchSrp -> TDSScreenName.SEARCH_SRP
            ChannelBlackCat -> TDSScreenName.CHANNEL_BLACK_CAT
            Discover -> TDSScreenName.DISCOVER
        }
        // When the map has no entry, release builds (TDSEnvironment.isRelease true) log and return
        // null; other builds throw IllegalStateException. The let { null } turns the log call's
        // result into that null.
        return TDSEnvironment.config.spaceIdMap[name]
            ?: if (TDSEnvironment.isRelease) {
                TDSLog.e(TAG, "missing spaceId for $name").let { null }
            } else error("missing spaceId for $name")
    }

    companion object {
        private const val TAG = "TrackScreen"
    }
}

/**
 * Uses the same 10-parameter limit and debug-only overflow throw as
 * TrackEventName.createScreenView.
 */
internal fun TrackScreen.createScreenView(): TrackEvent {
    return TrackEvent(
        type = TrackEventType.ScreenView,
        eventName = screenName,
        args = TrackEventArgs(maxParameters = 10, throwIfParamsOverflow = BuildConfig.BUILD_TYPE == "debug"),
        trackingDelegate = TDSEnvironment.config.trackingDelegate,
        screen = this
    )
}

/**
 * The plain-call form of [TrackScreen.createScreenView].
 */
@JvmName("createScreenViewOf")
internal fun createScreenView(screen: TrackScreen): TrackEvent = screen.createScreenView()

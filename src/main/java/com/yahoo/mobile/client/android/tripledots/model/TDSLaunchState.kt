/*
 * Packs the settings of a channel launch into a parcelable value so the launch can be resumed,
 * then unpacks them into a ChannelLaunchState. A ChatroomCarouselState cannot go into the parcel.
 * exportState therefore holds it weakly in the shared companion map and parcels only its string
 * key. toChannelLaunchState looks that key up again and gets null if the state was collected or
 * the in-memory map has lost it, for example after the process restarts.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSDailyCheckInState
import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState
import java.lang.ref.WeakReference
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Class which store data to resume channel launch state
 */
@Parcelize
data class TDSLaunchState(
    private val keyword: String? = null,
    private val channelId: String? = null,
    private val msgType: TDSMessageType? = null,
    private val msgId: String? = null,
    private val chatroomCarouselState: String? = null,
    private val launchFromInternal: Boolean = false,
    private val anchorMessageId: String? = null,
    private val isPreviewMode: Boolean = false,
    private val dailyCheckInstate: TDSDailyCheckInState? = null
) : Parcelable {

    /**
     * Not parcelled, so it is false again after unparcelling. Data-class copy also resets it,
     * because copy passes only constructor properties.
     */
    @IgnoredOnParcel
    internal var isBackfill = false

    companion object {
        /**
         * Keyed by the strings stored in chatroomCarouselState. The weak values let carousel
         * states be collected while their keys stay in launch states.
         */
        internal val chatroomCarouselStateMap =
            mutableMapOf<String, WeakReference<ChatroomCarouselState>>()

        internal fun exportState(
            chatroomCarouselState: ChatroomCarouselState? = null,
            navigateSearchResultArgs: NavigateSearchResultArgs? = null,
            launchFromInternal: Boolean = false,
            anchorMessageId: String? = null,
            isPreviewMode: Boolean = false
        ): TDSLaunchState {
            // With no carousel state there is no key, so the map is left untouched.
            val uuid = if (chatroomCarouselState == null) {
                null
            } else {
                // Hash plus current millis, e.g. "42:1000". A state already in the map reuses its
                // key, and entries whose state was collected are dropped.
                chatroomCarouselStateMap.values.removeAll { it.get() == null }
                val key = chatroomCarouselStateMap.entries
                    .firstOrNull { it.value.get() === chatroomCarouselState }?.key
                    ?: "${chatroomCarouselState.hashCode()}:${System.currentTimeMillis()}"
                chatroomCarouselStateMap[key] = WeakReference(chatroomCarouselState)
                key
            }
            // Search-result fields come only from the config, so they stay null without args. A
            // config isPreviewMode that is not null wins over the parameter: a config false with
            // an argument true gives false. dailyCheckInstate is left null here.
            val config = navigateSearchResultArgs?.config
            return TDSLaunchState(
                keyword = config?.keyword,
                channelId = config?.channelId,
                msgType = config?.msgType,
                msgId = config?.msgId,
                chatroomCarouselState = uuid,
                launchFromInternal = launchFromInternal,
                anchorMessageId = anchorMessageId,
                isPreviewMode = config?.isPreviewMode ?: isPreviewMode
            )
        }
    }

    /**
     * Rebuilds the runtime launch state. Only the carousel state needs the companion map.
     */
    internal fun toChannelLaunchState(): ChannelLaunchState {
        return ChannelLaunchState(
            navigateSearchResultArgs = if (channelId == null || msgType == null) {
                // Both channelId and msgType are needed; a missing keyword or msgId becomes an
                // empty string instead.
                null
            } else {
                // Rebuild the args from the bundle of a configured instance
                NavigateSearchResultArgs(
                    NavigateSearchResultArgs().apply {
                        this.config = NavigateSearchResultConfig(
                            keyword = keyword ?: "",
                            channelId = channelId,
                            msgType = msgType,
                            msgId = msgId ?: ""
                        )
                    }.bundle
                )
            },
            chatroomCarouselState = chatroomCarouselState?.let {
                // Null when the key was never stored or its state has been collected.
                chatroomCarouselStateMap[it]?.get()
            },
            launchFromInternal = launchFromInternal,
            anchorMessageId = anchorMessageId,
            isPreviewMode = isPreviewMode,
            dailyCheckInstate = dailyCheckInstate
        )
    }
}

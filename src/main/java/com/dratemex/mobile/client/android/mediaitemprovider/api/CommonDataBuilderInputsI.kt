/*
 * Declares the values an implementer must expose for building common media-tracking data: player,
 * session, caption, ad-library and playlist state, plus the current media and break items. It
 * carries no logic, so every value comes from the implementing class.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup

/**
 * Provides data inputs for common data used to track media consumption.
 *
 * @hide
 */
@InternalApi
interface CommonDataBuilderInputsI {
    val bucketGroup: BucketGroup
    val playerLocation: String
    val playerSessionId: String
    val playerRendererType: String
    val playerSize: PlayerDimensions
    /**
     * Site, spaceId, playerType and playerVersion are the only writable members, so an implementer
     * has to accept outside assignment of these four.
     */
    var site: String
    var spaceId: String
    var playerType: String
    var playerVersion: String
    val region: String
    val taken: Int
    val soundState: String
    /**
     * Nullable, so callers must handle a missing playback position.
     */
    val positionMs: Long?
    val auto: Boolean
    val nonceManagerInitMs: Long
    val randomValue: Int
    val pal: Int
    val palInit: Int
    val palInitErr: String
    val om: Int
    val closedCaptionsAvailable: Boolean
    val captionAvailable: Int
    val captionSetting: Int
    val mediaItem: MediaItem<*, *, *, *, *, *>?
    val breakItem: BreakItem?
    val source: String
    val rCode: Int
    val videoSessionId: String
    val videoPlayerEventTag: String
    val videoPlayerPlaybackEventTag: String
    val currentPlaylistPosition: Int
}

/*
 * Collects the shared fields reported with ad analytics events and flattens them into one
 * parameter map keyed by OathAdAnalytics keys. Callers build a CommonSapiBatsData and, as a
 * BatsAdData, ask it for toParamsMap. Several properties are var, so the map always reflects their
 * values at the moment it is built, not at construction. Caller-supplied custom analytics and the
 * optional experience bucket are merged onto the fixed entries through combineWith.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith

/**
 * As a data class, equals, hashCode and copy use every constructor property, including the mutable
 * ones, so changing a var after the object is stored in a hashed collection changes its hash.
 */
@InternalApi
data class CommonSapiBatsData(val videoPlayerEventTag: String,
                              val videoPlayerPlaybackEventTag: String,
                              val videoSessionId: String,
                              val playerSessionId: String,
                              var spaceId: String,
                              var site: String,
                              val region: String,
                              val source: String,
                              var playerRendererType: String,
                              var playerVersion: String,
                              val playerSize: PlayerDimensions,
                              var playerType: String,
                              val playerLocation: String,
                              val closedCaptionsAvailable: Boolean,
                              val bucket: BucketGroup,
                              val viewabilityPercentage: String,
                              var UUID: String?,
                              var type: String,
                              val lmsId: String,
                              var experienceName: String?,
                              var experienceBucket: String,
                              var experienceType: String,
                              var nonceManagerInitMs: Long,
                              var palInit: Int,
                              var palInitErr: String,
                              var om: Int,
                              var pal: Int,
                              var omInit: Int,
                              var omInitErr: String,
                              val soundState: String,
                              val auto: Boolean,
                              val randomValue: Int,
                              val refId: String?,
                              val customAnalytics: Map<String, String>,
                              val currentPlaylistPosition: Int,
                              val taken: Int,
                              val rCode: Int,
                              val captionSetting: Int,
                              val captionAvailable: Int) : BatsAdData {

    // Builds a fresh map on each call by pairing each field with its analytics key. Nullable
    // fields such as UUID, experienceName and refId are kept as entries with null values rather
    // than dropped. Numbers and the autoplay flag stay typed rather than being turned into
    // strings. The player size is the only value formatted here, so width 640 and height 360
    // become "640x360". The bucket is reported through its value property.
    override fun toParamsMap(): Map<String, Any?> {
        // The experience bucket is only reported when it is set
        val experienceMap = if (experienceBucket.isNotEmpty()) mapOf(OathAdAnalytics.EXPERIENCE_BUCKET.key to experienceBucket) else mapOf()

        // The fixed entries are combined first with customAnalytics and then with experienceMap,
        // in that order; how clashing keys resolve is decided by combineWith. With an empty
        // experienceBucket, experienceMap is empty, so the second combine has nothing to add.
        return mapOf(
                OathAdAnalytics.EVENT_TAG_KEY.key to videoPlayerEventTag,
                OathAdAnalytics.PLAYBACK_EVENT_TAG_KEY.key to videoPlayerPlaybackEventTag,
                OathAdAnalytics.VIDEO_ID.key to UUID,
                OathAdAnalytics.VIDEO_TYPE.key to type,
                OathAdAnalytics.LMS_ID.key to lmsId,
                OathAdAnalytics.VIDEO_SESSION.key to videoSessionId,
                OathAdAnalytics.PLAYER_SESSION.key to playerSessionId,
                OathAdAnalytics.SITE.key to site,
                OathAdAnalytics.REGION.key to region,
                OathAdAnalytics.SRC.key to source,
                OathAdAnalytics.EXPERIENCE_NAME.key to experienceName,
                OathAdAnalytics.SPACE_ID.key to spaceId,
                OathAdAnalytics.NONCEMANAGERINIT.key to nonceManagerInitMs,
                OathAdAnalytics.OM.key to om,
                OathAdAnalytics.OMINIT.key to omInit,
                OathAdAnalytics.OMINITERR.key to omInitErr,
                OathAdAnalytics.PAL.key to pal,
                OathAdAnalytics.PALINIT.key to palInit,
                OathAdAnalytics.PALINITERR.key to palInitErr,
                OathAdAnalytics.PLAYER_RENDERER_TYPE.key to playerRendererType,
                OathAdAnalytics.PSZ.key to "${playerSize.width}x${playerSize.height}",
                OathAdAnalytics.PLAYER_VERSION.key to playerVersion,
                OathAdAnalytics.BCKT.key to bucket.value,
                OathAdAnalytics.SND.key to soundState,
                OathAdAnalytics.AUTOPLAY.key to auto,
                OathAdAnalytics.PLAYER_TYPE.key to playerType,
                OathAdAnalytics.REF_ID.key to refId,
                OathAdAnalytics.CONT.key to currentPlaylistPosition,
                OathAdAnalytics.TAKEN.key to taken,
                OathAdAnalytics.R_CODE.key to rCode,
                OathAdAnalytics.CAPTION_AVAILABLE.key to captionAvailable,
                OathAdAnalytics.CAPTION_SETTING.key to captionSetting
        ).combineWith(customAnalytics)
                .combineWith(experienceMap)
    }
}

/*
 * Collects the values every BATS event shares into a CommonSapiBatsData, read from the builder
 * inputs, the media item, the break item and PAL lookups on the media item. Only two values are
 * derived. The player size falls back to the container size when both dimensions are unknown, and
 * a null experience type becomes empty. Each build call reads everything again and returns a new
 * object.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.utils.MediaItemPalUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData

@InternalApi
class CommonSapiBatsDataBuilder(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs) {
    fun build(): CommonSapiBatsData {
        val mediaItem = commonSapiDataBuilderInputs.mediaItem
        val breakItem = commonSapiDataBuilderInputs.breakItem
        // Fall back to the media item's container size when the player size is unknown
        val playerSize = commonSapiDataBuilderInputs.playerSize.run {
            // Needs both dimensions at -1. A size such as width -1 with height 360 is kept as it
            // is.
            if (this.width == -1L && this.height == -1L) {
                PlayerDimensions(
                    mediaItem.containerHeight.toLong(),
                    mediaItem.containerWidth.toLong()
                )
            } else {
                this
            }
        }

        val videoPlayerEventTag = commonSapiDataBuilderInputs.videoPlayerEventTag
        val videoPlayerPlaybackEventTag = commonSapiDataBuilderInputs.videoPlayerPlaybackEventTag
        val videoSessionId = commonSapiDataBuilderInputs.videoSessionId
        val playerSessionId = commonSapiDataBuilderInputs.playerSessionId
        val spaceId = commonSapiDataBuilderInputs.spaceId
        val site = commonSapiDataBuilderInputs.site
        val region = commonSapiDataBuilderInputs.region
        val source = commonSapiDataBuilderInputs.source
        val playerRendererType = commonSapiDataBuilderInputs.playerRendererType
        val playerVersion = commonSapiDataBuilderInputs.playerVersion
        val playerType = commonSapiDataBuilderInputs.playerType
        val playerLocation = commonSapiDataBuilderInputs.playerLocation
        val closedCaptionsAvailable = commonSapiDataBuilderInputs.closedCaptionsAvailable
        val bucketGroup = commonSapiDataBuilderInputs.bucketGroup
        val videoId = "yet to calculate"
        // Null when the media item has no identifier, rather than failing.
        val mediaItemId = mediaItem.mediaItemIdentifier?.id
        val mediaItemType = mediaItem.type
        val mediaItemLmsId = mediaItem.lmsId
        // Nonce init time and PAL init are looked up from the media item through MediaItemPalUtil,
        // not taken from the inputs.
        val nonceInitTimeMs = MediaItemPalUtil.getNonceInitTimeMs(mediaItem)
        val palInit = MediaItemPalUtil.getPalInit(mediaItem)
        val experienceName = mediaItem.experienceName
        val experienceBucket = mediaItem.experienceBucket
        val experienceType = mediaItem.experienceType
        // A null experience type becomes an empty string, and this value, not experienceType, is
        // what gets passed on.
        val experienceTypeOrId = experienceType ?: ""
        val soundState = commonSapiDataBuilderInputs.soundState
        val auto = commonSapiDataBuilderInputs.auto
        val randomValue = commonSapiDataBuilderInputs.randomValue
        // Ref id, taken, rCode and the OM init fields come from the break item, so the result
        // depends on which break the inputs hold.
        val refId = breakItem.refId
        val customAnalytics = mediaItem.customAnalytics
        val positionInPlaylist = commonSapiDataBuilderInputs.currentPlaylistPosition
        val taken = breakItem.taken
        val rCode = breakItem.rCode
        val om = commonSapiDataBuilderInputs.om
        val pal = commonSapiDataBuilderInputs.pal
        val omInit = breakItem.omInitInfo.omInit
        val omInitErr = breakItem.omInitInfo.omInitErr
        // The PAL init error comes from the inputs, while PAL init itself was read from the media
        // item above.
        val palInitErr = commonSapiDataBuilderInputs.palInitErr
        val captionSetting = commonSapiDataBuilderInputs.captionSetting
        val captionAvailable = commonSapiDataBuilderInputs.captionAvailable

        // The arguments are positional, so their order must match the constructor exactly. It
        // already differs from the local order above, with palInitErr placed before om and pal. A
        // wrong position would silently swap fields of the same type.
        return CommonSapiBatsData(
            videoPlayerEventTag,
            videoPlayerPlaybackEventTag,
            videoSessionId,
            playerSessionId,
            spaceId,
            site,
            region,
            source,
            playerRendererType,
            playerVersion,
            playerSize,
            playerType,
            playerLocation,
            closedCaptionsAvailable,
            bucketGroup,
            videoId,
            mediaItemId,
            mediaItemType,
            mediaItemLmsId,
            experienceName,
            experienceBucket,
            experienceTypeOrId,
            nonceInitTimeMs,
            palInit,
            palInitErr,
            om,
            pal,
            omInit,
            omInitErr,
            soundState,
            auto,
            randomValue,
            refId,
            customAnalytics,
            positionInPlaylist,
            taken,
            rCode,
            captionSetting,
            captionAvailable)
    }

}

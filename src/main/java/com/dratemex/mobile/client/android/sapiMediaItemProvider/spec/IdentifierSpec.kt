package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcelable
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier

/**
 * How a [SapiMediaItemSpec] names its media item: by UUID, channel id or channel name. Each kind
 * starts the identifier with its own id and leaves the rest of the item to [build].
 */
interface IdentifierSpec : Parcelable {

    fun toMediaItem(sapiMediaItemSpec: SapiMediaItemSpec): SapiMediaItem

    /**
     * Finishes the identifier with the spec's ad debug, NCP bucket and instrumentation, and builds
     * the media item from the rest of the spec.
     */
    fun build(
        sapiMediaItemSpec: SapiMediaItemSpec,
        sapiMediaItemIdentifier: SapiMediaItemIdentifier.Builder,
        isAudioStream: Boolean = false
    ): SapiMediaItem {
        val sapiMediaItem = SapiMediaItem()
        sapiMediaItem.setMediaItemIdentifier(
            sapiMediaItemIdentifier
                .adDebug(sapiMediaItemSpec.adDebug)
                .ncpBucketId(sapiMediaItemSpec.ncpBucketId)
                .mediaItemInstrumentation(sapiMediaItemSpec.sapiMediaItemInstrumentation)
                .build()
        )
        sapiMediaItem.setAspectRatio(sapiMediaItemSpec.aspectRatio)
        sapiMediaItem.setCustomOptionsMap(sapiMediaItemSpec.customOptions)
        sapiMediaItem.setExperienceName(sapiMediaItemSpec.experienceName)
        sapiMediaItem.setExperienceType(sapiMediaItemSpec.experienceType)
        sapiMediaItem.setExperienceBucket(sapiMediaItemSpec.experienceBucket)
        sapiMediaItem.setLocation(sapiMediaItemSpec.location)
        sapiMediaItem.setNetworkHeaders(sapiMediaItemSpec.networkHeaders)
        sapiMediaItemSpec.posterURL?.let { sapiMediaItem.setPosterUrl(it.toString()) }
        sapiMediaItem.setMimeType(sapiMediaItemSpec.mimeType)
        sapiMediaItem.setVideoAnnotationDetails(sapiMediaItemSpec.videoAnnotationDetails)
        sapiMediaItem.setAudioOnly(isAudioStream)
        return sapiMediaItem
    }
}

package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import kotlinx.parcelize.Parcelize

/**
 * Spec class for fetching a [SapiMediaItem] by its UUID.
 */
@Parcelize
data class UUIDSpec @JvmOverloads constructor(
    val uuid: String?,
    val videoAnnotationType: String = "none"
) : IdentifierSpec {
    /**
     * This is declared in the body, so Parcelize does not write it, and data-class equals,
     * hashCode and copy ignore it. After a parcel round trip it is false.
     */
    var isAudioStream = false

    // Secondary constructor
    constructor(uuid: String, isAudioStream: Boolean) : this(uuid) {
        this.isAudioStream = isAudioStream
    }

    override fun toMediaItem(sapiMediaItemSpec: SapiMediaItemSpec): SapiMediaItem {
        val sapiMediaItemIdentifier = SapiMediaItemIdentifier.builder().id(uuid)
        // Only audio requests override the base URL with the configured audio endpoint. Other
        // requests keep the builder's default.
        if (isAudioStream) {
            sapiMediaItemIdentifier.baseUrl(SapiMediaItemProviderConfig.instance.sapiAudioUrl)
        }
        return build(sapiMediaItemSpec, sapiMediaItemIdentifier, isAudioStream)
    }
}

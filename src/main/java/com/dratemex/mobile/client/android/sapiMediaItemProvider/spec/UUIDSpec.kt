package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import android.os.Parcel
import kotlinx.parcelize.Parceler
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
     * This is declared in the body, so data-class equals, hashCode and copy ignore it.
     * The companion parceler writes it along with the constructor properties.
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

    private companion object : Parceler<UUIDSpec> {
        override fun UUIDSpec.write(parcel: Parcel, flags: Int) {
            parcel.writeString(uuid)
            parcel.writeString(videoAnnotationType)
            parcel.writeInt(if (isAudioStream) 1 else 0)
        }

        override fun create(parcel: Parcel): UUIDSpec =
            UUIDSpec(parcel.readString(), parcel.readString()!!).also {
                it.isAudioStream = parcel.readInt() != 0
            }
    }
}

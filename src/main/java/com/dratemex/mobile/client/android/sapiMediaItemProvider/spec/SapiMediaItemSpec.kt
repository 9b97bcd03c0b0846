/*
 * Describes a parcelable request for a SAPI media item and converts it both ways. toMediaItem
 * hands the spec to its IdentifierSpec to build a SapiMediaItem, and the companion rebuilds a spec
 * from an existing SapiMediaItem. Three body properties hold values that the primary constructor
 * lacks; they are filled either through chained secondary constructors or, in the companion, by an
 * apply block after construction.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.location.Location
import com.dratemex.mobile.client.android.mediaitemprovider.data.specs.MediaItemSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotations.VideoAnnotationDetails
import kotlinx.parcelize.Parcelize
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import kotlin.jvm.Throws

@Parcelize
data class SapiMediaItemSpec @JvmOverloads constructor(
    val adDebug: String? = null,
    val aspectRatio: Float = 0F,
    val customOptions: MutableMap<String, String> = Collections.emptyMap(),
    val experienceName: String,
    val experienceType: String? = null,
    val identifierSpec: IdentifierSpec,
    val location: Location? = null,
    val networkHeaders: Map<String, String> = Collections.emptyMap(),
    val posterURL: URL? = null,
    val sapiMediaItemInstrumentation: SapiMediaItemInstrumentation? = null,
    val mimeType: String = "hls"
) : MediaItemSpec {
    /**
     * Stays null unless a secondary constructor or the companion assigns it.
     */
    var videoAnnotationDetails: VideoAnnotationDetails? = null
    var ncpBucketId: String? = null
    /**
     * Defaults to an empty string, not null, so readers never see a missing bucket.
     */
    var experienceBucket: String = ""

    // The following constructors set the extra properties that live outside the primary constructor
    // (and are therefore not parcelled, compared or copied).
    constructor(
        adDebug: String? = null,
        aspectRatio: Float = 0F,
        customOptions: MutableMap<String, String> = Collections.emptyMap(),
        experienceName: String,
        experienceType: String? = null,
        identifierSpec: IdentifierSpec,
        location: Location? = null,
        networkHeaders: Map<String, String> = Collections.emptyMap(),
        posterURL: URL? = null,
        sapiMediaItemInstrumentation: SapiMediaItemInstrumentation? = null,
        mimeType: String = "hls",
        videoAnnotationDetails: VideoAnnotationDetails? = null
    ) : this(
        adDebug,
        aspectRatio,
        customOptions,
        experienceName,
        experienceType,
        identifierSpec,
        location,
        networkHeaders,
        posterURL,
        sapiMediaItemInstrumentation,
        mimeType
    ) {
        // Assigned after delegation because the primary constructor has no slot for it.
        this.videoAnnotationDetails = videoAnnotationDetails
    }

    /**
     * Each secondary constructor adds one trailing parameter and delegates to the previous one, so
     * this one assigns only ncpBucketId while the chain sets videoAnnotationDetails.
     */
    constructor(
        adDebug: String? = null,
        aspectRatio: Float = 0F,
        customOptions: MutableMap<String, String> = Collections.emptyMap(),
        experienceName: String,
        experienceType: String? = null,
        identifierSpec: IdentifierSpec,
        location: Location? = null,
        networkHeaders: Map<String, String> = Collections.emptyMap(),
        posterURL: URL? = null,
        sapiMediaItemInstrumentation: SapiMediaItemInstrumentation? = null,
        mimeType: String = "hls",
        videoAnnotationDetails: VideoAnnotationDetails? = null,
        ncpBucketId: String? = null
    ) : this(
        adDebug,
        aspectRatio,
        customOptions,
        experienceName,
        experienceType,
        identifierSpec,
        location,
        networkHeaders,
        posterURL,
        sapiMediaItemInstrumentation,
        mimeType,
        videoAnnotationDetails
    ) {
        this.ncpBucketId = ncpBucketId
    }

    /**
     * The longest overload runs all three levels: the primary constructor, then
     * videoAnnotationDetails, then ncpBucketId, then experienceBucket.
     */
    constructor(
        adDebug: String? = null,
        aspectRatio: Float = 0F,
        customOptions: MutableMap<String, String> = Collections.emptyMap(),
        experienceName: String,
        experienceType: String? = null,
        identifierSpec: IdentifierSpec,
        location: Location? = null,
        networkHeaders: Map<String, String> = Collections.emptyMap(),
        posterURL: URL? = null,
        sapiMediaItemInstrumentation: SapiMediaItemInstrumentation? = null,
        mimeType: String = "hls",
        videoAnnotationDetails: VideoAnnotationDetails? = null,
        ncpBucketId: String? = null,
        experienceBucket: String = ""
    ) : this(
        adDebug,
        aspectRatio,
        customOptions,
        experienceName,
        experienceType,
        identifierSpec,
        location,
        networkHeaders,
        posterURL,
        sapiMediaItemInstrumentation,
        mimeType,
        videoAnnotationDetails,
        ncpBucketId
    ) {
        this.experienceBucket = experienceBucket
    }

    /**
     * The identifier subtype decides how the item is built, and it receives the whole spec.
     */
    override fun toMediaItem(): SapiMediaItem = identifierSpec.toMediaItem(this)

    companion object {

        // Builds every field from the item; the source's mime type is never read, so mimeType
        // always falls back to "hls". The `!!` on experienceName throws NullPointerException when
        // the item has no name, and URL() throws MalformedURLException for a poster string it
        // cannot parse.
        @Throws(MalformedURLException::class)
        private fun createFromMediaItem(sapiMediaItem: SapiMediaItem): SapiMediaItemSpec {
            val mediaItemIdentifier = sapiMediaItem.mediaItemIdentifier
            // Takes the first non-null of id, channelId and channelName. For example, if id is
            // null, channelId is "c1" and channelName is "n", the result is ChannelIDSpec("c1").
            // If all three are null, it throws IllegalArgumentException.
            val identifierSpec = mediaItemIdentifier.id?.let { id -> UUIDSpec(id) }
                ?: mediaItemIdentifier.channelId?.let { ChannelIDSpec(it) }
                ?: mediaItemIdentifier.channelName?.let { ChannelNameSpec(it) }
                ?: throw IllegalArgumentException("Cannot determine IdentifierSpec from $mediaItemIdentifier - id, channelId and ChannelName are all null")
            return SapiMediaItemSpec(
                identifierSpec = identifierSpec,
                adDebug = sapiMediaItem.mediaItemIdentifier.adDebug,
                aspectRatio = sapiMediaItem.aspectRatio,
                customOptions = sapiMediaItem.customOptionsMap,
                experienceName = sapiMediaItem.experienceName!!,
                experienceType = sapiMediaItem.experienceType,
                location = sapiMediaItem.location,
                networkHeaders = sapiMediaItem.networkHeaders,
                posterURL = URL(sapiMediaItem.posterUrl),
                sapiMediaItemInstrumentation = sapiMediaItem.mediaItemIdentifier.mediaItemInstrumentation
            ).apply {
                // Set in apply because these body properties aren't primary-constructor
                // parameters.
                videoAnnotationDetails = sapiMediaItem.videoAnnotationDetails
                ncpBucketId = sapiMediaItem.mediaItemIdentifier.ncpBucketId
                experienceBucket = sapiMediaItem.experienceBucket
            }
        }

        // Only IllegalStateException is rewrapped, as IllegalArgumentException carrying the item's
        // text. The missing-identifier IllegalArgumentException, MalformedURLException and the
        // NullPointerException from `!!` reach the caller unchanged.
        @Throws(MalformedURLException::class)
        internal fun fromSapiMediaItem(sapiMediaItem: SapiMediaItem): SapiMediaItemSpec {
            return try {
                createFromMediaItem(sapiMediaItem)
            } catch (ex: IllegalStateException) {
                throw IllegalArgumentException("Could not create Spec from $sapiMediaItem", ex)
            }
        }
    }
}

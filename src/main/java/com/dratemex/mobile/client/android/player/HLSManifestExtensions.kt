/*
 * Builds short debug strings for HLS playlists. Both tag helpers keep only one kind of tag, cut
 * each kept tag before "X-DATA", and join the kept tags with ", ". The multivariant version
 * returns the library's own string unchanged.
 */
package com.dratemex.mobile.client.android.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import com.dratemex.mobile.client.android.InternalApi

@OptIn(UnstableApi::class)
@InternalApi
internal fun HlsMultivariantPlaylist.enhancedToString(): String {
    return toString()
}

@InternalApi
internal fun shortStringListOfExtDateRangeTags(tags: List<String>) : String {
    // The separator is added only between written tags. Skipped tags add nothing.
    var isFirst = true
    val result =
        buildString {
            for (tagString in tags) {
                // Only tags beginning with "#EXT-X-DATERANGE:ID" are written; an empty list or a
                // list with no match gives an empty string.
                if (!tagString.startsWith("#EXT-X-KEY:METHOD") && tagString.startsWith("#EXT-X-DATERANGE:ID")) {
                    if (isFirst) {
                        isFirst = false
                    } else {
                        append(", ")
                    }
                    // Only the part before "X-DATA" is kept
                    val commaIndex = tagString.indexOf("X-DATA")
                    // Example: `#EXT-X-DATERANGE:ID="a",X-DATA="b"` becomes
                    // `#EXT-X-DATERANGE:ID="a",`, keeping the comma because the cut falls exactly
                    // at "X-DATA".
                    if (commaIndex != -1) {
                        append(tagString.substring(0, commaIndex))
                    } else {
                        append(tagString)
                    }
                }
            }
        }

    return result
}

@OptIn(UnstableApi::class)
@InternalApi
internal fun HlsMediaPlaylist.toStringFullExceptBase64(): String {
    var isFirst = true
    // For a playlist with no segments, both values are null and appear as "null" in the result.
    val firstSegmentRelativeStartTimeUs = segments.firstOrNull()?.relativeStartTimeUs
    val firstSegmentDuration = segments.firstOrNull()?.durationUs

    val tags = this.tags
    val tagsString =
        buildString {
            for (tagString in tags) {
                // Only PROGRAM-DATE-TIME tags are written. Every other tag is skipped without a
                // separator.
                if (!tagString.startsWith("#EXT-X-KEY:METHOD") && tagString.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                    if (isFirst) {
                        isFirst = false
                    } else {
                        append(", ")
                    }
                    // Only the part before "X-DATA" is kept
                    val commaIndex = tagString.indexOf("X-DATA")
                    if (commaIndex != -1) {
                        append(tagString.substring(0, commaIndex))
                    } else {
                        append(tagString)
                    }
                }
            }
        }

    // Only the first segment's start and duration, the filtered tags and `startTimeUs` are
    // reported.
    return "HlsMediaPlaylist: firstSegment{" +
            "relStartTimeUs ${firstSegmentRelativeStartTimeUs},.. dur=${firstSegmentDuration}}" +
            "  tags= $tagsString" +
            " startTimeUs=$startTimeUs" +
            "...other information omitted. See HLSManifestExtensions.enhancedToStringShort()"
}

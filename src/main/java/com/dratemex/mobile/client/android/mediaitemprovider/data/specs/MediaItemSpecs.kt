package com.dratemex.mobile.client.android.mediaitemprovider.data.specs

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import kotlinx.parcelize.Parcelize

/**
 * A container of a list of [MediaItemSpec] for parcelable support.
 */
@Parcelize
data class MediaItemSpecs(
    val specs: List<MediaItemSpec>): Parcelable {

    /**
     * @return list of [MediaItems][MediaItem]
     */
    fun toMediaItems(): List<MediaItem<*, *, *, *, *, *>> {
        // Sized to specs.size since each spec yields exactly one item, in the same order; an empty
        // list gives an empty result.
        val mediaItems = ArrayList<MediaItem<*, *, *, *, *, *>>(specs.size)
        for (spec in specs) {
            // An exception from one spec aborts the whole conversion.
            mediaItems.add(spec.toMediaItem())
        }
        return mediaItems
    }

    /**
     * @return array list of [MediaItems][MediaItem]
     */
    fun toMediaItemArrayList() = ArrayList(toMediaItems())
}

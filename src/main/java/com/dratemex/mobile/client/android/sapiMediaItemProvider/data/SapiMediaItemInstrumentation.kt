/*
 * Parcelable tracking values for a media item, of which only videoReqType comes from
 * MediaItemInstrumentation. @JvmOverloads gives Java callers shorter constructors, with strings
 * defaulting to null and customAnalytics to an empty HashMap.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemInstrumentation
import kotlinx.parcelize.Parcelize

@Parcelize
data class SapiMediaItemInstrumentation @JvmOverloads constructor(
        val paId: String? = null,
        val playlistSection: String? = null,
        val playlistUuid: String? = null,
        val requestId: String? = null,
        override val videoReqType: String? = null,
        val roomId: String? = null,
        val customAnalytics: Map<String, String> = HashMap()
): MediaItemInstrumentation

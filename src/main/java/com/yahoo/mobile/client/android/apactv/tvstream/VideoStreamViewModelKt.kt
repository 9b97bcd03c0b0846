/*
 * Converts a StreamList into the adapter's VideoStream and holds the page size used by the view
 * model's loads.
 */
@file:JvmName("VideoStreamViewModelKt")

package com.yahoo.mobile.client.android.apactv.tvstream

import android.content.Context

import com.yahoo.mobile.client.android.apactv.model.stream.StreamList
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData

fun StreamList.toAdapterVideoStream(context: Context): VideoStream {
    val adapterInflatedContents = inflatedContents.map {
        VideoStreamVideoData(context, it)
    }
    // Items not yet loaded are kept as colon-joined keys of entityId, source, type and id, in that
    // order.
    val adapterUnInflatedContents = unInflatedContents.map {
        "${it.entityId}:${it.source}:${it.type}:${it.id}"
    }

    return VideoStream(adapterInflatedContents, adapterUnInflatedContents)
}

internal const val LOAD_COUNT = 20
private const val LOAD_MORE_THRESHOLD = 5

/*
 * Bundles a media item, a live in-stream break item and a video session id, and renders them as
 * one dot-joined reference string.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

import kotlin.jvm.JvmField

@InternalApi
class OMCustomReferenceData(
    @JvmField val mediaItem: MediaItem<*, *, *, *, *, *>,
    @JvmField val liveInStreamBreakItem: AbstractLiveInStreamBreakItem,
    @JvmField val videoSessionId: String
) {
    fun asOMString(): String {
        // Reads the break item's OM ids at call time, e.g. session "s1", ad "a2", creative "c3"
        // gives "s1.a2.c3".
        return "${videoSessionId}.${liveInStreamBreakItem.omAdId}.${liveInStreamBreakItem.omCreativeId}"
    }

    fun getLiveInStreamBreakItem(): LiveInStreamBreakItem {
        return liveInStreamBreakItem
    }

    /**
     * Same text as asOMString, so logging shows the reference.
     */
    override fun toString(): String {
        return asOMString()
    }
}

package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Definiton of the contract for source item
 * object
 */
interface SourceItem<I : Stream> : Parcelable {
    /**
     * The list itself can be null, which is distinct from being empty.
     */
    val streams: List<I>?
}

package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Definiton of the contract for source
 * object
 */
interface Source<I : SourceItem<*>> : Parcelable {
    /**
     * Manifest and contentType may be absent; streamingUrl is the only non-null locator.
     */
    val manifest: String?
    val streamingUrl: String
    val contentType: String?
    val sourceItemList: List<I>?
}

/*
 * Builds a bookmark id by prefixing the item id with a per-property tag; for example, an AUCTION
 * item with id 123 becomes "bid-123".
 */
package com.yahoo.mobile.client.android.oldpilot.mcs.collection

import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionItem
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionProperty

internal fun MCSCollectionItem.toBookmarkId(): String {
    val requestSource = when (property) {
        MCSCollectionProperty.SHOPPING -> "buy"
        MCSCollectionProperty.STORE -> "mall"
        MCSCollectionProperty.AUCTION -> "bid"
    }
    return "$requestSource-$itemId"
}

/*
 * Declares the requests to add, remove and check collected items. None of them returns a value, so
 * each result reaches the caller only through the callback it is given.
 */
package com.yahoo.mobile.client.android.mcs.delegate

import com.yahoo.mobile.client.android.mcs.listener.MCSCollectActionCallback
import com.yahoo.mobile.client.android.mcs.listener.MCSCollectConfirmCallback

/**
 * Interface to send out collection requests.
 */
interface MCSCollectionDelegate {
  fun addToCollection(
    itemId: String,
    type: MCSCollectionType,
    property: MCSCollectionProperty,
    callback: MCSCollectActionCallback
  )

  fun removeFromCollection(
    itemId: String,
    type: MCSCollectionType,
    property: MCSCollectionProperty,
    callback: MCSCollectActionCallback
  )

  /**
   * Takes a Set, so items equal by all three fields are checked only once.
   */
  fun checkItemsCollected(items: Set<MCSCollectionItem>, callback: MCSCollectConfirmCallback)
}

package com.yahoo.mobile.client.android.mcs.collection

import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionItem

/**
 * A data item whose collect status is toggled and synced through the holder handlers.
 */
interface MCSCollectableModel {

    /**
     * This method is trigger to inform the item should update its collect status.
     *
     * @param collected The new collect status.
     */
    fun updateCollectStatus(collected: Boolean)

    /**
     * Return the collect status of this Model.
     */
    fun isCollected() : Boolean

    /**
     * Return this Model's CollectableItemId.
     */
    fun getCollectItemId() : String

    /**
     * Convert this model to MCSCollectionItem.
     */
    fun toMCSCollectionItem() : MCSCollectionItem
}

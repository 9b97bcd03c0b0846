package com.yahoo.mobile.client.android.mcs.collection

/**
 * Interface for RecyclerView.ViewHolder which holds a collectable item.
 */
interface MCSCollectableHolder {

    /**
     * This method is triggered to inform the holder should update its collect status, for instance, replace the like button with a filled heart.
     *
     * @param collected The new collect status.
     */
    fun updateCollectStatus(collected: Boolean)

    /**
     * Return the MCSCollectableHolder's CollectableItemId.
     */
    fun getCollectItemId() : String
}

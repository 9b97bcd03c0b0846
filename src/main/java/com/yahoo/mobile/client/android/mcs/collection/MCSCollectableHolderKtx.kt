/*
 * Two suspend extensions keep a collectable model and the holder showing it in step with the
 * collection delegate in MCSCore.config. The click handler flips both at once, then asks the
 * delegate to add or remove the item, and restores the old status if that fails. The sync handler
 * asks the delegate whether the item is collected and writes the answer to both.
 */
package com.yahoo.mobile.client.android.mcs.collection

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionProperty
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionType

suspend fun MCSCollectableHolder.likeButtonClickHandler(collectable: MCSCollectableModel) {
    // Toggle the collect status of MCSCollectableHolder and MCSCollectableModel.
    collectable.isCollected().also { collected ->
        collectable.updateCollectStatus(!collected)
        this.updateCollectStatus(!collected)
        // An empty id or a null delegate gives false, which leads to the revert below.
        val success = collectable.getCollectItemId().takeIf { it.isNotEmpty() }?.let {
            // Save button click action to MCS.
            MCSCore.config.collectionDelegate?.run {
                when {
                    // collected is the status before the toggle, so true here means remove.
                    collected -> suspendRemoveFromCollection(
                        collectable.getCollectItemId(),
                        MCSCollectionType.PRODUCT,
                        MCSCollectionProperty.SHOPPING
                    )
                    else -> suspendAddToCollection(
                        collectable.getCollectItemId(),
                        MCSCollectionType.PRODUCT,
                        MCSCollectionProperty.SHOPPING
                    )
                }
            }
        } ?: false

        if (success)
            return

        // Revert status change.
        collectable.updateCollectStatus(collected)
        val index = (this as? RecyclerView.ViewHolder)?.adapterPosition ?: -1
        // During the suspend call the holder may be rebound to another item or detached (-1), so
        // it is only reverted while it still shows this id.
        if (collectable.getCollectItemId() == this.getCollectItemId() && index != -1)
            this.updateCollectStatus(collected)
    }
}

suspend fun MCSCollectableHolder.likeButtonSyncHandler(collectable: MCSCollectableModel) {
    val collectResult = MCSCore.config.collectionDelegate?.run {
        // A null delegate gives an empty set, so the item is marked not collected.
        suspendCheckItemsCollected(setOf(collectable.toMCSCollectionItem()))
    } ?: emptySet()

    // Update new collect status to MCSCollectableModel and MCSCollectableHolder.
    val isCollected = collectResult.isNotEmpty()

    collectable.updateCollectStatus(isCollected)
    val index = (this as? RecyclerView.ViewHolder)?.adapterPosition ?: -1
    if (collectable.getCollectItemId() == this.getCollectItemId() && index != -1)
        this.updateCollectStatus(isCollected)
}

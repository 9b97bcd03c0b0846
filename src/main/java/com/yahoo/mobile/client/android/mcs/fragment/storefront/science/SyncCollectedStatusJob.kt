/*
 * Asks a listing event's holder to sync its like button with the given grid item through
 * likeButtonSyncHandler. Holders that are not MCSCollectableHolder are left untouched, the same
 * dispatch LikeClickJob uses.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.mcs.collection.MCSCollectableHolder
import com.yahoo.mobile.client.android.mcs.collection.likeButtonSyncHandler
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class SyncCollectedStatusJob(
    private val event: ViewHolderEvent,
    private val gridItem: MCSStoreFrontUiModel.GridItem
) {
    suspend fun run() {
        event.let {
            // The smart cast in this branch is what allows the extension to be called on the
            // holder.
            when (val holder = it.holder) {
                is MCSCollectableHolder -> {
                    holder.likeButtonSyncHandler(gridItem)
                }

                else -> Unit
            }
        }
    }
}

/*
 * Forwards a like-button click from a listing event to the holder's like handler for the given
 * grid item. Only holders that are MCSCollectableHolder react, and any other holder type is
 * ignored.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.mcs.collection.MCSCollectableHolder
import com.yahoo.mobile.client.android.mcs.collection.likeButtonClickHandler
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class LikeClickJob(
    private val event: ViewHolderEvent,
    private val gridItem: MCSStoreFrontUiModel.GridItem
) {
    /**
     * run suspends, so it must be launched from a coroutine.
     */
    suspend fun run() {
        event.let {
            when (val holder = it.holder) {
                is MCSCollectableHolder -> {
                    holder.likeButtonClickHandler(gridItem)
                }

                else -> Unit
            }
        }
    }
}

package com.yahoo.mobile.client.android.mcs.listener

import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionItem

/**
 * The Callback interface to pass back the result of confirm collect
 */
interface MCSCollectConfirmCallback {
    /**
     * @param collectedItems The items collected successfully.
     */
    fun onConfirm(collectedItems: Set<MCSCollectionItem>)
}

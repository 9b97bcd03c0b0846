package com.yahoo.mobile.client.android.mcs.listener

/**
 * The Callback interface to pass back the result of collect action
 */
interface MCSCollectActionCallback {
    /**
     * @param itemId The StoreItem Id
     * @param success Whether the collect succeeded
     */
    fun onCallback(itemId: String, success: Boolean)
}

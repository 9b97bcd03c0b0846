/*
 * Tracks a store-front load as loading, failed with its Throwable, or successful.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.viewstate

sealed class SimpleStoreFrontViewState {
    object LOADING : SimpleStoreFrontViewState()
    data class Failed(val exception: Throwable) : SimpleStoreFrontViewState()
    object SUCCESS : SimpleStoreFrontViewState()
}

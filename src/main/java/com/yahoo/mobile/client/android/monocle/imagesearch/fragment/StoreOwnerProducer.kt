package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Private class used to provide a store owner for the delegated View Model.
 */
private class StoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    /**
     * Calls the wrapped producer on each invoke; nothing is cached here.
     */
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}

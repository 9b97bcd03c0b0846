/*
 * Function object that returns the ViewModelStoreOwner from the wrapped producer, calling the
 * producer afresh on each invocation.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import androidx.lifecycle.ViewModelStoreOwner

private class StoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}

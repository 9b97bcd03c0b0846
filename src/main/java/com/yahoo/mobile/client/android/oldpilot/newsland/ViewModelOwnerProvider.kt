/*
 * Adapts a ViewModelStoreOwner producer into a Function0, calling the producer on each invoke.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}

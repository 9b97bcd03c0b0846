/*
 * Forwards each call to the wrapped owner producer, returning whatever owner it yields at that
 * moment.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}

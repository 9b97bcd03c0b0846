/*
 * Casts the producer's result to a ViewModelStoreOwner; a value of any other type throws
 * ClassCastException.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}

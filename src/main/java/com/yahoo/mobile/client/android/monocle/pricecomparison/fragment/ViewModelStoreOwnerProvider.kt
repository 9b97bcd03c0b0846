/*
 * Turns a producer of an untyped value into a producer of a view model store owner.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProducer: () -> kotlin.Any?) :
    () -> ViewModelStoreOwner
{
    override fun invoke(): ViewModelStoreOwner
    {
        // The cast throws if the producer returns null or an object that is not an owner.
        return ownerProducer() as ViewModelStoreOwner
    }
}

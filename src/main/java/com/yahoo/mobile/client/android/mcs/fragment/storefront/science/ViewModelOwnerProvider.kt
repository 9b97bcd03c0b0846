/*
 * Turns an untyped owner producer into a ViewModelStoreOwner producer. The cast throws
 * ClassCastException when the produced object is not a ViewModelStoreOwner.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}

/*
 * Calls ownerProducer on every invocation and casts the result; a null or wrongly typed result
 * throws.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsOwnerProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}

/*
 * Returns the owner's ViewModelStore, resolving the lazy owner the first time it is invoked.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}

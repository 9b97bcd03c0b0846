/*
 * Returns the lazily resolved owner's ViewModelStore, resolving the owner on the first call.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}

/*
 * Returns the view model store of the lazily resolved owner, which is created on first access.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}

/*
 * Returns the ViewModelStore of the lazily resolved owner; the owner is resolved on the first
 * invocation and reused afterwards.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

private class ViewModelStoreProvider(
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }

}

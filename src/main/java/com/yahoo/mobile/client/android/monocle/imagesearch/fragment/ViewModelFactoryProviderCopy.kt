/*
 * Returns the resolved store owner's default factory if it implements
 * HasDefaultViewModelProviderFactory, otherwise the given fragment's default factory.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Private class used to provide a view model factory.
 */
private class ViewModelFactoryProviderCopy(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value forces the lazy owner even when the fragment's factory is
        // returned.
        return ownerDelegate.value.let { storeOwner ->
            return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        }
    }
}

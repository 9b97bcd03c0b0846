/*
 * Supplies the ViewModelProvider.Factory for a lazily resolved store owner, taking the owner's
 * default factory when it has one and otherwise the fragment's own.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

private class ViewModelFactoryProvider(
        private val thisViewModels: Fragment,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here resolves the owner on first use, not at construction.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            // Prefer viewmodel factories provided by the owner, if possible
            owner.defaultViewModelProviderFactory
        } else {
            thisViewModels.defaultViewModelProviderFactory
        }
    }
}

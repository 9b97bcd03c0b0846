package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

private class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Explicit extras win; the owner is only resolved when the producer is absent or returns
        // null.
        val factoryPromise = extrasProducer?.invoke()
        if (factoryPromise != null) {
            return factoryPromise
        }
        // Try to grab a defaults from the owner if it supports the interface
        val owner = ownerDelegate.value
        // Owners without default extras fall back to CreationExtras.Empty rather than failing.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // In any other case, just return empty
            CreationExtras.Empty
        }
    }

}

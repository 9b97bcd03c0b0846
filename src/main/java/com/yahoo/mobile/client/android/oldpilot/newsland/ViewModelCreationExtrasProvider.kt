/*
 * Supplies CreationExtras for view model creation. The producer's result wins when it returns
 * non-null; otherwise the owner's default extras are used, or CreationExtras.Empty if the owner
 * has no default factory.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer
        val extras = factoryPromise?.invoke()

        return if (extras != null) {
            extras
        } else {
            // Fall back to the owner's default extras when no producer supplied any
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}

package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * Supplies creation extras from the given producer, falling back to the owner's
 * default extras and finally to empty extras.
 */
internal class OwnerCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // An explicit producer always wins; otherwise the owner's default extras are used, and
        // empty extras when the owner has no default factory, so this never returns null.
        return extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                // Only owners implementing HasDefaultViewModelProviderFactory expose default
                // extras.
                owner.defaultViewModelCreationExtras
            } else {
                null
            }
        } ?: CreationExtras.Empty
    }
}

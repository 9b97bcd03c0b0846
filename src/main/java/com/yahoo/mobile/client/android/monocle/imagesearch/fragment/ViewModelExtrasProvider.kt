/*
 * Chooses creation extras for a delegated view model. It uses the given producer's result if a
 * producer exists, else the owner's default extras, or CreationExtras.Empty when the owner has no
 * default factory.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Private class used to provide creation extras for the delegated View Model.
 */
private class ViewModelExtrasProvider(private val extrasProducer: (() -> CreationExtras)?,
                                      private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
        () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy owner is resolved only when extrasProducer is null.
        return extrasProducer?.invoke() ?: (ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        })
    }
}

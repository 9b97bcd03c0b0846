/*
 * Supplies creation extras for a view model: a producer given by the caller takes priority, and
 * the owner's default extras are the fallback.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : () -> CreationExtras
{
    override fun invoke(): CreationExtras
    {
        val extras: CreationExtras? = extrasProducer?.invoke()
        return if (extras != null)
        {
            extras
        }
        else
        {
            // The lazy owner is resolved only when the producer is absent or returns null; an
            // owner without a default factory yields empty extras.
            val owner: ViewModelStoreOwner = ownerDelegate.value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}

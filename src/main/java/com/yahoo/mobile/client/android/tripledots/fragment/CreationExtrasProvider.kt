/*
 * Supplies creation extras for a view model lookup by trying three sources in order.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras?)?, private val ownerLazy:Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The explicit producer wins when it is given and returns non-null; otherwise the owner's
        // default extras are used if it offers them; otherwise CreationExtras.Empty, so the result
        // is never null.
        return (if (extrasProducer != null) extrasProducer() else null)
            ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }

}

/*
 * Wraps an owner producer in a named function object; each call runs the producer again, and
 * nothing is cached here.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import androidx.lifecycle.ViewModelStoreOwner

/**
 * @see [androidx.fragment.app.viewModels]
 */
internal class ViewModelsOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}

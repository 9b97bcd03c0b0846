/*
 * Gives the ViewModelStore of the lazily resolved owner. The owner producer runs on the first
 * call, not when this object is built.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * @see [androidx.fragment.app.viewModels]
 */
internal class ViewModelsStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}

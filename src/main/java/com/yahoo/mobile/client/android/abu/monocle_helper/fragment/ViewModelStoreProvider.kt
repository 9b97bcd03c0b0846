/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call resolves the owner and
 * later calls reuse it.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}

/*
 * Returns the owner's ViewModelStore. The lazy owner is resolved on the first call, and its store
 * is read on every call.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}

/*
 * Wraps an owner-producing function and returns whatever it produces on each call, with no
 * caching.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}

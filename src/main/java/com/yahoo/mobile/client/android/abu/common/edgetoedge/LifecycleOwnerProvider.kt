/*
 * Lets adjust-offset content expose a LifecycleOwner through one method.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge

import androidx.lifecycle.LifecycleOwner

/**
 * Interface of provide [LifecycleOwner]
 */
interface LifecycleOwnerProvider {
    /**
     * EdgeToEdgeFragment returns the fragment itself, not its view lifecycle owner.
     */
    fun providesViewLifecycleOwner(): LifecycleOwner
}

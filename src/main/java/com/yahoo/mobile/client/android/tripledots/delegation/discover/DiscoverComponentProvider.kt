/*
 * Adapts a DiscoverFragment to the discover delegate's ComponentProvider. It holds the fragment
 * only through a weak reference, so the delegate never keeps it alive.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.discover

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.fragment.DiscoverFragment
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import java.lang.ref.WeakReference

internal class DiscoverComponentProvider(
    private val fragmentRef: WeakReference<DiscoverFragment>
) : TDSDiscoverDelegate.ComponentProvider {

    private val fragmentOrNull
        get() = fragmentRef.get()

    /**
     * Throws IllegalStateException once the reference is empty, whereas showFeatureHint then
     * silently does nothing.
     */
    override val fragment: Fragment
        get() = fragmentOrNull ?: throw IllegalStateException("fragment is not yet created")

    override fun showFeatureHint(type: TDSFeatureHintType) {
        fragmentOrNull?.showFeatureHint(type)
    }
}

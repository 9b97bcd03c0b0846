/*
 * Hands a fragment to the C2C profile delegate through a weak reference, so holding this provider
 * does not keep the fragment alive, and reading it after the fragment is collected throws.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.c2cprofile

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import java.lang.ref.WeakReference

class C2cProfileComponentProvider(
    private val fragmentRef: WeakReference<Fragment>
) : TDSC2cProfileDelegate.ComponentProvider {

    private val fragmentOrNull: Fragment?
        get() = fragmentRef.get()

    /**
     * Reads the weak reference again on each access, so a collected fragment throws an
     * IllegalStateException here instead of returning null.
     */
    override val fragment: Fragment
        get() = fragmentOrNull ?: throw IllegalStateException("fragment is not yet created")
}

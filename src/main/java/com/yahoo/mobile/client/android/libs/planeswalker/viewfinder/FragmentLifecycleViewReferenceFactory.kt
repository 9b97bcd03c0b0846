/*
 * Supplies references bound to the fragment's view lifecycle, so cached views drop whenever that
 * view is destroyed.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import androidx.fragment.app.Fragment

internal class FragmentLifecycleViewReferenceFactory<T>(private val fragment: Fragment) : ViewReferenceFactory<T> {

    override fun createViewReference(): ViewReference<T> {
        return FragmentViewReference(fragment)
    }
}

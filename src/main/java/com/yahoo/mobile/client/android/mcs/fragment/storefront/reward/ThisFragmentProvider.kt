/*
 * Function object that always returns the one fragment it was built with.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import androidx.fragment.app.Fragment

private class ThisFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

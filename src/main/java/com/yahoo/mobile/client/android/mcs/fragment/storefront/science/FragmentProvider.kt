/*
 * Wraps one Fragment as a function that returns that same instance on every call.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

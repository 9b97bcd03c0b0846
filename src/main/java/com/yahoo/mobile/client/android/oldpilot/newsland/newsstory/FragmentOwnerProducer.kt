/*
 * Wraps a fragment as a function that returns that same fragment on every call.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

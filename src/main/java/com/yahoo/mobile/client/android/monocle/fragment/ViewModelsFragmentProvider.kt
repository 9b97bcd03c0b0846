/*
 * Returns the fragment it was built with on every call.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

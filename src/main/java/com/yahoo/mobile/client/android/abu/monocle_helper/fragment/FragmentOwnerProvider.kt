/*
 * A function object that returns the very fragment it was built with, unchanged, on every call.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import androidx.fragment.app.Fragment

// region viewModels Utils
internal class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}

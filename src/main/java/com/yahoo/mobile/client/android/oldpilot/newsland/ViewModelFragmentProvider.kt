/*
 * Returns the same fragment on every call, as a function.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(
    private val thisViewModels: Fragment
) : () -> Fragment {

    override fun invoke() = thisViewModels
}

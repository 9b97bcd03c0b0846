/*
 * Wraps a fragment as a () -> Fragment producer; every call returns that same instance.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import androidx.fragment.app.Fragment

/**
 * @see [androidx.fragment.app.viewModels]
 */
internal class ViewModelsFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

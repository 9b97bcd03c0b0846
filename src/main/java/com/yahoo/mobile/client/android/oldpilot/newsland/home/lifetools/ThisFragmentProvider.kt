/*
 * Function object that always returns the fragment it was constructed with.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import androidx.fragment.app.Fragment

private class ThisFragmentProvider(private val thisViewModels: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return thisViewModels
    }
}

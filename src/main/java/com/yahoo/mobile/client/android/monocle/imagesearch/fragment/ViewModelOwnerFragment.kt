package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.fragment.app.Fragment

/**
 * Private class used to provide owner for the delegated View Model.
 */
private class ViewModelOwnerFragment(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment each call, for use as the view model owner.
     */
    override fun invoke(): Fragment = fragment
}

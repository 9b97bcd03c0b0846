package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.fragment.app.Fragment

/**
 * Private class used to delegate View Model as a Fragment.
 */
private class ViewModelFragment(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the wrapped fragment unchanged on every call.
     */
    override fun invoke(): Fragment = fragment
}

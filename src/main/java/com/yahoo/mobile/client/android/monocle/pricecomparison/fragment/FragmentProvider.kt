/*
 * Wraps one fragment as a no-argument function that returns that same fragment on every call.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

class FragmentProvider(private val fragment: androidx.fragment.app.Fragment) : () -> androidx.fragment.app.Fragment
{
    override fun invoke(): androidx.fragment.app.Fragment
    {
        return fragment
    }
}

/*
 * Click handler that opens a fixed help URL through the fragment's discover delegate. It does
 * nothing if reading the delegate throws UninitializedPropertyAccessException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

private class InactiveB2bUserClickListener(private val fragment: DiscoverFragment) : (@ParameterName("it") View) -> Unit {
    override fun invoke(it: View) {
        // Only act when the delegate has been set
        val delegate = try {
            fragment.discoverDelegate
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        delegate?.onUrlClicked("https://help.example/help")
    }
}

/*
 * Adds the transaction to the back stack without a name and applies the default animation.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction

import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

/** Back-stack action used when submitting draft bubbles. */
private object DraftBubblesBackStackAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        with(transaction) {
            // Unnamed entry, so popping back to it by name is not possible.
            addToBackStack(null)
            applyDefaultAnimation()
        }
    }
}

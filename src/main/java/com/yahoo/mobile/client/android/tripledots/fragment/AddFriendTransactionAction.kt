/*
 * Function object that prepares a fragment transaction: it records the transaction on the back
 * stack without a name, so Back reverses it, then applies the default animation.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

private object AddFriendTransactionAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.addToBackStack(null)
        transaction.applyDefaultAnimation()
    }
}

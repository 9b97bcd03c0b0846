/*
 * Adds the transaction to the back stack under a fixed name and applies the default animation.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction

import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

/** Back-stack action used when opening the group bubble editor. */
private object GroupBubbleEditorBackStackAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        with(transaction) {
            // Popping by this exact name returns to the state before this entry.
            addToBackStack("pop_back_tag_back_to_channel")
            applyDefaultAnimation()
        }
    }
}

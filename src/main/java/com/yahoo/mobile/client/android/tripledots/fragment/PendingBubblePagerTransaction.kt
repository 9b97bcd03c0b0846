package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

// Puts the transaction on the back stack under the tag used to pop back to the channel
private object PendingBubblePagerTransaction : (FragmentTransaction) -> Unit {
    /**
     * Popping back to this tag returns to the channel, so the tag must match the one used for that
     * pop.
     */
    override fun invoke(t: FragmentTransaction) {
        t.addToBackStack("pop_back_tag_back_to_channel")
        t.applyDefaultAnimation()
    }
}

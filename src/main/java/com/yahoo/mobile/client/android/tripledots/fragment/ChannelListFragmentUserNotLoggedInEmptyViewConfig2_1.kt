/*
 * Click handler that forwards a view click to the fragment's delegate login callback, and does
 * nothing when no delegate is set.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

@Suppress("LocalVariableName")
internal class ChannelListFragmentUserNotLoggedInEmptyViewConfig2_1(
    private val fragment: ChannelListFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.channelListDelegate != null) {
            fragment.channelListDelegate?.onLoginButtonClicked()
        }
    }
}

package com.yahoo.mobile.client.android.oldpilot.im

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper

/**
 * The chat list tab of [ImBzConnectActivity]: it holds the chat library's channel list, which
 * [TripleDotsHelper.createChannelListFragment] creates.
 */
class ImBzConnectChannelListFragment : ImBzConnectTabFragment() {
    companion object {
        fun newInstance(): ImBzConnectChannelListFragment = ImBzConnectChannelListFragment()
    }

    override suspend fun createPage(): Fragment =
        TripleDotsHelper.createChannelListFragment(requireContext(), viewLifecycleOwner.lifecycleScope)
}

package com.yahoo.mobile.client.android.oldpilot.im

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper

/**
 * The discover tab of [ImBzConnectActivity]: it holds the chat library's discover page, which
 * [TripleDotsHelper.createDiscoverFragment] creates.
 */
class ImBzConnectDiscoverFragment : ImBzConnectTabFragment() {
    companion object {
        fun newInstance(): ImBzConnectDiscoverFragment = ImBzConnectDiscoverFragment()
    }

    /**
     * Set once the discover page is created; it shows the add-friend hint on the page.
     */
    var control: TripleDotsHelper.DiscoverFragmentControl? = null
        private set

    override suspend fun createPage(): Fragment {
        val result = TripleDotsHelper.createDiscoverFragment(
            requireContext(),
            viewLifecycleOwner.lifecycleScope,
            showAddFriendFeatureHint = false
        )
        control = result.control
        return result.fragment
    }
}

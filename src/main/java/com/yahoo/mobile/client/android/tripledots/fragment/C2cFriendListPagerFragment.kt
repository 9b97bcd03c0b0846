/*
 * Builds the friend list page: a ViewPager2 filled by C2cFriendListPagerAdapter, a TabLayout kept
 * in step with it by TabLayoutMediator, and a back button. Tab titles come from the adapter's
 * tabNames. The back button pops through findNavController, and swiping between pages is turned
 * off.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.C2cFriendListPagerAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cFriendListPagerBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle

class C2cFriendListPagerFragment : Fragment(R.layout.tds_fragment_c2c_friend_list_pager) {
    private val binding by viewBinding(TdsFragmentC2cFriendListPagerBinding::bind)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The host dialog draws edge-to-edge, so a margin keeps the back button clear of the
        // system bars.
        binding.tdsBack.getEdgeToEdgeModifier().fitsSystemBarsByMargin(true)

        // Page fragments live in this fragment's child manager and follow its view lifecycle, so
        // they go away with this view.
        val adapter = C2cFriendListPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.tdsC2cFriendListPager.adapter = adapter
        // TabLayoutMediator needs the adapter set on the pager before attach is called, which is
        // why the adapter is assigned first.
        TabLayoutMediator(binding.tdsC2cFriendTabLayout, binding.tdsC2cFriendListPager) { tab, position ->
            setTabTitle(adapter, tab, position)
        }.attach()

        binding.tdsBack.getThrottle().setOnClickListener {
            // When hosted by C2cFriendListDialogFragment with an empty child back stack, this
            // untagged pop cancels the dialog.
            findNavController().popBackStack()
        }
        binding.tdsC2cFriendListPager.isUserInputEnabled = false
    }

    companion object {
        /** Labels the tab with the adapter's name for that position, if one exists. */
        private fun setTabTitle(
            adapter: C2cFriendListPagerAdapter,
            tab: TabLayout.Tab,
            position: Int,
        ) {
            val tabNames = adapter.tabNames
            // The bounds check leaves out-of-range tabs unlabeled. For example, with 3 names,
            // position 3 keeps its current text.
            if (position < tabNames.size && position >= 0) tab.text = tabNames[position]
        }
    }
}

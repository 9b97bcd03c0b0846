/*
 * Pages between two friend-list tabs, all friends and invitations, and each page is a new
 * C2cFriendListFragment.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.C2cFriendListFragment

internal class C2cFriendListPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The tab titles are resolved from string resources on first access. Their count also sets the
     * page count, so there are always 2 pages.
     */
    val tabNames: List<String> by lazy {
        listOf(
            string(R.string.tds_c2c_friend_list_tab_all_friend),
            string(R.string.tds_c2c_friend_list_tab_invitation)
        )
    }

    override fun createFragment(position: Int): Fragment {
        return C2cFriendListFragment().apply {
            arguments = Bundle().apply {
                // The page index becomes the fragment's "arg_custom_config" argument: 0 for all
                // friends and 1 for invitations, in the same order as tabNames.
                putInt("arg_custom_config", position)
            }
        }
    }

    override fun getItemCount(): Int = tabNames.size
}

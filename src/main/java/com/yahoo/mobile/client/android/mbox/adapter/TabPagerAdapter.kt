/*
 * Feeds ViewPager2 one TabFragment for each entry in tabHostConfig.tabs, indexed by position. When
 * a fragment is created it receives the current delegate, message filter and tab host arguments.
 * Later changes to these properties are not pushed to fragments that already exist, so they should
 * be set before pages are created.
 */
package com.yahoo.mobile.client.android.mbox.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.mbox.fragement.TabFragment
import com.yahoo.mobile.client.android.mbox.listener.MboxDelegate
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageFilter
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig

class TabPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabHostConfig: MboxTabHostConfig
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    var delegate: MboxDelegate? = null
    var messageFilter: MboxMessageFilter? = null
    val registeredFragments = SparseArray<Fragment>()
    private var tabHostArguments: Bundle? = null

    override fun createFragment(position: Int): Fragment {
        val tabConfig = tabHostConfig.tabs[position]

        // A new Bundle is made for each page, so fragments never share or change the stored host
        // arguments.
        val arguments = Bundle().apply { putAll(tabHostArguments) }

        return TabFragment.Builder()
            .setTabConfig(tabConfig)
            .setTabHostConfig(tabHostConfig)
            .setPosition(position)
            .build().apply {
                setMessageFilter(messageFilter)
                delegate = this@TabPagerAdapter.delegate
                val builtArguments = this.arguments
                // The builder's own arguments are copied in last. Example: if the host args and
                // the builder both set the same key, the fragment keeps the builder's value.
                this.arguments = arguments.apply { builtArguments?.let { putAll(it) } }
            }
    }

    override fun getItemCount(): Int {
        // The count comes straight from the tabs list, so every position passed to createFragment
        // is a valid index into it.
        return tabHostConfig.tabs.size
    }

    /**
     * This is only read inside createFragment, so it must be called before the pages are created.
     */
    fun setTabHostArgs(args: Bundle) {
        this.tabHostArguments = args
    }
}

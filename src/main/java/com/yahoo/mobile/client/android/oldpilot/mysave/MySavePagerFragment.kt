/*
 * Shows saved items as swipeable tabs, with one MySaveListFragment for each entry of a static tab
 * table that pairs a title string resource with a PageType. The table is built once, and it has a
 * restaurant tab only if CommonModule.isFeatureEnabled() returns true at that time. onViewCreated
 * sets up the views in order: the adapter first, then a TabLayoutMediator that labels each tab and
 * logs tab taps, then landingPage. landingPage selects the tab whose PageType was passed to
 * newInstance.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListFragment.PageType

class MySavePagerFragment : Fragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    companion object {

        const val ARG_PAGE_TYPE = "ARG_PAGE_TYPE"

        /**
         * This is evaluated once, when the companion object is first loaded, so the tab set stays
         * fixed for the process even if the feature flag changes later.
         */
        private val tabs = if (CommonModule.isFeatureEnabled()) {
            listOf(
                R.string.mysave_content to PageType.MEDIA_CONTENT,
                R.string.mysave_restaurant to PageType.RESTAURANT,
                R.string.mysave_bookmark to PageType.BROWSER_BOOKMARK
            )
        } else {
            listOf(
                R.string.mysave_content to PageType.MEDIA_CONTENT,
                R.string.mysave_bookmark to PageType.BROWSER_BOOKMARK
            )
        }

        /**
         * The PageType goes into the arguments as a Serializable enum, and landingPage reads it
         * back under the same key.
         */
        fun newInstance(type: PageType = PageType.MEDIA_CONTENT) = MySavePagerFragment().apply {
            arguments = bundleOf(ARG_PAGE_TYPE to type)
        }
    }

    private fun landingPage() {
        // If the argument is missing or is not a PageType, the method returns and the pager stays
        // on its first page.
        val type = arguments?.getSerializable(ARG_PAGE_TYPE) as? PageType ?: return
        // Posting delays the selection until the view pass that is running now has finished.
        viewPager.post {
            // This gives -1 if the type has no tab, for example RESTAURANT when the feature is
            // off.
            val index = tabs.indexOfFirst { it.second == type }
            viewPager.currentItem = index
        }
    }

    /**
     * This is a nested class, not an inner one, so it reads the companion's tabs directly, and
     * each position is an index into that list.
     */
    class MySavePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment = MySaveListFragment.newInstance(tabs[position].second)

        override fun getItemCount(): Int = tabs.size
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_save_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)

        // The adapter must be set before attach(), because TabLayoutMediator needs an adapter on
        // the ViewPager2 at that point.
        viewPager.adapter = MySavePagerAdapter(this)

        // The mediator calls this once for each position to set the tab's label from the same tabs
        // index the adapter uses.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(getString(tabs[position].first))

            // For yi13n
            tab.view.setOnClickListener {
                // Only taps on a tab view reach this listener, so switching tabs by swiping logs
                // nothing; the slk value is that tab's PageType i13nName.
                Yi13nUtil.logEvent(
                    name = "save_tablist_click",
                    spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdSave,
                    params = mapOf(
                        Yi13nParam.P_SEC to "common",
                        Yi13nParam.P_SUBSEC to "save",
                        Yi13nParam.SLK to tabs[position].second.i13nName
                    ),
                    eventTrigger = Yi13nUtil.EventTrigger.TAP
                )
            }
        }.attach()

        // This runs after attach() so that the tabs and pages exist before a page is selected.
        landingPage()
    }
}

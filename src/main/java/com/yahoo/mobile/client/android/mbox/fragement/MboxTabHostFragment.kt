/*
 * Hosts a swipeable row of message-list tabs described by an MboxTabHostConfig passed in the
 * fragment arguments. onCreate reads the config and registers one local broadcast receiver, and
 * onViewCreated builds the pager adapter, links it to the TabLayout and puts a TabViewHolder in
 * each tab's tag. Tab selection and page changes update the selected and red-dot state and send
 * tracking parameters to Tracker and the delegate. New-message broadcasts are passed to the tab
 * fragments at most once per 30 seconds, and red-dot broadcasts mark a tab that is not on screen.
 * setDelegate and setMessageFilter take effect only when called before onViewCreated.
 */
package com.yahoo.mobile.client.android.mbox.fragement

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.mbox.adapter.TabPagerAdapter
import com.yahoo.mobile.client.android.mbox.adapter.viewholder.TabViewHolder
import com.yahoo.mobile.client.android.mbox.listener.MboxDelegate
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageFilter
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.model.forceThemeId
import com.yahoo.mobile.client.android.mbox.tracking.FlurryParams
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.android.mbox.tracking.Tracker
import com.yahoo.mobile.client.android.mbox.util.withMboxStyle
import com.yahoo.platform.mobile.messaging.mbox.R

class MboxTabHostFragment : Fragment() {

    /**
     * Handed to the adapter in onViewCreated and told when a tab is loaded; cleared in onDestroy.
     */
    private var delegate: MboxDelegate? = null

    private lateinit var viewPager: ViewPager2

    private lateinit var tabLayout: TabLayout

    private lateinit var tabHostConfig: MboxTabHostConfig

    /**
     * Message-list space id from the config, sent with every tab tracking event.
     */
    private var spaceId = 0L

    private lateinit var adapter: TabPagerAdapter

    private var messageFilter: MboxMessageFilter? = null
    /**
     * Wall-clock millis of the last new-message fan-out; starting at 0 lets the first broadcast
     * through.
     */
    private var newMessageCheckTime: Long = 0

    /**
     * The adapter receives the delegate only in onViewCreated, so a later call does not reach it.
     */
    fun setDelegate(delegate: MboxDelegate) {
        this.delegate = delegate
    }

    fun setMessageFilter(filter: MboxMessageFilter) {
        messageFilter = filter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the fragment was not built through newInstance, which is the code that
        // supplies these arguments.
        val args = arguments ?: throw IllegalStateException("args is null")

        tabHostConfig = args.getParcelable("tabHostConfig") ?: throw IllegalStateException("tabHostConfig is null")
        spaceId = tabHostConfig.spaceIdConfig.getSpaceId(MboxSpaceType.MessageList)

        // Registered in onCreate rather than onStart, so the receiver itself must ignore
        // broadcasts while the fragment is not started.
        LocalBroadcastManager.getInstance(requireContext()).apply {
            registerReceiver(messageReceiver, IntentFilter("mbox_event_new_message"))
            registerReceiver(messageReceiver, IntentFilter("mbox_event_show_reddot"))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.mbox_fragment_tab_host, container, false)

    override fun onDestroy() {
        // A single unregister removes both filters registered for this receiver.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver)
        messageFilter = null
        delegate = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // These listeners are tied to the current view, and onViewCreated adds them again when a
        // new view is built.
        viewPager.unregisterOnPageChangeCallback(onPageChanged)
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
        super.onDestroyView()
    }

    /**
     * Runs after onCreate, so tabHostConfig is already set; the themed inflater is also the
     * layoutInflater used for the tab views below.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withMboxStyle(tabHostConfig.uiSpec.forceThemeId))
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.sliding_tabs)

        // setup ViewPager
        adapter = TabPagerAdapter(childFragmentManager, lifecycle, tabHostConfig)
        adapter.setTabHostArgs(requireNotNull(arguments))
        adapter.setMessageFilter(messageFilter)
        adapter.setDelegate(delegate)
        viewPager.adapter = adapter
        // A limit equal to the tab count keeps every tab page alive, so each registered fragment
        // can receive new-message events.
        viewPager.offscreenPageLimit = tabHostConfig.tabs.size
        viewPager.registerOnPageChangeCallback(onPageChanged)

        // attach tab to ViewPager
        TabLayoutMediator(tabLayout, viewPager) { tab, i ->
            tab.text = tabHostConfig.tabs[i].title
        }.attach()

        // set TabViewHolder
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        // After attach() there is one tab per adapter page, and each gets its own custom view and
        // a holder stored in its tag.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val view = layoutInflater.inflate(R.layout.mbox_item_tab, null)
                val viewHolder = TabViewHolder(view)
                viewHolder.bindTo(tabHostConfig.tabs[i])
                // The mediator has already selected a tab before this loop runs, so onTabSelected
                // will not fire for it and the highlight must be set here.
                if (i == tabLayout.selectedTabPosition) {
                    viewHolder.setSelected(true)
                }
                tab.customView = view
                // Stored so tracking can report the tab index as the link position.
                viewHolder.position = i
                tab.tag = viewHolder
            }
        }

        // Only the tab strip is hidden; the pager still swipes between the tabs.
        if (!tabHostConfig.uiSpec.showTabBar) {
            tabLayout.visibility = View.GONE
        }

        // report the first tab as loaded
        tabLayout.getTabAt(0)?.also {
            // The starting tab never passes through onTabSelected, so its load is reported here.
            onTabLoaded(it)
        }
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) = Unit
        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.viewHolder().setSelected(false)
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.viewHolder().setSelected(true)

            // A holder without a config keeps its highlight but sends no tracking event.
            val tabConfig = tab.viewHolder().tabConfig ?: return
            val position = tab.viewHolder().position

            // track the tab click
            Tracker.logEvent(
                    "mboxsdk_tab_click",
                    spaceId,
                    getTrackingParams(tabConfig, position),
            )

            onTabLoaded(tab)
        }
    }

    /**
     * For example, a tab at index 2 yields linkPosition "2", together with that tab's screen name
     * and title.
     */
    private fun getTrackingParams(tabConfig: MboxTabConfig, position: Int): FlurryParams {
        return FlurryParams()
                .screenName(tabConfig.i13nParamOfScreenName)
                .spaceId(spaceId.toString())
                .linkPosition("$position")
                .tabName(tabConfig.title)
    }

    private fun onTabLoaded(tab: TabLayout.Tab) {
        val tabConfig = tab.viewHolder().tabConfig ?: return
        val param = getTrackingParams(tabConfig, tab.viewHolder().position)

        // Nothing is reported when no delegate is set.
        delegate?.onTabLoaded(param.getMap())
    }

    private val onPageChanged = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Showing a page clears its red dot, so a dot appears only on tabs the user has not
            // opened since it was set.
            handleShowingRedDot(position, false)
            Tracker.trackMessageList(tabHostConfig, position)
        }
    }

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that arrive while the fragment is below STARTED are dropped, not queued.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return // ignore broadcast message
            }
            intent.action?.also {
                if (it == "mbox_event_new_message") {
                    handleNewMessage()
                } else if (it == "mbox_event_show_reddot") {
                    // With no extra, 9999 is passed on and getTabAt returns null, so nothing
                    // changes.
                    val position = intent.getIntExtra("position", 9999)
                    handleShowingRedDot(position, true)
                }
            }
        }
    }

    fun handleNewMessage() {
        // The time is updated only after a run, so a broadcast 10 s after the last handled one is
        // ignored, while one at 30 s or later runs.
        if (System.currentTimeMillis() - newMessageCheckTime < NEW_MESSAGE_CHECK_DURATION) {
            return
        }
        val registeredFragments: SparseArray<Fragment> = adapter.registeredFragments
        val size = registeredFragments.size()
        for (i in 0 until size) {
            // Sparse-array keys 0 until size are read as page positions; only the fragment at the
            // pager's current item receives true.
            val fragment: TabFragment = registeredFragments[i] as TabFragment
            if (viewPager.currentItem == i) {
                fragment.handleNewMessageEvent(true)
            } else
                fragment.handleNewMessageEvent(false)
        }
        newMessageCheckTime = System.currentTimeMillis()
    }

    fun handleShowingRedDot(position: Int, enable: Boolean) {
        tabLayout.getTabAt(position)?.also {
            if (enable) {
                // A red-dot request for the tab already on screen is ignored, but clearing is
                // unconditional.
                if (viewPager.currentItem != position) {
                    it.viewHolder().setRedDotVisible(true)
                }
            } else {
                it.viewHolder().setRedDotVisible(false)
            }
        }
    }

    /**
     * Depends on every tab having its TabViewHolder stored in its tag, as done in onViewCreated.
     */
    private fun TabLayout.Tab.viewHolder(): TabViewHolder = tag as TabViewHolder

    companion object {

        private const val NEW_MESSAGE_CHECK_DURATION = 30000 // minimum interval between new message checks, in ms

        /**
         * Stores the config under the key that onCreate reads.
         */
        fun newInstance(tabHostConfig: MboxTabHostConfig): MboxTabHostFragment {
            val args = Bundle().apply {
                putParcelable("tabHostConfig", tabHostConfig)
            }
            return MboxTabHostFragment().apply {
                arguments = args
            }
        }
    }


}

/*
 * Shows the pending bubbles of one channel as pages in a ViewPager2, each page being a
 * PendingBubbleListFragment. onCreate reads the channel, spec and request key prefix from the
 * arguments. onViewCreated builds the pager adapter, which hands every page the shared
 * onPendingBubbleEvent listener. That listener routes each click by tab to the scheduled bubble
 * editor, to a cancel flow or back to the caller with a new-bubble request. The delegate and error
 * handler setters must be called before the view is created, since the adapter reads both lateinit
 * fields there.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentPendingBubblePagerBinding
import com.yahoo.mobile.client.android.tripledots.datasource.DraftBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ScheduledBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubblePagerViewModel
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.tint

class PendingBubblePagerFragment : Fragment(R.layout.tds_fragment_pending_bubble_pager) {

    /**
     * Each entry supplies the data source and title for one page, and its index in tabs is the
     * pager position and the tabIndex reported by the list fragments.
     */
    enum class Tab {
        ScheduledBubbles,
        DraftBubbles;

        /**
         * Only the scheduled source is scoped to the channel, and the draft source takes no
         * channel id.
         */
        fun createDataSource(channelId: String): PendingBubbleDataSource = when (this) {
            ScheduledBubbles -> ScheduledBubbleDataSource(channelId = channelId)
            DraftBubbles -> DraftBubbleDataSource()
        }

        /**
         * Resolved from string resources on each read; TabLayoutMediator calls it once per tab
         * when attaching.
         */
        val title: String
            get() = when (this) {
                ScheduledBubbles -> string(R.string.tds_tab_scheduled_bubbles)
                DraftBubbles -> string(R.string.tds_tab_draft_bubbles)
            }
    }

    /**
     * The caller must set all three values, because onCreate throws IllegalStateException through
     * checkNotNull when any of them is null.
     */
    class FragmentArgs(
        bundle: Bundle = Bundle()
    ) : BundleArgs(bundle) {

        var channelId: String? by StringArg()

        var spec: TDSChannelTabUiSpec? by ParcelableArg()

        var requestKey: String? by StringArg()
    }

    /**
     * Sent back through setFragmentResult when the empty scheduled list is tapped.
     */
    class ResultArgs(
        bundle: Bundle = Bundle()
    ) : BundleArgs(bundle) {

        var requestNewBubble: Boolean by BooleanArg()
    }

    private val binding by viewBinding(TdsFragmentPendingBubblePagerBinding::bind)

    private val dialogFactory = DialogueFactory()

    /**
     * One instance is shared by every page. tabIndex is looked up in tabs, and tabs other than
     * ScheduledBubbles are ignored.
     */
    private val onPendingBubbleEvent = object : PendingBubbleListFragment.EventListener {

        override fun onBubbleClicked(tabIndex: Int, bubble: PendingBubble) {
            when (val tab = tabs[tabIndex]) {
                // The cast relies on the scheduled tab's data source yielding ScheduledBubble
                // items. Any other type throws ClassCastException.
                Tab.ScheduledBubbles -> openScheduledBubbleEditor(bubble as ScheduledBubble)
                else -> {}
            }
        }

        override fun onDeleteButtonClicked(tabIndex: Int, bubble: PendingBubble) {
            when (tabs[tabIndex]) {
                Tab.ScheduledBubbles -> cancelScheduledBubble(bubble as ScheduledBubble)
                else -> {}
            }
        }

        override fun onEmptyViewClicked(tabIndex: Int) {
            when (val tab = tabs[tabIndex]) {
                // An empty scheduled list is turned into a request to start a new group bubble.
                Tab.ScheduledBubbles -> openGroupBubbleEditor()
                else -> {}
            }
        }
    }

    private lateinit var channelId: String

    private lateinit var adapter: PendingBubblesPagerAdapter

    private val viewModel: PendingBubblePagerViewModel by viewModels()

    /**
     * Holds only the scheduled tab, so the adapter has one page and the tab strip is hidden.
     */
    private val tabs = listOf(
        Tab.ScheduledBubbles,
    )

    private lateinit var spec: TDSChannelTabUiSpec

    /**
     * Nullable. When it is null, the pages receive a null campaign data source.
     */
    private var messageExtraDataSource: MessageExtraDataSource? = null

    private lateinit var requestKeyPrefix: String

    /**
     * Must be set through setChannelDelegate before onViewCreated. Otherwise building the adapter
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var channelDelegate: TDSChannelDelegate

    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    fun setMessageExtraDataSource(source: MessageExtraDataSource?) {
        messageExtraDataSource = source
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle.
        FragmentArgs(requireArguments()).apply {
            this@PendingBubblePagerFragment.channelId = checkNotNull(channelId) { "channelId is missing" }
            this@PendingBubblePagerFragment.spec = checkNotNull(spec) { "spec is missing" }
            // This prefix forms both the event hub key and the fragment result key. It is also
            // passed to every page as its requestKey.
            requestKeyPrefix = checkNotNull(requestKey) { "requestKeyPrefix is missing" }
        }
        // The editor reports need_refresh here, and only then is the scheduled page reloaded. The
        // -1 guard skips the refresh when that tab is not in tabs.
        setFragmentResultListener("ScheduledBubbleEditorFragment", this) { _, result ->
            if (result.getBoolean("need_refresh")) {
                tabs.indexOf(Tab.ScheduledBubbles).takeIf { it != -1 }?.let {
                    // Returns null when the page has not been created yet, so the refresh is
                    // skipped.
                    adapter.getChannelFragmentOrNull(it)?.refreshData()
                }
            }
        }
    }

    /**
     * Clones the inflater into the TDS-styled context so that theme attributes in this layout and
     * its children resolve.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val themedContext = requireContext().withTdsStyle()

        return inflater.cloneInContext(themedContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar gets a top margin and the pager a bottom padding, so neither one is drawn
        // under the system bars.
        binding.tdsToolbar.edgeToEdgeModifier.fitsSystemBarsByMargin(top = true)
        binding.tdsPendingBubblesViewpager.edgeToEdgeModifier.fitsSystemBarsByPadding(bottom = true)

        view.findViewById<Toolbar>(R.id.tds_toolbar).apply {
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            val themedContext = requireThemedContext()
            // The back icon is tinted with the colour of the tdsIconHeader theme attribute.
            val iconHeader = themedContext.getStyledAttrs().getColor(R.attr.tdsIconHeader)
            navigationIcon = drawable(R.drawable.tds_vt_ic_back).tint(iconHeader)
        }

        val tabLayout = view.findViewById<TabLayout>(R.id.tds_pending_bubbles_tab_layout)
        val pager = binding.tdsPendingBubblesViewpager

        val campaignDataSource = messageExtraDataSource?.campaignDataSource

        // The adapter is given the fragment lifecycle and childFragmentManager, so the pages
        // become child fragments of this one. getChannelFragmentOrNull searches that same manager.
        this.adapter = PendingBubblesPagerAdapter(
            lifecycle,
            childFragmentManager,
            channelId,
            tabs,
            onPendingBubbleEvent,
            campaignDataSource,
            channelDelegate,
            errorHandlerFactory,
            requestKeyPrefix
        )
        pager.adapter = adapter

        TabLayoutMediator(tabLayout, pager) { tab, position ->
            tab.text = tabs[position].title
        }.attach()

        // With one tab the strip is hidden, and the lone page is shown without a header.
        tabLayout.isVisible = tabs.size > 1
    }

    private fun cancelScheduledBubble(bubble: ScheduledBubble) {
        // The block is suspended while the fragment is below STARTED, so the dialog and the toasts
        // only run while it is visible.
        lifecycleScope.launchWhenStarted {
            // Suspends until the user answers the dialog. A false answer ends the flow without
            // calling the view model.
            val confirmed = dialogFactory.confirmCancelScheduledBubble(themedContext, childFragmentManager)

            if (!confirmed) {
                return@launchWhenStarted
            }

            // For each emitted result a toast is shown, and on success the bubble is removed from
            // the visible page. After both outcomes the ON_CANCEL event is posted.
            viewModel.cancelScheduledBubble(bubble).collect { success ->
                if (success) {
                    TDSEnvironment.showToast(
                        type = TDSToastType.SUCCESS,
                        message = string(R.string.tds_pending_bubble_delete_success),
                        parent = view as ViewGroup
                    )

                    adapter.getChannelFragmentOrNull(tabs.indexOf(Tab.ScheduledBubbles))?.let { fragment ->
                        fragment.removeBubble(bubble)
                    }
                } else {
                    TDSEnvironment.showToast(
                        type = TDSToastType.ERROR,
                        message = string(R.string.tds_pending_bubble_delete_failure),
                        parent = view as ViewGroup
                    )
                }

                // The key is the prefix plus ON_CANCEL. For example, prefix "abc" gives
                // "abcPendingBubblePagerFragment.onCancel".
                FragmentEventHub.call(requestKeyPrefix + ON_CANCEL, Unit)
            }
        }
    }

    private fun openGroupBubbleEditor() {
        val navController = findNavController()
        // This screen is popped first, and then the result is set under the prefix plus TAG. For
        // example, "abc" gives "abcPendingBubblePagerFragment" with requestNewBubble true.
        navController.popBackStack()

        val resultKey = requestKeyPrefix + TAG
        val args = ResultArgs().apply { requestNewBubble = true }
        setFragmentResult(resultKey, args.bundle)
    }

    private fun openScheduledBubbleEditor(bubble: ScheduledBubble) {
        // The channel and spec travel in the argument bundle. The bubble, the callback and the
        // dependencies are set as properties on the instance.
        val editor = ScheduledBubbleEditorFragment().also {
            it.arguments = ScheduledBubbleEditorFragment.FragmentArgs().apply {
                channelId = this@PendingBubblePagerFragment.channelId
                spec = this@PendingBubblePagerFragment.spec
            }.bundle
            it.scheduledBubble = bubble
            // After a draft is saved, the editor asks this pager to switch to the draft page.
            it.onDraftSaved = { scrollToTab(Tab.DraftBubbles) }
            it.channelDelegate = this@PendingBubblePagerFragment.channelDelegate
            it.messageExtraDataSource = this@PendingBubblePagerFragment.messageExtraDataSource
        }

        val navController = findNavController()
        // The editor is added to the back stack, so going back returns to this pager.
        navController.push(editor) {
            addToBackStack(null)
            applyDefaultAnimation()
        }
    }

    private fun scrollToTab(tab: Tab) {
        binding.tdsPendingBubblesViewpager.setCurrentItem(tabs.indexOf(tab))
    }

    companion object {

        const val TAG = "PendingBubblePagerFragment"

        const val ON_CANCEL = "PendingBubblePagerFragment.onCancel"
    }

    /**
     * Builds the list page for each tab and finds pages that already exist by the tag
     * FragmentStateAdapter gives them.
     */
    class PendingBubblesPagerAdapter(
        lifecycle: Lifecycle,
        private val fragmentManager: FragmentManager,
        private val channelId: String,
        private val tabs: List<Tab>,
        private val onPendingBubbleEvent: PendingBubbleListFragment.EventListener,
        private val campaignDataSource: TDSCampaignDataSource?,
        private val channelDelegate: TDSChannelDelegate,
        private var errorHandlerFactory: TDSErrorHandlerFactory,
        private val requestKeyPrefix: String
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = tabs.size

        /**
         * Each call creates a fresh data source. The bundle carries tabIndex so that the page
         * reports events with its own position. The other dependencies are set by the setters and
         * are not stored in the bundle.
         */
        override fun createFragment(position: Int): Fragment {
            val tab = tabs[position]
            val dataSource = tab.createDataSource(channelId)

            return PendingBubbleListFragment().apply {
                arguments = PendingBubbleListFragment.FragmentArg().apply {
                    tabIndex = position
                    channelId = this@PendingBubblesPagerAdapter.channelId
                    requestKey = requestKeyPrefix
                }.bundle
                setDataSource(dataSource)
                setEventListener(onPendingBubbleEvent)
                setCampaignDataSource(campaignDataSource)
                setChannelDelegate(channelDelegate)
                setErrorHandlerFactory(errorHandlerFactory)
            }
        }

        fun getChannelFragmentOrNull(position: Int): PendingBubbleListFragment? {
            // FragmentStateAdapter tags its fragments "f" plus the item id, and by default the id
            // equals the position, so position 0 looks up "f0". A missing page or a fragment of
            // another type yields null.
            return fragmentManager.findFragmentByTag("f$position") as? PendingBubbleListFragment
        }
    }
}

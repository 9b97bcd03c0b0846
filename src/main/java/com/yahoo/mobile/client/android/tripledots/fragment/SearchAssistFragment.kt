/*
 * Shows the search-assist list of history keywords, quick-search shortcuts and BizConnect
 * recommendations, and turns taps on its rows into keyword searches, media search dialogs or
 * navigation results. State lives in a SearchViewModel owned by the parent fragment, so the
 * keyword, search bar text and display mode are shared with that parent. onCreate reads the
 * arguments and may start a quick search at once. onViewCreated shows a loading stub, requests the
 * items, wires the adapter's click listeners and observes the view model's LiveData, which drives
 * every list update.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.SearchAssistAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.config.SearchConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentSearchAssistBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectRecommendViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.QuickSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchHistoryViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.SearchTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarView
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

internal class SearchAssistFragment : Fragment(R.layout.tds_fragment_search_assist) {

    companion object {
        internal const val TAG = "SearchAssistFragment"
    }

    private var channelId: String? = null
    private var searchConfig: TDSSearchConfig? = null
    private var enableOneIM = false
    private lateinit var searchDelegate: TDSSearchDelegate

    /**
     * The view model is scoped to the parent fragment, so this fragment must be hosted as a child
     * fragment; otherwise requireParentFragment throws.
     */
    private val viewModel: SearchViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Created lazily and kept for the fragment's whole life, so it outlives view recreation; the
     * recyclerView delegate below detaches it when the view goes away.
     */
    private val adapter: SearchAssistAdapter by lazy { SearchAssistAdapter() }
    /**
     * Passed to every loadAssistItems call. It starts false and becomes true only through
     * keywordObserver or the public enableQuickSearch setter.
     */
    private var enableQuickSearch = false
    /**
     * Overwritten only when the arguments carry an entry. Its requestKey chooses which
     * fragment-result listener receives the navigation bundles.
     */
    private var entry: SearchEntry = SearchEntry.ChannelList

    private val binding by viewBinding(TdsFragmentSearchAssistBinding::bind)

    /**
     * Cleared with the view, so it may be touched only between onViewCreated and view destruction.
     */
    private var loadingView by autoCleared<View>()
    /**
     * Built with the fragment lifecycle, not the view lifecycle.
     */
    private val tracker: SearchTracker = SearchTracker(lifecycle)

    // Detach the adapter when the view is destroyed.
    private var recyclerView by autoCleared<RecyclerView> { it.adapter = null }

    /**
     * Null or empty messages produce no toast. Otherwise the toast is attached to this fragment's
     * root view.
     */
    private val showToastHandler: (String?, TDSToastType) -> Unit = { message, type ->
        message?.takeIf { it.isNotEmpty() }?.let {
            TDSEnvironment.showToast(type, it, view as ViewGroup)
        }
    }

    private val onHistoryItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Rows whose bound data is not a History item are ignored.
            val item = event.holder.getConfiguration().data as? SearchAssistItem.History ?: return
            val keyword = item.keyword
            when (event.view.id) {
                R.id.tds_assist_text -> {
                    hideSoftInput()
                    // Re-sends the tapped keyword through the shared view model. keywordObserver
                    // sees this event too but ignores non-empty keywords.
                    viewModel.updateKeywordEvent(keyword, true)
                }

                R.id.tds_assist_delete -> {
                    deleteHistory(keyword)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Clearing the keyword turns quick search on and reloads the items, so the shortcuts reappear.
     * Non-empty keywords are left to other observers.
     */
    private val keywordObserver = Observer<SearchViewModel.UpdateKeywordEvent> {
        if (it.keyword.isEmpty()) {
            enableQuickSearch(true)
            viewModel.loadAssistItems(enableQuickSearch, entry, enableOneIM)
        }
    }

    private val onBizConnectItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The add-friend button and the rest of the card lead to different actions.
            if (event.view.id == R.id.tds_btn_add_friend) {
                // Without a user profile, the delegate handles login and no tracking is logged.
                if (!UserProfileRegistry.hasUserProfile()) {
                    searchDelegate.onLoginRequired()
                } else {
                    val holder = event.holder
                    if (holder is BizConnectRecommendViewHolder) {
                        // A selected button opens the channel as a BizConnect result. An
                        // unselected one adds a friend, unless the user views as BizConnect, in
                        // which case a reject toast is shown instead.
                        val add = holder.isButtonSelected()
                        if (add) {
                            val item = event.holder.getConfiguration().data as? SearchAssistItem.BizConnect ?: return
                            val searchType = TDSMessageType.BIZCONNECT
                            val config = NavigateSearchResultConfig(
                                keyword = "",
                                channelId = item.channelId,
                                msgType = searchType,
                                msgId = ""
                            )
                            // The bundle goes to the listener registered for entry.requestKey,
                            // with an empty keyword and message id.
                            setFragmentResult(entry.requestKey, NavigateSearchResultArgs().apply { this.config = config }.bundle)
                        } else {
                            if (UserProfileRegistry.isViewAsBizConnect()) {
                                TDSEnvironment.showToast(
                                    TDSToastType.NORMAL,
                                    string(R.string.tds_channel_list_biz_connect_b2b_add_friend_reject),
                                    view as ViewGroup
                                )
                            } else {
                                val item = event.holder.getConfiguration().data as? SearchAssistItem.BizConnect ?: return
                                viewModel.addFriend(item.entityId)
                            }
                        }
                        // Logged after both button branches, using the clicked view's tag as the
                        // extra value. Early returns on non-BizConnect data skip it.
                        tracker.logSearchResultClick(TrackSection.PromoteBiz.i13nValue, TrackTargetType.Biz.i13nValue, event.view.tag.toString())
                    }
                }
            } else {
                // Tapping elsewhere on the card always opens the channel. It opens in preview mode
                // when no user profile exists.
                val item = event.holder.getConfiguration().data as? SearchAssistItem.BizConnect ?: return
                val searchType = TDSMessageType.BIZCONNECT
                val config = NavigateSearchResultConfig(
                    keyword = "",
                    channelId = item.channelId,
                    msgType = searchType,
                    msgId = "",
                    isPreviewMode = !UserProfileRegistry.hasUserProfile()
                )
                setFragmentResult(entry.requestKey, NavigateSearchResultArgs().apply { this.config = config }.bundle)
                tracker.logSearchResultClick(TrackSection.PromoteBiz.i13nValue, TrackTargetType.Biz.i13nValue)
            }
        }
    }

    private val onQuickItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The quick item is read from the clicked view's tag with an unchecked cast.
            val quickItem = event.view.tag as SearchAssistItem.Quick.QuickItem
            launchQuickSearch(quickItem)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments.
        val args = FragmentArgs(requireArguments())
        channelId = args.channelId
        searchConfig = args.searchConfig
        enableOneIM = args.enableOneIM
        args.entry?.let { entry = it }
        // Replaces the view model's default config before any loadAssistItems call.
        searchConfig?.let {
            viewModel.replaceDefaultSearchConfig(
                SearchConfig.create(entry, it)
            )
        }
        // Runs only on first creation, so recreating the fragment from saved state does not launch
        // the quick search again.
        args.quickItem?.takeIf { savedInstanceState == null }?.let {
            launchQuickSearch(it)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater with the TDS-styled context, so every view inflated here picks up
        // that theme.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the items each time the fragment is shown again after being hidden.
        if (!hidden) {
            viewModel.loadAssistItems(enableQuickSearch, entry, enableOneIM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inflated again on each view creation, because every new binding holds a fresh ViewStub.
        loadingView = binding.tdsSearchAssistLoadingViewStub.inflate()
        loadingView.visibility = View.VISIBLE
        // The load starts before the adapter is attached. Its results arrive through the
        // searchAssistItems observer below.
        viewModel.loadAssistItems(enableQuickSearch, entry, enableOneIM)
        recyclerView = binding.tdsSearchRecyclerView
        recyclerView.adapter = adapter
        // With no item animator, submitted lists and payload updates redraw in place.
        recyclerView.itemAnimator = null

        // Listeners are matched by holder class. The quick-search one is registered with childOf,
        // and its handler reads the clicked view's tag.
        adapter.eventHub {
            setOnClickListener(SearchHistoryViewHolder::class.java, onHistoryItemClicked)
            setOnClickListener(childOf(QuickSearchViewHolder::class.java), onQuickItemClicked)
            setOnClickListener(BizConnectRecommendViewHolder::class.java, onBizConnectItemClicked)
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // Replaced on every view creation, so the view model holds the handler from the current
        // fragment.
        viewModel.showToastHandler = showToastHandler

        // The first emission hides the loading view; later emissions only replace the list.
        viewModel.searchAssistItems.observe(viewLifecycleOwner) { list ->
            loadingView.visibility = View.GONE
            adapter.submitList(list)
        }

        viewModel.keywordEvent.observe(viewLifecycleOwner, keywordObserver)
        viewModel.addFriendResult.observe(viewLifecycleOwner) { friend ->
            // Update status of biz connect page.
            val index: Int = adapter.currentList.indexOfFirst { item ->
                item is SearchAssistItem.BizConnect && item.entityId == friend.targetId
            }
            // The index is -1 when no BizConnect row matches the new friend. Otherwise only that
            // row is rebound, through the payload.
            if (index != -1) {
                adapter.notifyItemChanged(index, UpdateFriendStatusPayload(isFriend = true))
            }
        }

        // The dispatcher may be null, in which case back presses are not intercepted here. The
        // callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        viewModel.searchBarBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Pops the back stack to the entry tagged pop_back_tag_close_search_page,
                    // which closes the search page.
                    findNavController().popBackStack("pop_back_tag_close_search_page")
                }
            }
        )
    }

    /**
     * Takes effect on the next loadAssistItems call; the current list is not reloaded.
     */
    fun enableQuickSearch(enable: Boolean) {
        enableQuickSearch = enable
    }

    private fun deleteHistory(keyword: String) {
        viewModel.deleteHistory(keyword)
    }

    private fun hideSoftInput() {
        // Does nothing while no view exists, for example before onViewCreated.
        view?.let { KeyboardUtils.hideSoftInput(it) }
    }

    private fun launchMediaSearchFragment(searchType: TDSMessageType, channelId: String?) {
        // The media results open as a dialog in the child fragment manager, and they get this
        // fragment's channelId, which may be null.
        val mediaSearchFragment = MediaSearchResultFragment()
        mediaSearchFragment.arguments = MediaSearchResultFragment.FragmentArgs().apply {
            this.channelId = channelId
            type = searchType
        }.bundle
        mediaSearchFragment.show(childFragmentManager, "MediaSearchResultFragment")
    }

    private fun launchQuickSearch(type: SearchAssistItem.Quick.QuickItem) {
        // The when is an expression. Each branch launches its screen, then yields the type value
        // that gets logged, so logging happens after the launch.
        tracker.logSearchHotKey(
            when (type) {
                SearchAssistItem.Quick.QuickItem.BizConnect -> {
                    launchQuickSearchResultFragment(SearchResultTab.BizConnect())
                    TDSMessageType.BIZCONNECT.value
                }
                SearchAssistItem.Quick.QuickItem.Image -> {
                    val searchType = TDSMessageType.IMAGE
                    launchMediaSearchFragment(searchType, channelId)
                    searchType.value
                }
                SearchAssistItem.Quick.QuickItem.Listing -> {
                    launchQuickSearchResultFragment(SearchResultTab.Listing())
                    TDSMessageType.LISTING.value
                }
                SearchAssistItem.Quick.QuickItem.Order -> {
                    launchQuickSearchResultFragment(SearchResultTab.Order())
                    TDSMessageType.ORDER.value
                }
                SearchAssistItem.Quick.QuickItem.Video -> {
                    val searchType = TDSMessageType.VIDEO
                    launchMediaSearchFragment(searchType, channelId)
                    searchType.value
                }
            }
        )
    }

    private fun launchQuickSearchResultFragment(launchTab: SearchResultTab) {
        // launchWhenStarted waits until the fragment is started, so a call made from onCreate runs
        // only once the view exists.
        lifecycleScope.launchWhenStarted {
            hideSoftInput()
            updateSearchBarStyle(launchTab)
            // Re-sends the current search bar text so that the search runs again under the new
            // category.
            viewModel.updateKeywordEvent(viewModel.searchBarText, true)
        }
    }

    private fun updateSearchBarStyle(launchTab: SearchResultTab) {
        // Listing, Order and BizConnect tabs get their own hint; any other tab gets an empty hint.
        val hint = when (launchTab) {
            is SearchResultTab.Listing -> R.string.tds_search_bar_listing_hint
            is SearchResultTab.Order -> R.string.tds_search_bar_order_hint
            is SearchResultTab.BizConnect -> R.string.tds_search_bar_biz_connect_hint
            else -> null
        }?.run { string(this) } ?: ""

        // Puts the search bar into category mode with the tab's title, the hint and the tab.
        viewModel.updateSearchBarDisplayMode(
            SearchBarView.DisplayMode.Category(
                categoryName = launchTab.title,
                hint = hint,
                tab = launchTab
            )
        )
    }

    /**
     * Must be called before a user without a profile taps add friend, because searchDelegate is
     * lateinit and reading it unset throws.
     */
    fun setSearchDelegate(delegate: TDSSearchDelegate) {
        this.searchDelegate = delegate
    }

    /**
     * Each property reads from and writes to the wrapped bundle. The same class both builds the
     * arguments and reads them back in onCreate.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var entry: SearchEntry? by ParcelableArg()
        var searchConfig: TDSSearchConfig? by ParcelableArg()
        var enableOneIM: Boolean by BooleanArg()
        var quickItem: SearchAssistItem.Quick.QuickItem? by ParcelableArg()
    }
}

/*
 * Shows one tab of search results in a RecyclerView, taking its channel, category, tab and entry
 * point from the fragment arguments. Results come from a SearchResultViewModel owned by this
 * fragment and built from those arguments. A SearchViewModel shared with the grandparent fragment
 * delivers keyword events, add-friend results and the toast handler. Row clicks become fragment
 * results: a navigate request under the entry's request key, or a tab switch under
 * REQUEST_KEY_SELECT_TAB. The "All" tab shows dividers and no paging, while every other tab loads
 * more results as the list scrolls. setSearchResultDelegate must be called before any click can
 * reach the login-required path.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateCardItemFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentSearchResultPagerBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultBizConnectViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultCardViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultListingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultOrderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultTextViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.SearchTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

internal class SearchResultPagerFragment : Fragment(R.layout.tds_fragment_search_result_pager) {

    /**
     * Filled from the arguments in onViewCreated; the view model factory reads it together with
     * channelType and currentTab.
     */
    private var channelId: String? = null
    private var channelType: TDSChannelType? = null
    private var categoryId: String? = null
    /**
     * Must be set before viewModel is first touched, because the factory reads it; calling
     * updateSearchKeyword or clearSearchResult before onViewCreated would throw.
     */
    private lateinit var currentTab: SearchResultTab
    private lateinit var searchDelegate: TDSSearchDelegate
    private lateinit var entry: SearchEntry
    /**
     * Remembered from the last keyword event that opened the result page, so a recreated view can
     * hand it back to the shared view model.
     */
    private var keyword: String? = null
    private var enableOneIM: Boolean = false

    private val binding by viewBinding(TdsFragmentSearchResultPagerBinding::bind)

    /**
     * Built with the fragment lifecycle rather than the view lifecycle, so it lives as long as
     * this fragment instance.
     */
    private val tracker = SearchTracker(lifecycle)
    private val telemetryTracker = TelemetryTracker()

    /**
     * Scoped to the grandparent fragment, so every result page under the same search screen shares
     * one instance, along with its keyword and friend events.
     */
    private val searchViewModel by viewModels<SearchViewModel>(ownerProducer = {
        requireParentFragment().requireParentFragment()
    })
    /**
     * The factory runs lazily on first access, so the tab, channel and tracker it captures are
     * whatever the fields hold at that moment.
     */
    private val viewModel by viewModels<SearchResultViewModel>(
        ownerProducer = { this@SearchResultPagerFragment },
        factoryProducer = { SearchResultViewModelFactory(currentTab, channelId, channelType, telemetryTracker) }
    )

    /**
     * A fragment field, so the same adapter and its list are reattached when the view is
     * recreated.
     */
    private val adapter: SearchResultAdapter by lazy { SearchResultAdapter() }

    /**
     * Clones the inflater onto the TDS-styled context, so views inflated for this fragment resolve
     * the library's theme attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without a bundle.
        val args = FragmentArgs(requireArguments())
        args.let {
            channelId = it.channelId
            channelType = it.channelType
            // The sentinel "all" category is turned into null, so queries and paging for it carry
            // no category filter.
            categoryId = it.categoryId.takeIf { categoryId -> categoryId != "discover_popular_category_all" }
            // requireNotNull throws IllegalArgumentException when the tab or entry argument is
            // missing.
            currentTab = requireNotNull(it.currentTab)
            entry = requireNotNull(it.entry)
            enableOneIM = it.enableOneIM
        }

        // The same layout manager instance is handed to PreloadTrigger, which reads scroll
        // positions from it.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.tdsSearchResultPagerRecyclerview.apply {
            this.layoutManager = layoutManager
            this.adapter = this@SearchResultPagerFragment.adapter

            // The "All" tab gets a themed background and a 12dp gap between items but no scroll
            // listener, so it never loads further pages.
            if (currentTab is SearchResultTab.All) {
                setBackgroundColor(themedContext.value.getStyledAttrs().getColor(R.attr.tdsSingleLinePrimary))
                addItemDecoration(
                    LinearItemDecoration(
                        context = this@SearchResultPagerFragment.context,
                        dividerSizeRes = R.dimen.tds_common_space_12,
                        dividerPosition = LinearItemDecoration.MIDDLE,
                        orientation = RecyclerView.VERTICAL
                    )
                )
            }
            else {
                // Paging passes the filtered categoryId, so under the "all" category each extra
                // page is requested with null.
                addOnScrollListener(
                    PreloadTrigger(layoutManager, this@SearchResultPagerFragment.adapter) {
                        viewModel.loadMoreResult(categoryId)
                    }
                )
            }
        }
        // Card rows are routed to the show-more handler; text, listing, order and BizConnect rows
        // share onItemClicked, which branches on the clicked view id.
        adapter.eventHub {
            setOnClickListener(SearchResultCardViewHolder::class.java, onCardItemClicked)
            setOnClickListener(SearchResultTextViewHolder::class.java, onItemClicked)
            setOnClickListener(SearchResultListingViewHolder::class.java, onItemClicked)
            setOnClickListener(SearchResultOrderViewHolder::class.java, onItemClicked)
            setOnClickListener(SearchResultBizConnectViewHolder::class.java, onItemClicked)
        }
        // The loading view is inflated once per view creation and after that only its visibility
        // is toggled.
        val loadingView = binding.tdsSearchResultLoadingViewStub.inflate()

        viewModel.run {
            showLoading.observe(viewLifecycleOwner) {
                loadingView.isVisible = it
            }
            searchResultItemList.observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }
            showEmptyView.observe(viewLifecycleOwner) {
                binding.tdsSearchEmptyView.isVisible = it
            }
        }

        searchViewModel.run {
            // Installs this page's toast handler on the shared view model; the page that created
            // its view last wins until onDestroyView undoes it.
            this.showToastHandler = this@SearchResultPagerFragment.showToastHandler
            keywordEvent.observe(viewLifecycleOwner, keywordObserver)
            addFriendResult.observe(viewLifecycleOwner) {
                // A friend result updates rows in place with partial payloads rather than
                // resubmitting the list.
                val currentList = adapter.currentList
                // find BizConnect item by the friend's targetId
                val bizModelIndex = currentList.indexOfFirst { item -> (item is SearchResultItem.BizConnect) && (item.entityId == it.targetId) }
                // With no matching BizConnect row, every Card row is notified with the target id,
                // for example rows 0 and 2 in a list of Card, Text, Card, and each card holder
                // decides what to update.
                if (bizModelIndex == -1) {
                    currentList.forEachIndexed { index, searchResultItem ->
                        if (searchResultItem is SearchResultItem.Card) {
                            adapter.notifyItemChanged(
                                index,
                                UpdateCardItemFriendStatusPayload(true, it.targetId)
                            )
                        }
                    }
                }
                else {
                    // A matching BizConnect row is the only row notified, and it is marked as a
                    // friend.
                    adapter.notifyItemChanged(
                        bizModelIndex,
                        UpdateFriendStatusPayload(isFriend = true)
                    )
                }
            }
        }

        // Non-null only after an earlier keyword event in this fragment instance, so a first
        // creation skips this step.
        keyword?.let {
            searchViewModel.updateKeywordEvent(it)
        }

        // Checks the raw argument but loads with the filtered field, so the "all" category still
        // triggers a category load with a null id.
        args.categoryId?.let {
            loadSearchResultByCategoryId(categoryId)

            // Category mode replaces the empty-view text with the category-specific no-result
            // message.
            binding.tdsSearchEmptyView.setDescription(
                string(R.string.tds_search_no_result_category)
            )
        }
    }

    override fun onDestroyView() {
        // Identity check, so a newer page's handler is not cleared. The no-op keeps the shared
        // view model from holding a lambda that captures this fragment.
        if (searchViewModel.showToastHandler === showToastHandler) {
            searchViewModel.showToastHandler = { _: String?, _: TDSToastType -> }
        }
        super.onDestroyView()
    }

    fun setSearchResultDelegate(delegate: TDSSearchDelegate) {
        searchDelegate = delegate
    }

    /**
     * Unlike keywordObserver, this query does not pass enableOneIM.
     */
    fun updateSearchKeyword(keyword: String) {
        viewModel.clearSearchResult()
        viewModel.query(keyword)
    }

    fun clearSearchResult() {
        viewModel.clearSearchResult()
    }

    private fun loadSearchResultByCategoryId(categoryId: String?) {
        viewModel.clearSearchResult()
        viewModel.queryCategory(categoryId)
    }

    /**
     * Only the show-more view reacts. The card type is mapped to a tab, and a type fromTitle
     * cannot map is ignored.
     */
    private val onCardItemClicked = OnViewHolderClickListener { event ->
        val cardItem: SearchResultItem.Card = event.holder.configuration.data as? SearchResultItem.Card ?: return@OnViewHolderClickListener
        when (event.view.id) {
            R.id.tds_search_result_card_show_more -> {
                val tab = SearchResultTab.fromTitle(cardItem.type) ?: return@OnViewHolderClickListener
                // The tab travels back in a bundle so the parent can switch to that tab.
                this@SearchResultPagerFragment.setFragmentResult(REQUEST_KEY_SELECT_TAB, SelectTabResultArgs().apply {
                    this.tab = tab
                }.bundle)
            }
            else -> {}
        }
    }

    private val onItemClicked = OnViewHolderClickListener { event ->
        when (event.view.id) {
            // The add-friend button needs a signed-in user before anything else happens, and it
            // only acts on BizConnect holders.
            R.id.tds_btn_add_friend -> {
                if (!UserProfileRegistry.hasUserProfile()) {
                    searchDelegate.onLoginRequired()
                    return@OnViewHolderClickListener
                }

                val holder = event.holder as? SearchResultBizConnectViewHolder ?: return@OnViewHolderClickListener

                // In the selected state the button opens the BizConnect message instead of sending
                // a friend request.
                if (holder.isButtonSelected()) {
                    val item = event.holder.configuration.data as? SearchResultItem ?: return@OnViewHolderClickListener
                    this@SearchResultPagerFragment.setFragmentResult(
                        entry.requestKey,
                        NavigateSearchResultArgs().apply {
                            config = NavigateSearchResultConfig(
                                keyword = viewModel.keyword.orEmpty(),
                                channelId = item.channelId,
                                msgType = TDSMessageType.BIZCONNECT,
                                msgId = item.messageId,
                            )
                        }.bundle
                    )
                }
                else if (UserProfileRegistry.isViewAsBizConnect()) {
                    TDSEnvironment.showToast(
                        TDSToastType.NORMAL,
                        string(R.string.tds_channel_list_biz_connect_b2b_add_friend_reject),
                        view as ViewGroup
                    )
                }
                else {
                    // Only the request is sent here; the outcome comes back through
                    // addFriendResult, which updates the row.
                    val item = event.holder.configuration.data as? SearchResultItem.BizConnect ?: return@OnViewHolderClickListener
                    searchViewModel.addFriend(item.entityId)
                }

                // Logged after any of the three branches, but not when an earlier check returned.
                tracker.logSearchResultClick(
                    TrackSection.Srp.i13nValue,
                    TrackTargetType.Biz.i13nValue,
                    event.view.tag.toString()
                )

            }
            else -> {
                // Guests may open BizConnect rows only, in preview mode. With no profile, a Text
                // row asks for login, while a BizConnect row navigates with isPreviewMode true.
                val item = event.holder.configuration.data as? SearchResultItem ?: return@OnViewHolderClickListener
                val hasUserProfile = UserProfileRegistry.hasUserProfile()
                val isBizConnect = item is SearchResultItem.BizConnect
                if (!hasUserProfile && !isBizConnect) {
                    searchDelegate.onLoginRequired()
                    return@OnViewHolderClickListener
                }

                val messageType = when (item) {
                    is SearchResultItem.Text -> TDSMessageType.TEXT
                    is SearchResultItem.Listing -> TDSMessageType.LISTING
                    is SearchResultItem.Order -> TDSMessageType.ORDER
                    else -> {
                        // Any other item type, such as a Card, returns without navigating or
                        // logging.
                        if (!isBizConnect) return@OnViewHolderClickListener
                        TDSMessageType.BIZCONNECT
                    }
                }

                this@SearchResultPagerFragment.setFragmentResult(
                    entry.requestKey,
                    NavigateSearchResultArgs().apply {
                        config = NavigateSearchResultConfig(
                            keyword = viewModel.keyword.orEmpty(),
                            channelId = item.channelId,
                            msgType = messageType,
                            msgId = item.messageId,
                            isPreviewMode = isBizConnect && !hasUserProfile
                        )
                    }.bundle
                )

                // When search was opened from a channel, the stack is popped back to the tagged
                // destination so the search page closes after navigating.
                if (entry == SearchEntry.Channel) {
                    findNavController().popBackStack("pop_back_tag_close_search_page")
                }

                tracker.logSearchResultClick(
                    TrackSection.Srp.i13nValue,
                    messageType.value
                )
            }
        }
    }

    /**
     * Ignores null or empty messages and skips the toast when the view is already gone.
     */
    private val showToastHandler = { msg: String?, type: TDSToastType ->
        msg?.takeIf { it.isNotEmpty() }?.let {
            TDSEnvironment.showToast(
                type,
                it,
                view as? ViewGroup ?: return@let
            )
        }
        Unit
    }

    /**
     * Only events flagged for the result page start a query, and only those update the remembered
     * keyword.
     */
    private val keywordObserver = Observer<SearchViewModel.UpdateKeywordEvent> { keywordEvent ->
        if (keywordEvent.navigateToResultPage) {
            viewModel.query(keywordEvent.keyword, enableOneIM)
            keyword = keywordEvent.keyword
        }
    }

    companion object {
        /**
         * Tag used to identify this fragment.
         */
        internal const val TAG = "SearchResultPagerFragment"
        /**
         * Key under which the selected tab is returned to the parent.
         */
        internal const val REQUEST_KEY_SELECT_TAB = "REQUEST_KEY_SELECT_TAB"
    }

    /**
     * Each property is stored in and read from the wrapped bundle through its delegate, so the
     * same class both writes and reads the arguments.
     */
    internal class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var channelType: TDSChannelType? by ParcelableArg()
        var categoryId: String? by StringArg()
        var currentTab: SearchResultTab? by ParcelableArg()
        var entry: SearchEntry? by ParcelableArg()
        var enableOneIM: Boolean by BooleanArg()
    }

    /**
     * Result bundle for the show-more click, holding the tab to switch to.
     */
    internal class SelectTabResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var tab: SearchResultTab? by ParcelableArg()
    }

}

/*
 * Shows a paged list of search results for a keyword, fed by a SearchResultViewModel whose item
 * list, empty flag and loading flag drive the RecyclerView, empty view and loading view. Keyword
 * changes arrive through a SearchViewModel shared with the parent fragment. The fragment also uses
 * that model as a stack of earlier keywords: it pushes its keyword when hidden, and each back
 * press pops one record and runs that query again, until the stack is empty and the search page
 * closes. Tapping a result or its add-friend button either posts a navigation config as a fragment
 * result under the entry's request key or calls the search delegate to ask for login.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentQuickSearchResultBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultBizConnectViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultListingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultOrderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultTextViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.SearchResultRecord
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult
import com.yahoo.mobile.client.android.tripledots.utils.tint

class QuickSearchResultFragment : Fragment(R.layout.tds_fragment_quick_search_result) {

    private val binding by viewBinding(TdsFragmentQuickSearchResultBinding::bind)

    private val telemetryTracker = TelemetryTracker()
    private var channelId: String? = null
    private var channelType: TDSChannelType? = null
    private lateinit var tab: SearchResultTab
    private var keyword: String? = null
    /**
     * The factory reads tab, channelId and channelType lazily on first access, so the view model
     * must not be touched before onCreate has set the lateinit tab.
     */
    private val viewModel: SearchResultViewModel by viewModels {
        SearchResultViewModelFactory(tab, channelId, channelType, telemetryTracker)
    }
    private var headerTitle: String? = null
    /**
     * Scoped to the parent fragment so keyword events, the record stack, add-friend results and
     * the toast handler are shared with sibling fragments under the same parent.
     */
    private val searchViewModel by viewModels<SearchViewModel>(::requireParentFragment)
    private lateinit var entry: SearchEntry

    private lateinit var searchDelegate: TDSSearchDelegate

    /**
     * Only events flagged navigateToResultPage run a query; the list is cleared first so results
     * for the old keyword are not shown while the new query loads.
     */
    private val keywordObserver = Observer<SearchViewModel.UpdateKeywordEvent> {
        if (it.navigateToResultPage) {
            adapter.submitList(listOf())
            viewModel.query(it.keyword)
            keyword = it.keyword
        }
    }

    /**
     * Starts enabled; onHiddenChanged turns it off while the fragment is hidden so a hidden page
     * does not take back presses.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A null record means no earlier keyword is stored, so the whole search page is popped
            // by its back-stack tag; otherwise the popped keyword is restored, queried again and
            // sent back to the search bar.
            val record = searchViewModel.popSearchResultRecord()
            if (record == null) {
                findNavController().popBackStack("pop_back_tag_close_search_page")
            } else {
                keyword = record.keyword
                adapter.submitList(listOf())
                viewModel.query(record.keyword)
                searchViewModel.updateKeywordEvent(record.keyword)
            }
        }
    }

    private lateinit var adapter: SearchResultAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tab and entry are required: a missing tab throws IllegalStateException and a missing
        // entry throws IllegalArgumentException, both during creation.
        val args = FragmentArgs(requireArguments())
        channelId = args.channelId
        channelType = args.channelType
        tab = checkNotNull(args.tab) { "tab is missing" }
        keyword = args.keyword
        headerTitle = args.headerTitle
        entry = requireNotNull(args.entry)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflating with a TDS-styled context lets the layout resolve TDS theme attributes such as
        // tdsTextPrimary.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // A null keyword is stored as an empty string, so a later back press re-queries with
            // "" rather than skipping the record.
            searchViewModel.pushSearchResultRecord(SearchResultRecord(keyword ?: "", null))
            onBackPressedCallback.isEnabled = false
        } else {
            onBackPressedCallback.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Local copy so the null checks below can smart-cast the property.
        val headerTitle = headerTitle
        binding.tdsToolbar.apply {
            val showHeader = headerTitle != null
            visibility = if (showHeader) View.VISIBLE else View.GONE
            title = headerTitle
            val iconColor = requireThemedContext().getStyledAttrs().getColor(R.attr.tdsTextPrimary)
            // The close icon is always tinted, but its click listener is attached only when the
            // header is shown.
            navigationIcon = drawable(R.drawable.fuji_button_close).tint(iconColor)
            if (showHeader) {
                setNavigationOnClickListener(::onBackClicked)
            }
        }

        binding.tdsSearchResult.apply {
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            this.layoutManager = layoutManager
            // Sets both the RecyclerView's adapter and the fragment's adapter field; the field
            // must be set here because the observers and eventHub below use it.
            adapter = SearchResultAdapter().apply { this@QuickSearchResultFragment.adapter = this }
            viewModel.searchResultItemList.observe(viewLifecycleOwner, ::updateSearchResults)
            viewModel.showEmptyView.observe(viewLifecycleOwner, ::updateEmptyVisibility)
            searchViewModel.addFriendResult.observe(viewLifecycleOwner, ::onAddFriendResult)
            this@QuickSearchResultFragment.adapter.eventHub {
                setOnClickListener(SearchResultTextViewHolder::class.java, onSearchItemClicked)
                setOnClickListener(SearchResultListingViewHolder::class.java, onSearchItemClicked)
                setOnClickListener(SearchResultOrderViewHolder::class.java, onSearchItemClicked)
                setOnClickListener(SearchResultBizConnectViewHolder::class.java, onSearchItemClicked)
            }

            // The stubbed loading view is inflated on each view creation and then only shown or
            // hidden by showLoading.
            val loadingView = binding.tdsChannelLoadingViewStub.inflate()
            viewModel.showLoading.observe(viewLifecycleOwner, loadingView::setLoadingVisibility)

            // Paging: when PreloadTrigger fires during scrolling, the view model is asked for the
            // next page of the current query.
            addOnScrollListener(PreloadTrigger(layoutManager, this@QuickSearchResultFragment.adapter) { viewModel.loadMoreResult() })
        }

        // Runs the first query from the keyword passed in the arguments; with no keyword the list
        // stays empty until a keyword event arrives.
        if (keyword != null) {
            viewModel.query(keyword!!)
        }

        searchViewModel.keywordEvent.observe(viewLifecycleOwner, keywordObserver)

        // Without a header the toolbar has no close action, so back presses are handled by the callback.
        if (headerTitle == null) {
            findNavController().onBackPressedDispatcher.addCallback(onBackPressedCallback)
            // The same callback may also be registered on the search bar's dispatcher when one
            // exists; remove() in onDestroyView detaches it from both.
            searchViewModel.searchBarBackPressedDispatcher?.addCallback(onBackPressedCallback)
        }
        // Lets the shared view model show toasts through this fragment's view.
        searchViewModel.showToastHandler = showToastHandler
    }

    override fun onDestroyView() {
        // Removed with the view so a destroyed view's callback no longer takes back presses.
        onBackPressedCallback.remove()
        super.onDestroyView()
    }

    private fun onBackClicked(view: View) {
        findNavController().popBackStack()
    }

    private fun updateSearchResults(list: List<SearchResultItem>?) = adapter.submitList(list)

    private fun updateEmptyVisibility(showEmptyView: Boolean) {
        binding.tdsSearchEmptyView.isVisible = showEmptyView
    }

    private fun onAddFriendResult(addFriendResult: TDSBizConnectFriend) {
        // Matches the first BizConnect row whose entityId equals the friend's targetId, then sends
        // a payload for a partial rebind instead of a full redraw; a result for a row not in the
        // current list is ignored.
        val position = adapter.currentList.indexOfFirst { item -> item is SearchResultItem.BizConnect && item.entityId == addFriendResult.targetId }
        if (position != -1) {
            adapter.notifyItemChanged(position, UpdateFriendStatusPayload(isFriend = true))
        }
    }

    /**
     * Add-friend button taps are handled only for BizConnect holders: a selected button posts a
     * BIZCONNECT result for that message, a BizConnect-view user gets a reject toast, and anyone
     * else sends a friend request for the row's entity. Taps elsewhere map the row type to a
     * message type and post the same kind of result. Without a user profile both paths ask the
     * delegate for login.
     */
    private val onSearchItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.tds_btn_add_friend) {
                if (UserProfileRegistry.hasUserProfile()) {
                    val holder = event.holder
                    if (holder is SearchResultBizConnectViewHolder) {
                        if (holder.isButtonSelected()) {
                            // Rows whose data is not a SearchResultItem are ignored without any
                            // feedback.
                            val item = event.holder.configuration.data as? SearchResultItem ?: return
                            val args = NavigateSearchResultArgs().apply {
                                config = NavigateSearchResultConfig(
                                    keyword = keyword ?: "",
                                    channelId = item.channelId,
                                    msgType = TDSMessageType.BIZCONNECT,
                                    msgId = item.messageId
                                )
                            }
                            setFragmentResult(entry.requestKey, args.bundle)
                        } else if (UserProfileRegistry.isViewAsBizConnect()) {
                            TDSEnvironment.showToast(TDSToastType.NORMAL, string(R.string.tds_channel_list_biz_connect_b2b_add_friend_reject), view as ViewGroup)
                        } else {
                            // Only BizConnect rows carry the entityId needed by addFriend; any
                            // other data ends the click with no action.
                            when (val item = event.holder.configuration.data) {
                                is SearchResultItem.BizConnect -> searchViewModel.addFriend(item.entityId)
                                else -> return
                            }
                        }
                    }
                } else {
                    searchDelegate.onLoginRequired()
                }
            } else {
                if (UserProfileRegistry.hasUserProfile()) {
                    val item = event.holder.configuration.data as? SearchResultItem ?: return
                    // For example, a tapped Order row posts msgType ORDER together with the row's
                    // channelId and messageId; an unknown row type posts nothing.
                    val messageType = when (item) {
                        is SearchResultItem.Text -> TDSMessageType.TEXT
                        is SearchResultItem.Listing -> TDSMessageType.LISTING
                        is SearchResultItem.Order -> TDSMessageType.ORDER
                        is SearchResultItem.BizConnect -> TDSMessageType.BIZCONNECT
                        else -> return
                    }
                    val args = NavigateSearchResultArgs().apply {
                        config = NavigateSearchResultConfig(
                            keyword = keyword ?: "",
                            channelId = item.channelId,
                            msgType = messageType,
                            msgId = item.messageId
                        )
                    }
                    setFragmentResult(entry.requestKey, args.bundle)
                    // Only a search opened from a channel closes itself after posting the result;
                    // for other entries, navigation is left to whoever receives the result.
                    if (entry == SearchEntry.Channel) {
                        findNavController().popBackStack("pop_back_tag_close_search_page")
                    }
                } else {
                    searchDelegate.onLoginRequired()
                }
            }
        }
    }

    /**
     * Null or empty messages are dropped, so the model can send one without checking it first; the
     * fragment's root view is cast to ViewGroup to anchor the toast.
     */
    private val showToastHandler: (String?, TDSToastType) -> Unit = { message, type ->
        val messageNotEmpty = message?.takeIf { it.isNotEmpty() }
        messageNotEmpty?.let { TDSEnvironment.showToast(type, it, view as ViewGroup) }
    }

    /**
     * Must be called before any tap reaches the login-required branch, since searchDelegate is
     * lateinit.
     */
    fun setSearchDelegate(delegate: TDSSearchDelegate) {
        searchDelegate = delegate
    }

    companion object {
        const val TAG = "QuickSearchResultFragment"
    }

    /**
     * Each property reads and writes its own entry in the wrapped bundle through a delegate; the
     * default empty bundle allows building arguments from scratch.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var channelType: TDSChannelType? by ParcelableArg()
        var tab: SearchResultTab? by ParcelableArg()
        var keyword: String? by StringArg()
        var headerTitle: String? by StringArg()
        var entry: SearchEntry? by ParcelableArg()
    }
}

/**
 * Declared as a View extension so it can be passed as a method reference to the showLoading
 * observer.
 */
private fun View.setLoadingVisibility(showLoading: Boolean) {
    isVisible = showLoading
}

/*
 * Shows the user's followed entities in a paged list with pull-to-refresh, in a follow-button or
 * bell-button row style. A view model built for TV channels, content providers and CAP_TERM
 * publishes the list and a loading state; the fragment submits the list to the adapter and
 * switches between loader, empty view and list for each state. Setup order matters: the page type
 * is read first, then views and adapter are built, then observers attach, then the first page
 * loads. Scrolling near the end asks for more, and adapter callbacks log analytics, show toasts or
 * open an entity screen.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.myfollow.adapter.MyFollowAdapter
import com.yahoo.mobile.client.android.oldpilot.myfollow.adapter.MyFollowAdapterItem

class MyFollowFragment : Fragment() {
    /**
     * Chooses the row layout handed to the adapter; FOLLOW_BUTTON is also the fallback when no
     * page type was passed in.
     */
    enum class PageType(val itemLayoutId: Int) {
        FOLLOW_BUTTON(R.layout.entity_view_item_entity_list),
        BELL_BUTTON(R.layout.entity_view_item_entity_bell_list),
    }

    companion object {
        private const val ARG_PAGE_TYPE = "arg_page_type"

        /**
         * The enum goes into the arguments bundle, so the page type is restored when the system
         * recreates the fragment.
         */
        fun newInstance(pageType: PageType): MyFollowFragment {
            return MyFollowFragment().apply {
                arguments = bundleOf(ARG_PAGE_TYPE to pageType)
            }
        }

        /**
         * Number of rows still below the last visible one at which more are requested: with 30
         * items and last visible position 22, 30 - 22 = 8 triggers a load; at position 21 the gap
         * is 9 and nothing happens.
         */
        private const val LOAD_MORE_THRESHOLD: Int = 8
    }

    /**
     * Set in onViewCreated before initViews reads it for the adapter layout.
     */
    private lateinit var pageType: PageType
    private lateinit var loader: ProgressBar
    private lateinit var emptyView: ErrorEmptyView
    private lateinit var refresher: ABUSwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Obtained through the fragment's ViewModelProvider, so it is kept across configuration changes
     * and cleared with the fragment.
     */
    private val viewModel: MyFollowViewModel by viewModels {
        // The view model is created with these three follow types.
        MyFollowViewModelFactory(
            listOf(FollowType.TV_CHANNEL, FollowType.CONTENT_PROVIDER, FollowType.CAP_TERM)
        )
    }

    /**
     * Screen name and space id are shared by every subscribe event logged in logSubscribeEvent.
     */
    private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdMemberCenter
    private val screenName = Yi13nParam.SCREEN_NAME_MEMBER_CLASSIC

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.common_view_refresher_and_recyclerview, container, false)

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from an opened entity screen logs the view again.
        GoogleAnalyticsLogger.logScreenView("follow", GA4Params.PageType.MINIHOME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast means a missing or wrong-typed argument falls back to FOLLOW_BUTTON
        // instead of crashing.
        pageType = arguments?.get(ARG_PAGE_TYPE) as? PageType ?: PageType.FOLLOW_BUTTON

        // Views must exist before the observers run, since they cast recyclerView.adapter, and
        // before the first load reports a state.
        initViews(view)
        initViewModels()

        viewModel.loadFirstPage()
    }

    private fun initViewModels() {
        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed,
        // so they never touch views from an old view hierarchy.
        viewModel.list.observe(viewLifecycleOwner) {
            (recyclerView.adapter as MyFollowAdapter).submitList(it)
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            onLoadingStateChanged(it)
        }
    }

    /**
     * Maps a loading state to which of list, empty view, loader and swipe spinner are visible.
     */
    private fun onLoadingStateChanged(state: MyFollowViewModel.LoadingState?) {
        when (state) {
            MyFollowViewModel.LoadingState.NOT_LOGIN -> {
                updateEmptyViewForNoneLogIn()

                recyclerView.visibility = View.GONE
                refresher.isEnabled = false
                refresher.isRefreshing = false
                emptyView.visibility = View.VISIBLE
                loader.visibility = View.GONE
            }
            MyFollowViewModel.LoadingState.FIRST_LOADING -> {
                // With no rows yet, a full-screen loader is shown and pull-to-refresh is disabled;
                // with rows already shown, as after a pull-to-refresh, the list stays and the
                // swipe spinner runs.
                if (recyclerView.isEmpty()) {
                    refresher.isEnabled = false
                    refresher.isRefreshing = false
                    recyclerView.visibility = View.GONE
                    emptyView.visibility = View.GONE
                    loader.visibility = View.VISIBLE
                } else {
                    refresher.isEnabled = true
                    refresher.isRefreshing = true
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    loader.visibility = View.GONE
                }
            }
            // An error hides rows only when there were none, showing a retry empty view; existing
            // rows stay visible. A toast is shown either way, but only while the fragment still
            // has a context.
            MyFollowViewModel.LoadingState.FIRST_LOAD_ERROR -> {
                refresher.isRefreshing = false
                if (recyclerView.isEmpty()) {
                    updateEmptyViewForErrorContent()
                    refresher.isEnabled = false
                    recyclerView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                } else {
                    refresher.isEnabled = true
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                }
                loader.visibility = View.GONE

                context?.also {
                    showLoadingErrorMessage(it)
                }
            }
            MyFollowViewModel.LoadingState.LOADED -> {
                refresher.isRefreshing = false
                refresher.isEnabled = true
                // Decides from the view model's list value rather than the adapter count; a null
                // or empty list shows the no-follow empty view.
                if (viewModel.list.value.isNullOrEmpty()) {
                    updateEmptyViewForEmptyContent()
                    recyclerView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                }
                loader.visibility = View.GONE
            }
            // Paging states leave the current views as they are.
            null, MyFollowViewModel.LoadingState.LOADING_MORE, MyFollowViewModel.LoadingState.LOAD_MORE_ERROR -> Unit
        }
    }

    private fun initViews(root: View) {
        loader = root.findViewById(R.id.progressBar)
        emptyView = root.findViewById(R.id.errorView)

        refresher = root.findViewById(R.id.refresher)
        // Pull-to-refresh reloads from the first page.
        refresher.setOnRefreshListener {
            viewModel.loadFirstPage()
        }

        recyclerView = root.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter receives the row layout and the four callbacks below as function references.
        recyclerView.adapter = MyFollowAdapter(
            pageType.itemLayoutId,
            ::onItemClicked,
            ::onFollowButtonClicked,
            ::onBellButtonClicked,
            ::onNotificationFrequencySelected
        )
        recyclerView.setBackgroundResource(R.color.common_background_level_1_color)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only when scrolling stops, and not when the first row is visible, so a
                // list still shown from its top never asks for more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() != 0) {
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        val bottomPosition = recyclerView.adapter!!.itemCount
                        if (bottomPosition - lastVisibleItemPosition <= LOAD_MORE_THRESHOLD) {
                            viewModel.requestLoadMore()
                        }
                    }
                }
            }
        })
    }

    private fun isConnected(): Boolean = ConnectivityUtil.isConnected()

    /**
     * A missing adapter counts as empty.
     */
    private fun RecyclerView.isEmpty(): Boolean = (adapter?.itemCount ?: 0) == 0

    /**
     * Builds the event parameters from the item; the "sec" key is added only when a notification
     * frequency was chosen.
     */
    private fun logSubscribeEvent(eventName: String, item: MyFollowAdapterItem, selectedFrequency: NotificationFrequency?) {
        val fp: MutableMap<String, String> = HashMap()
        fp[Yi13nParam.SCREEN_NAME] = screenName
        fp[Yi13nParam.TITLE] = item.name
        fp[Yi13nParam.PSTAID] = item.id
        fp[Yi13nParam.TYPE] = item.type.value

        if (selectedFrequency != null) {
            fp["sec"] = selectedFrequency.name
        }

        Yi13nUtil.logEvent(eventName, spaceId, fp)
    }

    ////  Actions from fragment or adapter

    fun onFollowButtonClicked(
        context: Context,
        position: Int,
        item: MyFollowAdapterItem,
        latestState: FollowState,
        isUpdatedSuccess: Boolean,
    ) {
        // Shows the toast that comes from the resulting follow state, then a second toast built
        // from that state and the success flag.
        latestState.showToastMessage(context)
        showFollowActionHandledToast(context, latestState, isUpdatedSuccess, false)
    }

    fun onBellButtonClicked(context: Context, position: Int, item: MyFollowAdapterItem) {
        // Event - Click subscribe button
        logSubscribeEvent(Yi13nParam.EVENT_SUBSCRIBE_CLICK, item, null)
    }

    /**
     * Opens an entity screen for a row, using the item's id and the type's value.
     */
    fun onItemClicked(context: Context, position: Int, item: MyFollowAdapterItem) {
        val type = item.type

        // only open entities with a valid uuid and type
        if (item.id.isNotEmpty() && type.value.isNotEmpty()) {
            // Only TV channels and content providers open a screen; CAP_TERM and any other type do
            // nothing even with a valid id.
            when (type) {
                FollowType.TV_CHANNEL, FollowType.CONTENT_PROVIDER ->
                    context.startActivity(CommonModule.app.intentProvider.getEntityIntentForUuid(context, item.id, type.value))
                else -> Unit
            }
        }
    }

    /**
     * Logs the chosen frequency under the "sec" parameter through logSubscribeEvent.
     */
    fun onNotificationFrequencySelected(
        context: Context,
        position: Int,
        item: MyFollowAdapterItem,
        notificationFrequency: NotificationFrequency
    ) {
        // Event – Click subscribe options
        logSubscribeEvent(Yi13nParam.EVENT_SUBSCRIBE_FREQUENCY, item, notificationFrequency)
    }

    /**
     * The message depends on connectivity at the moment the error is shown: no network gives the
     * device message, otherwise the server error message.
     */
    private fun showLoadingErrorMessage(context: Context) {
        FujiToastUtils.showMessage(
            context.getString(
                if (!isConnected()) {
                    R.string.common_error_device_no_network
                } else {
                    R.string.common_error_server_go_wrong
                }
            ),
            ToastType.FAIL
        )
    }

    /**
     * Used when loading succeeded but the list is empty; this empty view has no action.
     */
    private fun updateEmptyViewForEmptyContent() {
        emptyView.setParams(ErrorEmptyView.Params(R.drawable.common_img_no_content,
                getString(R.string.entity_no_follow_title), false, null, null))
    }

    private fun updateEmptyViewForErrorContent() {
        // The retry action reloads from the first page, which goes through FIRST_LOADING again.
        emptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) {
            viewModel.loadFirstPage()
        })
    }

    private fun updateEmptyViewForNoneLogIn() {
        emptyView.setParams(ErrorEmptyView.NoLoginErrorParams(requireContext()) {
            // The empty view's action asks the account helper to start sign-in.
            AccountHelper.getInstance().requestLogIn()
        })
    }
}

/*
 * Shows the Following tab of the news stream. It supplies the stream adapter, impression logger,
 * view model and view ids to the StreamTabFragment base through its override hooks, and routes
 * item clicks to entity screens, the membership following list or a login request. Login state
 * reaches the view model from AccountHelper's current-account callback, which is registered once
 * the view is created and removed in onDestroyView. Widgets load whenever the tab becomes visible
 * and reload with isRefresh on refresh. newInstance packs tab id, index, space id and widgets into
 * the fragment's arguments through the base's putCommonArgs.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapterEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewslandStreamImpressionLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.model.FollowingItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

/**
 * The fragment that is in charge of showing Following tab, which shows following related items.
 */
@StabilityInferred(parameters = 0)
class FollowTabFragment : StreamTabFragment() {

    /**
     * Returns the same listener object that createNewslandStreamAdapter hands to the adapter, so
     * the base and the adapter share one click handler.
     */
    override fun getAdapterListener(): NewslandStreamAdapterEventListener = adapterListener

    /**
     * The adapter getter reads newslandStreamAdapter on each access, so the listener always sees
     * whatever adapter the base holds at call time.
     */
    private val adapterListener: NewslandStreamAdapterEventListener = object : NewslandStreamAdapterEventListener(this) {
        override val adapter: NewslandStreamAdapter
            get() = newslandStreamAdapter

        override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
            // The base handling runs first, then this tab's own handleItemClicked.
            super.onStreamItemClicked(item, streamContent)

            handleItemClicked(item, streamContent)
        }

        override fun onLoginClicked() {
            // The result of the login request comes back through accountListener, which calls
            // updateLoginStatus on a current-account change.
            accountHelper.requestLogIn()
        }

        override fun onFollowingItemClicked(item: FollowingItem) {
            // When the fragment is detached, context is null and the click is ignored. Otherwise
            // the entity screen is opened from the item's id and type.
            context?.let {
                val intent = CommonModule.app.intentProvider.getEntityIntentForUuid(it, item.id, item.type)
                activity?.startActivity(intent)
            }
        }


        override fun onFollowingItemMoreClicked() {
            // Returns early with no context, the same as the other click handlers.
            val context = context ?: return
            MembershipActivity.launchFollowingEntitiesWithFollowButton(context)
        }

        override fun onRecommendFollowingItemClicked(item: FollowingItem) {
            context?.let {
                val intent = CommonModule.app.intentProvider.getEntityIntentForUuid(it, item.id, item.type)
                activity?.startActivity(intent)
            }
        }
    }

    private val accountHelper: AccountHelper by lazy {
        AccountHelper.getInstance()
    }

    /**
     * Lazy, so the same instance is both added and removed. Only a current-account change triggers
     * work; every other callback is a no-op.
     */
    private val accountListener: AccountHelper.AccountsListener by lazy {
        object : AccountHelper.AccountsListener {
            override fun onCurrentAccountChange(accountInfo: AccountInfo?) {
                updateLoginStatus()
            }

            override fun onAccountSetsChange() { }
            override fun onCurrentAccountInfoChange(newInfo: AccountInfo) { }
            override fun onAccountActive(accountInfos: MutableCollection<AccountInfo>) { }
            override fun onAccountInActive(accountInfos: MutableCollection<AccountInfo>) { }
            override fun onAccountSignInFailed() { }
        }
    }

    override fun getRecyclerViewId(): Int = R.id.newsland_follow_tab_recycler_view

    override fun getSwipeRefreshViewId(): Int = R.id.newsland_follow_tab_swipe_refresh

    override fun getEmptyViewId(): Int = R.id.newsland_follow_tab_empty_view

    override fun getProgressBarViewId(): Int = R.id.newsland_follow_tab_progress_bar

    override fun createNewslandStreamImpressionLogger(): NewslandStreamImpressionLogger {
        // The sub-section is the one-based tab position; for example, tabIndex 0 gives "s1".
        val subSec = "s${tabIndex + 1}"
        return NewslandStreamImpressionLogger(
            recyclerView,
            viewModel,
            spaceId,
            "follow",
            subSec,
        )
    }

    override fun createNewslandStreamAdapter(): NewslandStreamAdapter {
        // This tab passes no Taboola ad provider and reuses the shared listener and video player
        // controller.
        return NewslandStreamAdapter(adapterListener, videoStreamPlayerController, tabSpaceId = spaceId, tabId = tabId, taboolaStreamAdProvider = null)
    }

    /**
     * ViewModel scoped to this fragment, created from the tab's widgets and index.
     */
    override val viewModel: FollowTabViewModel by viewModels {
        // The factory builds the view model from this tab's widgets and index and the Taboola
        // stream-unit category.
        FollowTabViewModel.Factory(widgets, tabIndex, TaboolaConfig.TABOOLA_CATEGORY_STREAM_UNIT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_newsland_follow_tab, container, false)
    }

    override fun doWhenViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first item gets the page top padding, later items get 20dp above them and 24dp on
        // each side, and middle spacing is supplied by middleStreamSpaceProvider.
        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                spacingOfFirstTop = pixelOffset(R.dimen.common_layer_1_page_top_padding),
                spacingOfOthersTop = getDpInt(20),
                spacingOfLeftRight = getDpInt(24),
                middleSpacingProvider = middleStreamSpaceProvider
            )
        )
        // Syncs login state first, so a change made while no view existed is picked up before
        // listening starts.
        updateLoginStatus()
        accountHelper.addAccountsListener(accountListener)
    }

    override fun onDestroyView() {
        // The listener is removed here, so account changes stop calling into the view model once
        // the view is torn down.
        accountHelper.removeAccountsListener(accountListener)
        super.onDestroyView()
    }

    override fun logScreen() {
        // Screen view
        Yi13nUtil.logScreenView(
            "newsland_screen",
            true,
            spaceId,
            mapOf(
                Yi13nParam.P_SEC to "newsland",
                Yi13nParam.P_SUBSEC to "follow"
            )
        )
        // Impressions are logged together with each screen view.
        impressionLogger.log(true)
        // Google analytics
        GoogleAnalyticsLogger.logScreenView("newsland_default_follow", GA4Params.PageType.HOME)
    }

    override fun refresh() {
        super.refresh()
        // Unlike the visibility-driven load, a refresh passes isRefresh = true.
        viewModel.loadInitWidgets(isRefresh = true)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // The load is requested each time the tab turns visible, not once at creation.
            viewModel.loadInitWidgets()
        }
    }

    fun updateLoginStatus() {
        viewModel.updateLoginStatus()
    }

    companion object {
        fun newInstance(
            tabId: String,
            tabIndex: Int,
            widgets: List<NewslandTab.Widget>,
            spaceId: Long
        ): FollowTabFragment {
            val args = bundleOf()

            // with(StreamTabFragment) brings the companion's putCommonArgs extension into scope
            // for the bundle.
            with(StreamTabFragment) { args.putCommonArgs(tabId, tabIndex, spaceId, widgets) }

            val followTabFragment = FollowTabFragment()
            followTabFragment.arguments = args

            return followTabFragment
        }
    }
}

/*
 * Shows a discount feed as a child tab of a parent host. The fragment reads a tab id, space id and
 * top padding from its arguments, then inflates a binding and wires a swipe-refresh layout,
 * progress bar, error view and a RecyclerView whose adapter renders the view model's stream.
 * Loading starts in onViewCreated through fetchData, which shows the loading state and asks the
 * view model to invalidate. Each list the stream emits goes to the adapter and switches the page
 * to the fetched or error/empty state. Resume and host visibility changes both drive screen-view
 * logging and the adapter's auto-swipe toggle.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.navigation.BackToTopHost
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentNewslandDiscountBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTab
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabHost
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabImpl
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NotifyUserAction
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.DiscountDataProvider
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.DiscountRepositoryImpl
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.DiscountYi13NSender
import com.yahoo.mobile.client.share.logging.Log

open class DiscountFragment : EdgeToEdgeFragment(), NewslandChildTab by NewslandChildTabImpl(), ContentScrolledInfoProvider {

    /**
     * These are the page states. onDisplayPageResultView first hides the progress bar and error
     * view, then shows only what the chosen state needs.
     */
    enum class PageResultViewType {
        PAGE_LOADING,
        PAGE_ERROR_EMPTY,
        PAGE_FETCHED
    }

    /**
     * Scoped to this fragment and created lazily on first access. It is built through the factory
     * over a repository that wraps the data provider.
     */
    private val discountViewModel: DiscountViewModel by viewModels {
        DiscountViewModelFactory(
            DiscountRepositoryImpl(DiscountDataProvider())
        )
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView. The getter below throws
     * IllegalStateException if it is used outside that window.
     */
    private var _binding: FragmentNewslandDiscountBinding? = null
    private val binding get() = checkNotNull(_binding)

    private lateinit var refreshLayout: ABUSwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var errorEmptyView: ErrorEmptyView
    private lateinit var notifyUserAction: NotifyUserAction

    private lateinit var recyclerView: RecyclerView
    /**
     * Set in onCreate. It is null when the parent fragment is not a NewslandChildTabHost.
     */
    private var newslandChildTabHost: NewslandChildTabHost? = null
    private lateinit var adapter: DiscountAdapter
    private lateinit var yi13nSender: DiscountYi13NSender

    /**
     * With no host, the page counts as visible, so onResume still logs and starts auto-swipe.
     */
    private val isHostVisible: Boolean
        get() = newslandChildTabHost?.isPageVisible() ?: true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e(TAG, "onViewCreated")
        // Order matters: initView sets the views and adapter that onDataChanged uses. The LiveData
        // observer only delivers once the view lifecycle is started, which is after initOthers has
        // created notifyUserAction.
        initView()
        initViewModel()
        initOthers()
        fetchData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newslandChildTabHost = parentFragment as? NewslandChildTabHost
        // Arguments are mandatory, and a missing tab id throws IllegalArgumentException. A missing
        // space id reads as 0 from the Bundle.
        val args = requireNotNull(arguments)
        val moduleName = "NEWSLAND".lowercase()
        val pageName = requireNotNull(args.getString(BUNDLE_KEY_TAB_ID))
        val pageSpaceId = args.getLong(BUNDLE_KEY_SPACE_ID)
        yi13nSender = DiscountYi13NSender(moduleName, pageName, pageSpaceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the container only supplies layout params.
        _binding = FragmentNewslandDiscountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held after the view is destroyed.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pauses the adapter's auto-swipe while the fragment is not resumed.
        toggleNTKAutoSwipe(false)
    }

    override fun onResume() {
        super.onResume()
        // Logs and restarts auto-swipe only when the host reports the page visible. Otherwise
        // onVisibilityChanged handles it when the tab is shown.
        if (isHostVisible) {
            yi13nSender.logDiscountScreenView()
            toggleNTKAutoSwipe(true)
        }
    }

    override fun onBackToTopClicked() {
        recyclerView.smoothScrollToTop(3000)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        toggleNTKAutoSwipe(visible)
        // Auto-swipe follows visibility in any state, but the screen view is logged only when
        // resumed. A tab shown while paused is logged later by onResume.
        if (visible && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            yi13nSender.logDiscountScreenView()
        }
    }

    /**
     * Reads through the binding, so it is only valid while the view exists.
     */
    override val targetRecyclerView: RecyclerView get() {
        return binding.newslandDiscountRecyclerView
    }

    override fun getYScrollPosition(): Int {
        // Returns 0 before initView has assigned the RecyclerView.
        return if (::recyclerView.isInitialized) recyclerView.computeVerticalScrollOffset() else 0
    }

    /**
     * Returns no plain SwipeRefreshLayout; the ABU variant below is supplied instead.
     */
    override val adjustRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout? get() {
        return null
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout? get() {
        return binding.newslandDiscountFragmentRefresher
    }

    override val adjustErrorEmptyView: View get() {
        return binding.newslandDiscountErrorView
    }

    override fun isAtStreamTop(): Boolean {
        return getYScrollPosition().isAtStreamTop()
    }

    private fun initView() {
        // Top padding keeps content below whatever overlays the page, and defaults to 0 when it is
        // absent. It is applied to four places: the refresh spinner offset, the error view
        // padding, the progress bar margin and the list padding. For example, 120 added to a list
        // paddingTop of 8 gives 128.
        val topPadding = arguments?.getInt(BUNDLE_KEY_TOP_PADDING) ?: 0

        refreshLayout = binding.newslandDiscountFragmentRefresher
        refreshLayout.setOnRefreshListener { onPullRefresh() }
        if (topPadding > 0) {
            // Makes the spinner travel from 0 down to topPadding, so it appears below the overlay.
            refreshLayout.setProgressViewOffset(
                false,
                0,
                topPadding
            )
        }

        errorEmptyView = binding.newslandDiscountErrorView
        errorEmptyView.setPadding(
            errorEmptyView.paddingLeft,
            errorEmptyView.paddingTop + topPadding,
            errorEmptyView.paddingRight,
            errorEmptyView.paddingBottom
        )

        progressBar = binding.newslandDiscountProgressBar
        // Assumes the progress bar sits in a ConstraintLayout; any other parent makes this cast
        // throw ClassCastException.
        progressBar.layoutParams = (progressBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = topPadding
        }

        recyclerView = binding.newslandDiscountRecyclerView
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop + topPadding,
            recyclerView.paddingRight,
            recyclerView.paddingBottom
        )
        // The layout manager, spacing decoration and adapter are created only inside this block,
        // using the fragment's context.
        context?.let { appContext ->
            recyclerView.layoutManager = LinearLayoutManager(appContext)
            // Gives the first item its own top spacing and the other items large top spacing. The
            // last item also gets large bottom spacing.
            recyclerView.addItemDecoration(
                VerticalSpaceItemDecoration(
                    spacingOfFirstTop = pixelOffset(R.dimen.common_layer_1_page_top_padding),
                    spacingOfOthersTop = resources.getDimensionPixelOffset(R.dimen.common_item_spacing_large),
                    spacingOfLastBottom = resources.getDimensionPixelOffset(R.dimen.common_item_spacing_large)
                )
            )
            val eventHandler = DiscountEventHandler(
                context = appContext,
                yi13nSender = yi13nSender,
            )
            val disclaimerClickListener = DisclaimerClickListener(appContext)
            adapter = DiscountAdapter(
                context = appContext,
                lifecycleOwner = viewLifecycleOwner,
                discountHandler = eventHandler,
                disclaimerClickListener = disclaimerClickListener
            ) {
                // When the adapter invokes this callback, item decorations are recomputed so the
                // first/other/last spacing matches the current items.
                binding.newslandDiscountRecyclerView.invalidateItemDecorations()
            }
            recyclerView.adapter = adapter
        }

        // Forwards the offset and dy to the parent only when it is a BackToTopHost, which can then
        // react to scrolling.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (parentFragment as? BackToTopHost)?.onPageScrolled(getYScrollPosition(), dy)
            }
        })
    }

    private fun initViewModel() {
        // Bound to the view lifecycle, so the observer stops at onDestroyView and is registered
        // again for a new view.
        discountViewModel.stream.observe(viewLifecycleOwner) {
            onDataChanged(it)
        }
    }

    private fun initOthers() {
        notifyUserAction = NotifyUserAction(requireContext())
    }

    private fun onPullRefresh() {
        // Enabled before fetching, so the refresh result reaches executeIfNeed in either the
        // fetched or the error/empty state.
        notifyUserAction.enable()
        fetchData()
    }

    private fun fetchData() {
        // Loading is shown first; the data arrives later through the stream observer.
        onDisplayPageResultView(PageResultViewType.PAGE_LOADING)
        discountViewModel.invalidateData()
    }

    private fun onDataChanged(itemList: List<DiscountAdapterData>?) {
        Log.d(TAG, "onChanged " + itemList?.size)
        // A null or empty list is still submitted, so the adapter clears old items before the
        // error/empty view is shown.
        adapter.submitList(itemList)
        if (itemList.isNullOrEmpty()) {
            onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
        } else {
            onDisplayPageResultView(PageResultViewType.PAGE_FETCHED)
        }
    }

    private fun onDisplayPageResultView(viewType: PageResultViewType) {
        Log.d(TAG, "onDisplayPageResultView $viewType")
        // Resets both views so only the chosen state's view remains visible.
        errorEmptyView.visibility = View.GONE
        progressBar.visibility = View.GONE
        when (viewType) {
            PageResultViewType.PAGE_ERROR_EMPTY -> {
                updateEmptyView()
                errorEmptyView.visibility = View.VISIBLE
                refreshLayout.isRefreshing = false
                notifyUserAction.executeIfNeed()
            }

            PageResultViewType.PAGE_FETCHED -> {
                refreshLayout.isRefreshing = false
                notifyUserAction.executeIfNeed()
            }

            PageResultViewType.PAGE_LOADING -> {
                // During a pull-refresh the swipe spinner is already showing, so the progress bar
                // appears only for loads without a refresh.
                if (!refreshLayout.isRefreshing) {
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateEmptyView() {
        val ctx = requireContext()
        // The error view's retry callback runs fetchData again, which restarts the loading state.
        errorEmptyView.setParams(
            ErrorEmptyView.NetWorkErrorParams.createParam(ctx) { fetchData() }
        )
    }

    private fun toggleNTKAutoSwipe(isOn: Boolean) {
        adapter.toggleNTKAutoSwipe(autoSwipe = isOn)
    }

    companion object {

        private const val TAG = "DiscountFragment"

        private const val BUNDLE_KEY_TAB_ID = "bundle_key_tab_id"
        private const val BUNDLE_KEY_SPACE_ID = "bundle_key_space_id"
        private const val BUNDLE_KEY_TOP_PADDING = "bundle_key_top_padding"

        /**
         * Packs the arguments that onCreate and initView read back.
         */
        fun newInstance(
            tabId: String,
            spaceId: Long,
            topPadding: Int
        ): Fragment {
            val fragment = DiscountFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_TAB_ID, tabId)
            bundle.putLong(BUNDLE_KEY_SPACE_ID, spaceId)
            bundle.putInt(BUNDLE_KEY_TOP_PADDING, topPadding)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows a two-column grid stream of anime entries inside a pull-to-refresh list, as a child tab of
 * a parent fragment that may implement CliplandChildTabHost. Once the view exists, setup runs in a
 * fixed order: list and adapter, then the view model with its ad fetcher, config repository and
 * watch-history helper, then the user-action notifier, then the first load. The view model's
 * streamList drives both the adapter contents and which of the loading, error-empty or fetched
 * states is shown. Scroll offsets go to the host, screen views are logged on resume, visibility
 * and pull-refresh, and several tab properties delegate to a CliplandChildTabImpl.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import com.yahoo.mobile.client.android.abu.common.utils.isAtStreamTop
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.utils.ForceDarkUtils
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.utils.smoothScrollToTop
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandChildTab
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandChildTabImpl
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.CliplandChildTabHost
import com.yahoo.mobile.client.android.oldpilot.databinding.FragmentNewslandAnimeTabBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.AnimeTabAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.AnimeTabAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NotifyUserAction
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import com.yahoo.mobile.client.share.logging.Log

open class AnimeTabFragment :
    EdgeToEdgeFragment(),
    CliplandChildTab {
    private lateinit var binding: FragmentNewslandAnimeTabBinding
    private lateinit var viewModel: AnimeTabViewModel
    private lateinit var adapter: AnimeTabAdapter
    private lateinit var notifyUserAction: NotifyUserAction
    private lateinit var yMadLiteFetcher: YMadLiteFetcher
    /**
     * Built in onCreate from spaceId, so it exists before any view callback that logs a screen
     * view.
     */
    private lateinit var yi13nSender: AnimeTabYi13NSender
    private val cliplandChildTabImpl = CliplandChildTabImpl()
    /**
     * Stays null when the parent fragment does not implement CliplandChildTabHost; every host call
     * below is then skipped.
     */
    private var cliplandChildTabHost: CliplandChildTabHost? = null
    private var tabIndex: Int = -1
    private var spaceId: Long = 0L
    /**
     * Read from the arguments on first use and false when there are no arguments; it must agree
     * between the adapter, the event listener and the force-dark styling in initView.
     */
    private val isForceDark: Boolean by lazy { arguments?.getBoolean(ARG_FORCE_DARK) ?: false }

    /**
     * The three mutually exclusive page states applied by onDisplayPageResultView.
     */
    enum class PageResultViewType {
        PAGE_LOADING,
        PAGE_ERROR_EMPTY,
        PAGE_FETCHED
    }

    companion object {
        private const val TAG = "AnimeTabFragment"

        /**
         * Packs the tab index, space id and force-dark flag into the arguments bundle so they are
         * restored along with the fragment.
         */
        fun newInstance(
            tabIndex: Int,
            spaceId: Long,
            forceDark: Boolean = false
        ): AnimeTabFragment =
            AnimeTabFragment().apply {
                arguments = bundleOf(
                    BUNDLE_KEY_TAB_INDEX to tabIndex,
                    BUNDLE_KEY_SPACE_ID to spaceId,
                    ARG_FORCE_DARK to forceDark
                )
            }

        private const val BUNDLE_KEY_TAB_INDEX = "bundle_key_tab_index"
        private const val BUNDLE_KEY_SPACE_ID = "bundle_key_space_id"
        private const val ARG_FORCE_DARK = "arg_force_dark"
        private const val MODULE_SPAN_COUNT = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cliplandChildTabHost = parentFragment as? CliplandChildTabHost
        // The -1 and 0 fallbacks apply only when there are no arguments; a bundle missing just
        // this key yields Bundle's own default of 0.
        tabIndex = arguments?.getInt(BUNDLE_KEY_TAB_INDEX) ?: -1
        spaceId = arguments?.getLong(BUNDLE_KEY_SPACE_ID) ?: 0L
        yi13nSender = AnimeTabYi13NSender(spaceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_newsland_anime_tab,
            container,
            false
        )
        // Lets LiveData bound in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView creates the adapter the observer in initViewModel feeds, and
        // initOthers must create notifyUserAction before the first result reaches
        // onDisplayPageResultView.
        Log.e(TAG, "onViewCreated")
        initView()
        initViewModel()
        initOthers()
        fetchData()
    }

    /**
     * Shows the spinner and asks the view model to reload; the result comes back asynchronously
     * through streamList to onDataChanged.
     */
    private fun fetchData() {
        onDisplayPageResultView(PageResultViewType.PAGE_LOADING)
        viewModel.invalidateData()
    }

    /**
     * Returns null when the list has no adapter, otherwise the data class mapped from the item's
     * view type.
     */
    private fun getItemClass(rv: RecyclerView, position: Int): Class<out AnimeTabAdapterData>? {
        return rv.adapter?.getItemViewType(position)?.let { itemViewType ->
            AnimeTabAdapterData.getClazzFromViewType(itemViewType)
        }
    }
    private fun initOthers() {
        val safeContext = requireContext()
        notifyUserAction = NotifyUserAction(safeContext)
    }

    private fun initView() {
        binding.newslandAnimeTabRefresher.setOnRefreshListener(::onPullRefresh)
        context?.let { safeContext ->
            val adapterEventHandler = object : AnimeTabAdapter.AdapterEventHandler {
                override fun onLoadMoreTriggered() {
                    // This lifecycle is the fragment's own, not the view lifecycle declared below,
                    // so paging is requested only while the fragment is resumed.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        viewModel.loadAfter()
                    }
                }
            }
            val lifecycle = viewLifecycleOwner.lifecycle
            val eventListener = AnimeTabEventListener(
                safeContext,
                childFragmentManager,
                yi13nSender,
                isForceDark
            )
            adapter = AnimeTabAdapter(adapterEventHandler, lifecycle, eventListener, isForceDark)
            val rv = binding.newslandAnimeTabRecyclerView
            rv.itemAnimator = null
            // Two spans per row: an AnimeItem takes one span, so two sit side by side, and every
            // other item type takes both and fills the row.
            rv.layoutManager = GridLayoutManager(context, MODULE_SPAN_COUNT, RecyclerView.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return adapter.getItemViewType(position).let { ADAPTER_DATA_TYPE ->
                            when (AnimeTabAdapterData.getClazzFromViewType(ADAPTER_DATA_TYPE)) {
                                AnimeTabAdapterData.AnimeItem::class.java -> {
                                    1
                                }
                                else -> {
                                    MODULE_SPAN_COUNT
                                }
                            }
                        }
                    }
                }
            }
            val paddingNormal = resources.getDimensionPixelOffset(R.dimen.common_page_padding)
            // Integer division, so an odd padding of 15 px gives 7 and the gap between columns
            // becomes 14.
            val paddingHalf = paddingNormal / 2
            val paddingNothing = 0
            val normalPadding = intArrayOf(paddingNormal, paddingNormal)
            val carouselPadding = intArrayOf(paddingNothing, paddingNothing)
            // Each pair is (outer, inner) for one column: left is (full, half) and right is (half,
            // full), so the two halves meeting between columns add up to one full padding; with 16
            // px the left card gets 16 and 8 and the right card 8 and 16.
            val leftPadding = intArrayOf(paddingNormal, paddingHalf)
            val rightPadding = intArrayOf(paddingHalf, paddingNormal)
            rv.addItemDecoration(
                VerticalSpaceItemDecoration(
                    spacingOfFirstTop = pixelOffset(R.dimen.common_layer_1_page_top_padding),
                    spacingOfLastBottom = pixelOffset(R.dimen.common_layer_1_page_bottom_padding),
                    middleSpacingProvider = { view, parent ->
                        val pos = parent.getChildAdapterPosition(view)
                        val currentItemType = getItemClass(parent, pos)
                        if (currentItemType == null) {
                            // Space above each item, chosen by its type and its neighbours. No
                            // type known (no adapter) gives 0; a history carousel directly after a
                            // section header gets 12 dp and otherwise 0.
                            0
                        } else if (currentItemType == AnimeTabAdapterData.HistoryCarouselItem::class.java) {
                            if (pos >= 1 && getItemClass(parent, pos - 1) == AnimeTabAdapterData.SectionItem::class.java) {
                                12.dpInt
                            } else {
                                0
                            }
                        } else if (currentItemType == AnimeTabAdapterData.AnimeItem::class.java) {
                            // Checking both one and two positions back gives 12 dp to both cards
                            // of the first grid row after a header. Example: header at 4 makes
                            // items 5 and 6 get 12 dp, item 7 gets 20 dp, and an anime item at
                            // position 0 gets 0.
                            if (pos >= 1 && getItemClass(parent, pos - 1) == AnimeTabAdapterData.SectionItem::class.java ||
                                pos >= 2 && getItemClass(parent, pos - 2) == AnimeTabAdapterData.SectionItem::class.java
                            ) {
                                12.dpInt
                            } else if (pos >= 1) {
                                20.dpInt
                            } else {
                                0
                            }
                        } else {
                            // Every other item type is always separated by 20 dp.
                            20.dpInt
                        }
                    },
                    // Anime items alternate between the left and right column paddings
                    horizontalSpacingProvider = { view, parent, position ->
                        parent.adapter?.let { adapter ->
                            if (AnimeTabAdapterData.getClazzFromViewType(adapter.getItemViewType(position)) ==
                                AnimeTabAdapterData.AnimeItem::class.java
                            ) {
                                // The type is read from the given position, but the column is
                                // chosen from the view's own adapter position.
                                val pos = parent.getChildAdapterPosition(view)
                                // The view model maps the adapter position to an index that is
                                // taken modulo 2: even selects the left column and odd the right.
                                val columnIdx = viewModel.calculateAnimeItemPosition(pos) % 2
                                when (columnIdx) {
                                    0 -> {
                                        leftPadding
                                    }
                                    else -> {
                                        rightPadding
                                    }
                                }
                            } else if (AnimeTabAdapterData.getClazzFromViewType(adapter.getItemViewType(position)) ==
                                AnimeTabAdapterData.HistoryCarouselItem::class.java
                            ) {
                                carouselPadding
                            } else {
                                normalPadding
                            }
                        } ?: normalPadding
                    }
                )
            )
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reports the total vertical offset plus this scroll's delta, so the host can
                    // react to the position and direction.
                    cliplandChildTabHost?.onPageScrolled(getYScrollPosition(), dy)
                }
            })
            rv.adapter = adapter
        }
        if (isForceDark) {
            // Applied after setup so the refresher, empty view and progress bar match the dark
            // styling passed to the adapter.
            with(ForceDarkUtils) {
                binding.newslandAnimeTabRefresher.setForceDefaultDarkMode()
                binding.newslandAnimeTabEmptyView.setForceDarkMode()
                binding.newslandAnimeTabProgressBar.setForceDark()
            }
        }
    }

    private fun initViewModel() {
        val context = requireContext()
        val lifecycle = viewLifecycleOwner.lifecycle
        yMadLiteFetcher =
            YMadLiteFetcher(
                lifecycle,
                context,
                listOf(getString(R.string.newsland_ad_anime_tab))
            )
        val repository = AnimeConfig.getAnimeConfig(context)
        val historyHelper = VodHistoryDbHelper(context)
        val viewModelFactory =
            AnimeTabViewModelFactory(repository, historyHelper, yMadLiteFetcher)
        // Scoped to this fragment, so the view model outlives view recreation; the factory is used
        // only when none exists yet.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(AnimeTabViewModel::class.java)
        // Tied to the view lifecycle, so the observer is dropped with the view and values are
        // delivered only once it is started, after initOthers has run.
        viewModel.streamList.observe(viewLifecycleOwner, ::onDataChanged)
    }

    private fun onDataChanged(itemList: List<AnimeTabAdapterData>?) {
        Log.d(TAG, "onDataChanged ${itemList?.size}")
        // Decorations are recomputed after the diff is applied, because spacing and columns depend
        // on neighbour types and positions that change with the list.
        adapter.submitList(itemList) {
            binding.newslandAnimeTabRecyclerView.invalidateItemDecorations()
        }

        // A null list is treated the same as an empty one and shows the error-empty view.
        itemList?.let { safeItems ->
            if (safeItems.isNotEmpty()) {
                onDisplayPageResultView(PageResultViewType.PAGE_FETCHED)
            } else {
                onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
            }
        } ?: onDisplayPageResultView(PageResultViewType.PAGE_ERROR_EMPTY)
    }

    private fun onDisplayPageResultView(type: PageResultViewType) {
        Log.d(TAG, "onDisplayPageResultView $type")
        with(binding) {
            val pullToRefreshLayout = newslandAnimeTabRefresher
            val errorEmptyView = newslandAnimeTabEmptyView
            val progressBar = newslandAnimeTabProgressBar
            // Both indicators are hidden first so only the chosen state's view stays visible.
            errorEmptyView.visibility = View.GONE
            progressBar.visibility = View.GONE
            when (type) {
                PageResultViewType.PAGE_LOADING -> {
                    // During a pull-refresh the refresher already shows progress, so the central
                    // progress bar is left hidden to avoid two spinners.
                    if (!pullToRefreshLayout.isRefreshing) {
                        progressBar.visibility = View.VISIBLE
                    }
                }
                PageResultViewType.PAGE_ERROR_EMPTY -> {
                    updateEmptyView()
                    errorEmptyView.visibility = View.VISIBLE
                    pullToRefreshLayout.setRefreshing(false, false)
                    // Runs at the end of a load, whether it succeeded or failed; onPullRefresh
                    // enables the notifier before the load starts.
                    notifyUserAction.executeIfNeed()
                }
                PageResultViewType.PAGE_FETCHED -> {
                    pullToRefreshLayout.setRefreshing(false, true)
                    notifyUserAction.executeIfNeed()
                }
            }
        }
    }

    private fun onPullRefresh() {
        // Enabled before fetching so the executeIfNeed call that follows the load applies to this
        // user-started refresh.
        notifyUserAction.enable()
        yi13nSender.logScreenView()
        fetchData()
    }

    private fun updateEmptyView() {
        binding.newslandAnimeTabEmptyView.setParams(
            ErrorEmptyView.NetWorkErrorParams.createParam(
                requireContext(),
                ::onRetryClicked
            )
        )
    }

    /**
     * The clicked view is ignored; a retry runs the same reload as the first load.
     */
    private fun onRetryClicked(view: View) {
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        cliplandChildTabHost?.let {
            // A host reporting the page as not visible suppresses the screen view; with no host it
            // is always logged.
            if (!it.isPageVisible()) {
                return
            }
        }
        yi13nSender.logScreenView()
    }

    override val adjustErrorEmptyView: View get() {
        return binding.newslandAnimeTabEmptyView
    }

    override val adjustRefreshLayout: SwipeRefreshLayout get() {
        return binding.newslandAnimeTabRefresher
    }

    override val adjustABURefreshLayout: ABUSwipeRefreshLayout?
        get() = null

    override val actionIconRes: Int get() = R.drawable.ic_newsland_search_indicator

    override val targetRecyclerView: RecyclerView get() = binding.newslandAnimeTabRecyclerView

    override fun onBackToTopClicked() {
        binding.newslandAnimeTabRecyclerView.smoothScrollToTop()
    }

    override fun getYScrollPosition(): Int {
        // The host may ask before onCreateView has set the binding, in which case the offset is
        // reported as 0.
        if (!this::binding.isInitialized) return 0

        return binding.newslandAnimeTabRecyclerView.computeVerticalScrollOffset()
    }

    /**
     * Decides from the current vertical offset, so it also counts as at the top before the view
     * exists.
     */
    override fun isAtStreamTop(): Boolean = getYScrollPosition().isAtStreamTop()

    override val displayTitleWhenSingleTab: String? get() {
        return cliplandChildTabImpl.displayTitleWhenSingleTab
    }

    override fun onNavigationReselected() {
    }

    override fun shouldKeepScreenOn(): Boolean {
        return cliplandChildTabImpl.shouldKeepScreenOn()
    }

    override fun onNewNavigationArgs(args: Bundle) {
        cliplandChildTabImpl.onNewNavigationArgs(args)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Logs only when the tab becomes visible while the fragment is already resumed; a
        // hidden-to-visible change before resume is covered by onResume.
        if (visible && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            yi13nSender.logScreenView()
        }
    }

    override val keepTabShowing: Boolean get() {
        return cliplandChildTabImpl.keepTabShowing
    }

    override val enableBackToTop: Boolean get() {
        return cliplandChildTabImpl.enableBackToTop
    }
}

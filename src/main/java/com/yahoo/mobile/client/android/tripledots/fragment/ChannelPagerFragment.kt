/*
 * Hosts a ViewPager2 of channel pages, with an optional tab strip, fed page by page from a
 * ChannelTabDataSource through the dialog view model. Each successful load appends the same tabs
 * to the pager adapter and the tab adapter, then either lands on a target channel or restores the
 * previous selection. Page changes move the shared header and input panel from the previously
 * selected channel fragment to the newly selected one. setTabDataSource and setErrorHandlerFactory
 * must be called before onCreate; otherwise the fragment removes itself and skips view setup. Back
 * presses and the close button first ask the current page's closeBehavior, then fall back to
 * closeImmediately.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelPagerAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelTabAdapter
import com.yahoo.mobile.client.android.tripledots.config.ChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelPagerBinding
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MultipleTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.datasource.SingleTabDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelDialogViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelDialogViewModelProvider
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.ChannelTabLayout
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import java.lang.ref.WeakReference

class ChannelPagerFragment : Fragment(R.layout.tds_fragment_channel_pager) {

    private val binding by viewBinding(TdsFragmentChannelPagerBinding::bind)
    /**
     * Non-null only after inflateTabLayout, which runs for MultipleTabsDataSource and
     * ChatroomCarouselTabsDataSource; code touching the tab adapter checks this first.
     */
    private var channelTabLayout: ChannelTabLayout? = null

    private var connectionSnackbarPresenter: ConnectionSnackbarPresenter by autoCleared()

    /**
     * When the view is torn down, the cleanup callback detaches the adapter and unregisters the
     * page callback, so the old pager keeps no reference to it.
     */
    private var viewPager: ViewPager2 by autoCleared(
        cb = {
            it.adapter = null
            it.unregisterOnPageChangeCallback(onPageChangeCallback)
        }
    )
    /**
     * Set in onDestroyView so that, after the view is recreated, the first onPageSelected still
     * reattaches the header and input panel even if the position equals the old pageSelection.
     */
    private var pageReset: Boolean = false
    /**
     * Index of the page whose fragment currently holds the header and input panel. It is a
     * fragment field, so it outlives view recreation and is used to restore the selection.
     */
    private var pageSelection: Int? = null

    /**
     * A copy of the environment property is used to build the config provider for the core
     * service.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    private val service = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )

    private val telemetryTracker = TelemetryTracker()

    private lateinit var pagerConfig: ChannelPagerConfig
    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    private lateinit var errorHandler: TDSErrorHandler

    private lateinit var tabDataSource: ChannelTabDataSource
    /**
     * Stays null until a load returns a token. onTabPreloaded uses null here, together with a
     * non-empty result, to detect the first load.
     */
    private var tabNextPageToken: PageToken? = null
    private var canLoadMoreTabs: Boolean = true
    /**
     * True while a tab request is in flight. It blocks overlapping loadNextPage calls, drives the
     * loading view and, in functional tests, marks the fragment busy.
     */
    private val isLoadingTabs = MutableLiveData(false)
    private val isTabVisible = MutableLiveData(false)

    /**
     * Builds a new adapter on every access, so it is read only once, when the pager is set up.
     */
    private val adapter: ChannelPagerAdapter
        get() = ChannelPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

    /**
     * Returns the adapter installed on the pager; the cast fails if it is read before
     * onViewCreated sets it.
     */
    private val viewPagerAdapter: ChannelPagerAdapter
        get() = binding.tdsChannelViewPager.adapter as ChannelPagerAdapter

    /**
     * Inserts at the pager adapter's current size in both adapters, which assumes they always hold
     * the same tabs. Example: with 3 pages, 2 new tabs give the inserted range start 3, count 2.
     */
    private fun appendPagesAndTabs(tabs: List<ChannelTab>) {
        val start = viewPagerAdapter.size

        val count = tabs.size

        viewPagerAdapter.addAll(tabs)
        viewPagerAdapter.notifyItemRangeInserted(start, count)

        val tabView = channelTabLayout

        if (tabView != null) {
            val tabAdapter = tabView.adapter as ChannelTabAdapter

            tabAdapter.addAll(tabs)
            tabAdapter.notifyItemRangeInserted(start, count)
        }
    }

    private val viewModel: ChannelDialogViewModel by viewModels(
        factoryProducer = {
            ChannelDialogViewModelProvider(telemetryTracker)
        }
    )

    init {
        // Functional tests wait while tabs are loading
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoadingTabs").busyOn(isLoadingTabs, true)
            }
        }
    }

    private val onTabPreloaded = Observer<LoadChannelTabResult> { result ->
        if (result is LoadChannelTabResult.Succeed) {
            // Example: after the view is recreated, the token from earlier loads is already set,
            // so firstLoad is false and the saved pageSelection is restored instead of landing.
            val firstLoad = tabNextPageToken == null && result.tabs.isNotEmpty()

            appendPagesAndTabs(result.tabs)

            tabNextPageToken = result.nextPageToken
            canLoadMoreTabs = result.hasNextPage()

            updateTabVisibility()

            // The header divider is hidden only when the first batch holds two or more tabs.
            if (firstLoad && result.tabs.size > 1) {
                binding.tdsChannelHeader.setDividerVisible(false)
            }

            val pageSelection = pageSelection

            if (firstLoad) {
                landingOnChannelTab()
            } else if (pageSelection != null) {
                binding.tdsChannelViewPager.setCurrentItem(pageSelection, false)
            }
        } else if (result is LoadChannelTabResult.Failed) {
            errorHandler.onError(result.error)
        }

        // Cleared on both success and failure, so a failed load does not block later loadNextPage
        // calls.
        isLoadingTabs.value = false
    }

    /**
     * Both dependencies come from setters that must run before onCreate.
     */
    private fun isValid(): Boolean {
        return ::errorHandlerFactory.isInitialized
                && ::tabDataSource.isInitialized
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        private fun attachChannelFragment(fragment: ChannelFragment) {
            fragment.onAttachChannelHeader(binding.tdsChannelHeader)
            fragment.onAttachInputPanel(binding.tdsChannelInputPanel)
        }

        override fun onPageSelected(position: Int) {
            // Skips repeated callbacks for the page that is already attached, unless a view reset
            // requires reattaching.
            if (!pageReset && position == pageSelection) {
                return
            }

            pageReset = false

            // Detaches the header and panel from the previously selected page's fragment, if that
            // fragment still exists.
            pageSelection
                ?.let {
                    viewPagerAdapter.getChannelFragmentOrNull(it)
                }
                ?.run {
                    onDetachChannelHeader(this@ChannelPagerFragment.binding.tdsChannelHeader)
                    onDetachInputPanel(this@ChannelPagerFragment.binding.tdsChannelInputPanel)
                }

            // If the fragment for the new position is not created yet, attachment is deferred
            // until the adapter reports it created.
            viewPagerAdapter.getChannelFragmentOrNull(position)
                ?.let(::attachChannelFragment)
                ?: run {
                    viewPagerAdapter.doOnFragmentCreated(position, ::attachChannelFragment)
                }

            pageSelection = position
        }
    }

    private val onCloseButtonClicked = View.OnClickListener {
        // With no fragment at the current page, the dialog closes directly.
        val fragment = viewPagerAdapter.getChannelFragmentOrNull(binding.tdsChannelViewPager.currentItem)

        if (fragment != null) {
            fragment.closeBehavior.onCloseButtonClicked()
        } else {
            closeImmediately()
        }
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragment = viewPagerAdapter.getChannelFragmentOrNull(binding.tdsChannelViewPager.currentItem)

            // A true result from closeBehavior means the page consumed the back press.
            if (fragment?.closeBehavior?.onBackPressed() == true) {
                return
            }

            closeImmediately()
        }
    }

    /**
     * Requests the first page with no token. Each call observes a new LiveData with the view
     * lifecycle, so its observers end when the view is destroyed.
     */
    private fun loadFirstPage() {
        isLoadingTabs.value = true

        viewModel.loadTabNextPage(tabDataSource)
            .observe(viewLifecycleOwner, onTabPreloaded)
    }

    private fun loadNextPage() {
        // Ignored while a load is running or after a result reported no next page.
        if (isLoadingTabs.value != true && canLoadMoreTabs) {
            isLoadingTabs.value = true

            viewModel.loadTabNextPage(tabDataSource, tabNextPageToken)
                    .observe(viewLifecycleOwner, onTabPreloaded)
        }
    }

    /**
     * Only acts when a tab layout exists. Carousel data sources are notified as well as the tab
     * adapter.
     */
    private fun incrementReadCount(tabChannelId: String) {
        val tabAdapter: ChannelTabAdapter? = channelTabLayout?.adapter as? ChannelTabAdapter

        if (tabAdapter != null) {
            tabAdapter.notifyItemRead(tabChannelId)

            (tabDataSource as? ChatroomCarouselTabsDataSource)?.notifyItemRead(tabChannelId)
        }
    }

    /**
     * Only read-info updates have an effect; all other channel events are ignored.
     */
    private val channelListener = object : TDSChannelListener {

        override fun onMemberCountChanged(channelId: String, memberCount: Long) = Unit

        override fun onMessageRecalled(
            channelId: String,
            recallMessageId: String,
            recallStatus: TDSMessage.RecallStatus?
        ) = Unit

        override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) = Unit

        override fun onMessageReceived(
            channelId: String,
            channelType: TDSChannelType,
            message: TDSMessage
        ) = Unit

        override fun onSettingUpdated(channelId: String) = Unit

        override fun onMemberKicked(channelId: String, userIds: List<String>) = Unit

        override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
            incrementReadCount(channelId)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        findNavController().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without its dependencies the fragment removes itself
        if (!isValid()) {
            // Removal goes through the parent's child fragment manager and tolerates state loss.
            // pagerConfig then stays uninitialized, which onGetLayoutInflater and onViewCreated
            // check.
            parentFragment
                ?.childFragmentManager
                ?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()

            return
        }

        // The "channel_host_config" argument is required; without it onCreate throws.
        pagerConfig = requireArguments().getParcelable<ChannelPagerConfig>("channel_host_config")
            ?: throw IllegalStateException("missing hostConfig")
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The layout is inflated with the TDS theme, optionally forced by the pager config. Without
        // a pagerConfig from onCreate the default inflater is used.
        if (!::pagerConfig.isInitialized) {
            return super.onGetLayoutInflater(savedInstanceState)
        }

        val themedInflater = super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle(forceThemeId = pagerConfig.forceThemeId)
        )

        return themedInflater
    }

    /**
     * Order matters here: errorHandler must exist before loadFirstPage, because a failed result
     * calls it, and the tab layout must be inflated first so the first results also reach the tab
     * adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!isValid()) {
            return
        }

        binding.tdsChannelHeader.getEdgeToEdgeModifier().fitsSystemBarsByPadding(true)
        binding.tdsChannelInputPanel.getEdgeToEdgeModifier().fitsImeByPadding()

        connectionSnackbarPresenter = ConnectionSnackbarPresenter(
            themedContext = themedContext,
            lifecycle = viewLifecycleOwner.lifecycle,
            coreService = service,
            config = ConnectionSnackbarConfig(parentView = binding.tdsChannelPagerContainer),
            viewRef = WeakReference(view)
        )

        errorHandler = DefaultErrorHandler(
            customErrorHandler = errorHandlerFactory.create(),
            connectionSnackbarPresenterRef = WeakReference(connectionSnackbarPresenter),
            telemetryTracker = telemetryTracker,
            fragmentRef = WeakReference(this)
        )

        // The stub is inflated on each view creation and stays shown only while the first tabs are
        // loading.
        val loadingView = binding.tdsChannelHostLoadingViewStub.inflate()

        isLoadingTabs.observe(viewLifecycleOwner) {
            updateLoadingViewVisibility(loadingView)
        }

        viewPager = binding.tdsChannelViewPager.apply {
            // With state saving off, the pager does not restore its own position; pageSelection
            // restores it.
            this.isSaveEnabled = false

            this.adapter = this@ChannelPagerFragment.adapter
            this.registerOnPageChangeCallback(onPageChangeCallback)

            // Single-tab sources cannot be swiped; tabbed sources get the tab strip and read
            // updates. Any other source type gets neither.
            when (tabDataSource) {
                is SingleTabDataSource -> {
                    isUserInputEnabled = false
                }
                is MultipleTabsDataSource, is ChatroomCarouselTabsDataSource -> {
                    inflateTabLayout()

                    // Registered only for tabbed sources, but onDestroyView always unregisters.
                    service.registerChannelListener(channelListener)
                }
            }
        }

        binding.tdsChannelHeader.setOnCloseListener(onCloseButtonClicked)

        loadFirstPage()
    }

    private fun inflateTabLayout() {
        // The tab layout follows the pager, asks for the next tab page when it needs to preload
        // more, and is hidden while it has no tabs.
        channelTabLayout = (binding.tdsChannelTabLayoutStub.inflate() as ChannelTabLayout)
            .also { tabLayout ->
                tabLayout.setupWithViewPager(binding.tdsChannelViewPager)

                tabLayout.setOnTabPreloadListener(object : ChannelTabLayout.OnTabPreloadListener {
                    override fun onPreloadNeeded() {
                        loadNextPage()
                    }
                })

                isTabVisible.observe(viewLifecycleOwner) { tabVisible ->
                    tabLayout.visibility = if (tabVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
    }

    /**
     * Only applies to carousel sources with a landing channel. An existing pageSelection wins over
     * the landing channel. Example: pages [a, b, c] with landing b select index 1; an unknown id
     * gives -1 and nothing changes.
     */
    private fun landingOnChannelTab() {
        val pager = binding.tdsChannelViewPager

        val tabDataSource = tabDataSource as? ChatroomCarouselTabsDataSource

        if (tabDataSource == null) {
            return
        }

        val landingChannelId = tabDataSource.landingChannelId

        if (landingChannelId == null) {
            return
        }

        val pages = viewPagerAdapter
        val selection = pageSelection

        val selectedIndex = selection
                ?: pages.indexOfFirst { it.channelId == landingChannelId }

        if (selectedIndex == -1) {
            return
        }

        pager.setCurrentItem(selectedIndex, false)
    }

    private fun updateTabVisibility() {
        val tabLayout = channelTabLayout ?: return

        // The tab strip is visible exactly when its adapter has at least one tab.
        isTabVisible.value = !(tabLayout.adapter as ChannelTabAdapter).isEmpty()
    }

    private fun updateLoadingViewVisibility(view: View) {
        // With a tab layout, the loading view shows only while the list is still empty. Example:
        // loading a later page while 5 tabs are shown keeps it hidden.
        var visible = isLoadingTabs.value ?: false

        val tabView = channelTabLayout

        if (tabView != null) {
            val tabAdapter = tabView.adapter as ChannelTabAdapter

            visible = visible && tabAdapter.isEmpty()
        }

        view.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onDestroyView() {
        pageReset = true

        // Clears the tab strip before the view goes away; pageReset forces reattachment when a new
        // view is created.
        channelTabLayout?.clear()

        service.unregisterChannelListener(channelListener)

        super.onDestroyView()
    }

    /**
     * Requires onViewCreated to have set errorHandler.
     */
    fun notifyError(error: Throwable) {
        errorHandler.onError(error)
    }

    /**
     * Only carousel sources support removal; other sources ignore the call.
     */
    fun removeChannelTab(channelId: String) {
        val dataSource = tabDataSource as? ChatroomCarouselTabsDataSource

        dataSource?.removeChannelTab(channelId)
    }

    /**
     * For carousel sources with pages, the current page's channel id is synced to the data source
     * before navigating back.
     */
    fun closeImmediately() {
        val dataSource = tabDataSource

        if (dataSource is ChatroomCarouselTabsDataSource && !viewPagerAdapter.isEmpty()) {
            val channelId = viewPagerAdapter[binding.tdsChannelViewPager.currentItem].channelId

            dataSource.syncState(channelId)
        }

        findNavController().handleFallbackOnBackPressed()
    }

    /**
     * Must be called before onCreate, or the fragment removes itself.
     */
    fun setTabDataSource(source: ChannelTabDataSource) {
        tabDataSource = source
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    companion object {

        private const val TAG = "ChannelPagerFragment"
    }
}

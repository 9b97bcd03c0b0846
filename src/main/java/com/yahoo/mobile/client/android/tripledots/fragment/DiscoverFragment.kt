/*
 * Hosts a discover screen: a RecyclerView fed by DiscoverViewModel.discoverItems, plus a chatroom
 * carousel view that the adapter shows, with swipe refresh, a loading overlay and a floating
 * button that scrolls to the first p13n row. The host must call setDiscoverDelegate, and
 * setCarouselConfig and setErrorHandlerFactory, before the lifecycle reaches them; without a
 * delegate the fragment removes itself in onCreate, and the later callbacks return early.
 * onViewCreated wires the snackbar presenter, error handler, carousel, list and observers. The
 * carousel and the channel list each report to the shared LoadingStatus, whose onDataReady
 * callback rebuilds the list through DiscoverListUpdater. Row clicks reach this class through the
 * adapter's event hub, are turned into a channel id or URL for discoverDelegate, and are logged
 * through tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.URLUtil
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoClearedNullable
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.DiscoverAdapter
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.config.DiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.SnackbarListener
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchFactoryConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentDiscoverBinding
import com.yahoo.mobile.client.android.tripledots.delegation.discover.DiscoverComponentProvider
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.exception.InvalidJwtTokenException
import com.yahoo.mobile.client.android.tripledots.exception.TDSInvalidRegisterIdException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSSearchFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.DiscoverViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.DiscoverViewModelProvider
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverBizConnectCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverBizConnectCouponSeeMoreViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverBizConnectCouponViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverCarouselViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverNtkBannerPagerViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverOnboardingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nBannerViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nCollectionItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nRecommendItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularBizConnectItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularBizConnectSeeMoreViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularBizConnectViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularCategoryViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverStoreCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverStoreCouponSeeMoreViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverStoreCouponViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverTopicViewHolder
import com.yahoo.mobile.client.android.tripledots.isInvalidPartnerToken
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBanner
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSDailyCheckInState
import com.yahoo.mobile.client.android.tripledots.model.gql.url
import com.yahoo.mobile.client.android.tripledots.model.withChallengeModeEnable
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.DiscoverTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.ui.ChatroomCarouselViewListener
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverP13nItem
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.getLink
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.isViewVisible
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The layout passed to the Fragment constructor is inflated by the base class with the inflater
 * from onGetLayoutInflater, so every view in it gets the TDS style context once config is set.
 */
class DiscoverFragment : Fragment(R.layout.tds_fragment_discover) {

    companion object {

        /**
         * Used as the log tag and, in functional tests, as the name of the busy resource
         * registered in init.
         */
        private const val TAG = "DiscoverFragment"

        /**
         * Only used divided by 8, so scrollToP13n waits 800 / 8 = 100 ms before it searches for
         * the p13n row.
         */
        private const val SCROLL_DELAY_IN_MILLS = 800L

        /**
         * The same tag is used to show the picker and to look it up, so
         * launchInterestPickerFragment can skip a second show while one is visible.
         */
        private const val TAG_INTEREST_PICKER = "InterestPickerFragment"
    }

    //region Runtime Resources and Initialization
    internal val binding by viewBinding(TdsFragmentDiscoverBinding::bind)

    /**
     * Nullable because it only exists between initCarouselView and the end of the view; readers
     * such as refreshCarouselView use ?. and do nothing when it is absent.
     */
    private var carouselView by autoClearedNullable<TDSChatroomCarouselView>()

    /**
     * One tracker instance is shared with the view model factory and DefaultErrorHandler, and
     * loadData logs caught exceptions to it.
     */
    private val telemetryTracker = TelemetryTracker(TrackScreen.Discover)
    /**
     * Cleared in onRefreshEvent, so each refresh starts with an empty set of sent impressions.
     */
    internal val i13nImpressionSendSet = mutableSetOf<TrackEventName>()

    /**
     * A copy of the property taken at construction; onUserProfileChanged compares it with the
     * current property and ignores profile changes that belong to another property.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    /**
     * The core service built for this property's config; it is handed to
     * ConnectionSnackbarPresenter in onViewCreated.
     */
    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService(
            configProvider = ConfigProvider.get(property)
    )

    /**
     * Bound to the fragment lifecycle rather than the view lifecycle, so it lives as long as the
     * fragment.
     */
    internal val tracker = DiscoverTracker(lifecycle)
    /**
     * Set through setCarouselConfig; initCarouselView reads it through requireCarouselConfig,
     * which throws when it is still null.
     */
    internal var carouselConfig: TDSChatroomCarouselConfig? = null
    /**
     * Read from the "arg_custom_config" argument in onCreate; onGetLayoutInflater checks
     * isInitialized because onCreate may have returned before assigning it.
     */
    private lateinit var config: DiscoverFragmentConfig

    /**
     * Must be set before onCreate; its isInitialized state decides whether the fragment keeps
     * itself or removes itself.
     */
    internal lateinit var discoverDelegate: TDSDiscoverDelegate
    /**
     * Read in onViewCreated to build errorHandler and in launchSearchFragment, so it must be set
     * before the view is created.
     */
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    /**
     * Created on the first initRecyclerView and kept across view recreation; only its carousel
     * view is swapped, and onDestroyView detaches it.
     */
    internal lateinit var adapter: DiscoverAdapter

    //region Loading Status related functions
    internal val loadingStatus = LoadingStatus()
    /**
     * Comes from a ViewStub inflated once per view in onViewCreated; onLoadingChanged toggles its
     * visibility.
     */
    private var loadingView by autoCleared<View>()
    /**
     * True while a refresh is in flight; onLoadingChanged shows the overlay from it and stops the
     * swipe spinner when it turns false or null.
     */
    internal val isLoading = MutableLiveData(false)
    /**
     * Holds a hint requested before the channel list loaded; the onDataReady callback replays it,
     * and showFeatureHint clears it once shown. Only the latest request is kept.
     */
    internal var pendingFeatureHint: TDSFeatureHintType? = null

    /**
     * Only in functional tests, registers isLoading under the tag so the test harness treats the
     * screen as busy while isLoading holds true.
     */
    init {
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }
    //endregion

    private var connectionSnackbarPresenter by autoCleared<ConnectionSnackbarPresenter>()

    /**
     * The adapter outlives the RecyclerView, so when the view reference is cleared its adapter is
     * set to null, which detaches the kept adapter from the old view.
     */
    private var recyclerView by autoCleared<RecyclerView> { it.adapter = null }

    /**
     * Assigned only after onCreate passes the delegate check, so every lifecycle method uses its
     * isInitialized state as the sign that the fragment is set up.
     */
    internal lateinit var viewModel: DiscoverViewModel

    /**
     * Set when the interest picker returns categories, so the list can anchor to the p13n items.
     */
    internal var isAnchorToP13nItem = false

    /**
     * Set once on the first page of data so the button is scheduled at most once per fragment, and
     * checked by the scroll listener before it hides the button.
     */
    internal var isShownScrollDownButton = false

    /**
     * The theme id for the search page, read from the fragment arguments.
     */
    @StyleRes
    private var searchThemeId: Int = R.style.Widget_TripleDots_Dialog_AdjustResize

    /**
     * Inflates the carousel without attaching it, since the parent is passed only for layout
     * params and the adapter places the view itself. errorHandler must already be assigned,
     * because the carousel's error callback forwards to it; onViewCreated sets it first.
     */
    @ObsoleteCoroutinesApi
    private fun initCarouselView(parent: ViewGroup) {
        val carouselView = layoutInflater.inflate(
            R.layout.tds_view_carousel,
            parent,
            false
        ) as TDSChatroomCarouselView
        // Kept in a field so its daily check-in state can be set after setup; a new wrapper
        // replaces the old one each time the view is created.
        carouselViewListenerWrapper = CarouselViewListenerWrapper(
                requireCarouselConfig(),
                loadingStatus,
                discoverDelegate,
                tracker
        )
        // The carousel gets a copy of the config whose listener is the wrapper; the host's own
        // listener stays in the original config, which the wrapper holds and forwards to.
        carouselView.setup(
            viewLifecycleOwner,
            requireCarouselConfig().copy(listener = carouselViewListenerWrapper),
            object : TDSErrorHandler {
                override fun onError(throwable: Throwable): Boolean {
                    // A failing carousel is still reported as loaded, with no channels and the
                    // error flag true, so the carousel still counts toward data readiness before
                    // the error goes to errorHandler.
                    loadingStatus.loaded(LoadingCondition.Carousel, emptyList(), true)
                    return errorHandler.onError(throwable)
                }
            }
        )
        // The field is only assigned after setup completes, so initRecyclerView, which runs next,
        // gets a configured view.
        this.carouselView = carouselView
    }

    /**
     * Throws IllegalArgumentException with the given message when the host never supplied a
     * carousel config, or supplied null.
     */
    private fun requireCarouselConfig(): TDSChatroomCarouselConfig {
        return requireNotNull(carouselConfig) {
            "Please setup carouselConfig in the TDSDiscoverFragmentConfig"
        }
    }

    /**
     * On the first view the adapter is built with config, the view-lifecycle LiveData and the
     * carousel; on a recreated view the same adapter only receives the new carousel. The
     * listeners, layout manager and scroll listeners are set again every time, because they belong
     * to the new RecyclerView.
     */
    private fun initRecyclerView() {
        if (!::adapter.isInitialized) {
            adapter = DiscoverAdapter(
                    config,
                    viewLifecycleOwnerLiveData,
                    carouselView
            )
        } else {
            carouselView?.let(adapter::setCarouselView)
        }
        // A local copy so the scroll-listener closures below capture a plain reference rather than
        // reading the lateinit field.
        val adapter = this.adapter
        // Each registration maps a view holder class to the listener that handles its click
        // events; the listener then reads the event's data, view and holder.
        adapter.eventHub {
            setOnClickListener(
                    DiscoverCarouselViewHolder::class.java,
                    onCarouselItemClicked
            )
            setOnClickListener(
                    DiscoverTopicViewHolder::class.java,
                    onTopicItemClicked
            )
            setOnClickListener(
                    DiscoverPopularBizConnectViewHolder::class.java,
                    onPopularBizConnectClicked
            )
            setOnClickListener(
                    DiscoverPopularBizConnectItemViewHolder::class.java,
                    onPopularBizConnectItemClicked
            )
            setOnClickListener(
                    DiscoverPopularBizConnectSeeMoreViewHolder::class.java,
                    onPopularBizConnectSeeMoreClicked
            )
            setOnClickListener(
                    DiscoverBizConnectCouponViewHolder::class.java,
                    onBizConnectCouponClicked
            )
            setOnClickListener(
                    DiscoverBizConnectCouponItemViewHolder::class.java,
                    onBizConnectCouponItemClicked
            )
            setOnClickListener(
                    DiscoverBizConnectCouponSeeMoreViewHolder::class.java,
                    onBizConnectCouponSeeMoreClicked
            )
            setOnClickListener(
                    DiscoverStoreCouponViewHolder::class.java,
                    onStoreCouponClicked
            )
            setOnClickListener(
                    DiscoverStoreCouponItemViewHolder::class.java,
                    onStoreCouponItemClicked
            )
            setOnClickListener(
                    DiscoverStoreCouponSeeMoreViewHolder::class.java,
                    onStoreCouponSeeMoreClicked
            )
            setOnClickListener(
                    DiscoverOnboardingViewHolder::class.java,
                    onBoardingClicked
            )
            setOnClickListener(
                    DiscoverP13nHeaderViewHolder::class.java,
                    onP13nHeaderClicked
            )
            setOnClickListener(
                    DiscoverP13nItemViewHolder::class.java,
                    onP13nItemClicked
            )
            // The collection and coupon p13n holders share onP13nItemClicked with the plain p13n
            // holder, which tells them apart by the clicked view id.
            setOnClickListener(
                    DiscoverP13nCollectionItemViewHolder::class.java,
                    onP13nItemClicked
            )
            setOnClickListener(
                    DiscoverP13nCouponItemViewHolder::class.java,
                    onP13nItemClicked
            )
            setOnClickListener(
                    DiscoverP13nRecommendItemViewHolder::class.java,
                    onP13nRecommendItemClicked
            )
            setOnClickListener(
                    DiscoverP13nBannerViewHolder::class.java,
                    onP13nBannerClicked
            )
        }
        // Category and banner clicks use dedicated listener interfaces on the adapter instead of
        // the event hub, because their callbacks carry typed arguments.
        adapter.setOnCategoryItemClickListener(onCategoryItemClicked)
        adapter.setOnNtkBannerClickListener(onNtkBannerClicked)
        // A swipe in the popular biz connect module is logged with the View link name; no
        // navigation happens.
        adapter.setOnPopularBizConnectEventListener(
                object : DiscoverPopularBizConnectViewHolder.EventListener {
                    override fun onSwipeEvent() {
                        tracker.logPopularBizConnectModuleSwipe(TrackLinkName.View.i13nValue)
                    }
                }
        )

        // Vertical and not reversed; the same instance is shared with PreloadTrigger, which reads
        // positions from it.
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView = binding.tdsRvFragmentDiscover.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        // PreloadTrigger calls onLoadMoreNeeded, and so viewModel.loadMore, when it decides from
        // the layout manager and adapter that more items are needed.
        val preloadTrigger = PreloadTrigger(
            layoutManager,
            adapter,
            onLoadMoreNeeded = onLoadMoreNeeded
        )
        recyclerView.addOnScrollListener(preloadTrigger)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // canScrollVertically(-1) is false only at the top of the list, so pull-to-refresh
                // works only there and not while the user drags mid-list.
                binding.tdsSwipeRefreshFragmentDiscover.isEnabled =
                        !recyclerView.canScrollVertically(-1)
            }
        })
        // A one-shot listener: when a p13n row becomes the last visible row while the button was
        // scheduled, it hides the button and removes itself.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // NO_POSITION is -1, which the >= 0 check below rejects, covering an empty list or
                // a layout manager that is not linear.
                val lastVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)
                                ?.findLastVisibleItemPosition()
                                ?: RecyclerView.NO_POSITION

                // For example, with the last visible position 7 and adapter.isP13n(7) true after
                // the button was scheduled, the button hides and this listener is removed.
                if (lastVisibleItemPosition >= 0 && isShownScrollDownButton && adapter.isP13n(
                                lastVisibleItemPosition
                        )
                ) {
                    hideScrollDownButton()
                    recyclerView.removeOnScrollListener(this)
                }
            }
        })
        // Shared impression listener; the same object is added to each new RecyclerView.
        recyclerView.addOnScrollListener(i13nImpressionListener)
    }
    //endregion

    //region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreate bailed out and removed the fragment, so none of the lateinit fields below can
        // be read.
        if (!::viewModel.isInitialized) return
        // The presenter gets the view lifecycle and only a weak reference to the root view.
        connectionSnackbarPresenter = ConnectionSnackbarPresenter(
            themedContext,
            viewLifecycleOwner.lifecycle,
            service,
            ConnectionSnackbarConfig(
                binding.tdsDiscoverContainer,
                connectionSnackbarListener
            ),
            WeakReference(view)
        )
        // Wraps the host factory's handler with the snackbar presenter and this fragment, both
        // held weakly.
        errorHandler = DefaultErrorHandler(
                errorHandlerFactory.create(),
                WeakReference(connectionSnackbarPresenter),
                telemetryTracker,
                WeakReference(this)
        )
        // A ViewStub can only be inflated once, so this runs once per view; the overlay starts
        // hidden until isLoading turns true.
        loadingView = binding.tdsDiscoverLoadingViewStub.inflate().also {
            it.visibility = View.GONE
        }
        // The carousel must exist before initRecyclerView, which hands it to the adapter.
        initCarouselView(view as ViewGroup)
        initRecyclerView()

        // Both spinner colors come from theme attributes resolved in the TDS-styled context.
        binding.tdsSwipeRefreshFragmentDiscover.also {
            it.setOnRefreshListener(onRefreshEvent)
            it.setColorSchemeColors(
                requireThemedContext().styledAttrs.getColor(
                    R.attr.tdsSwipeRefreshIndicatorColor
            ))
            it.setProgressBackgroundColorSchemeColor(
                requireThemedContext().styledAttrs.getColor(
                    R.attr.tdsSwipeRefreshBackgroundColor
            ))
        }
        // Scrolls to the first p13n row, which also hides the button, and then logs the tap.
        binding.tdsBtnDiscoverScrollDown.setOnClickListener {
            scrollToP13n()
            tracker.logP13nFloatingButtonClick()
        }

        // With a current profile both the carousel and the channel list are expected to report, so
        // two reports are awaited.
        UserProfileRegistry.also {
            if (it.currentUserProfile != null) {
                loadingStatus.waitingRequestCount.set(2)
            }
        }

        // Runs once both sources have reported: rebuilds the list, then scrolls to p13n if the
        // interest picker set the anchor flag, then replays any pending hint. The flag is reset
        // before the scroll so a later update does not scroll again.
        loadingStatus.onDataReady = {
            lifecycleScope.launchWhenCreated {
                DiscoverListUpdater(this@DiscoverFragment).update()
                if (isAnchorToP13nItem) {
                    isAnchorToP13nItem = false
                    scrollToP13n()
                }
                // showFeatureHint checks the channel list state again, so a hint stays pending if
                // the list still has not loaded.
                pendingFeatureHint?.let(::showFeatureHint)
            }
        }

        // These callbacks are set per view; onDestroyView clears onErrorOccurred and
        // refreshCarouselView again.
        viewModel.onErrorOccurred = onErrorOccurred
        viewModel.showToastHandler = showToastHandler
        viewModel.refreshCarouselView = { refreshCarouselView() }
        // Each emission marks the channel list as loaded with the new items and no error.
        viewModel.discoverItems.observe(viewLifecycleOwner) { discoverItems ->
            loadingStatus.loaded(LoadingCondition.ChannelList, discoverItems, false)
            // Outside functional tests, the first page starts the scroll-down button timer, and
            // isShownScrollDownButton keeps it to a single run.
            if (!Constants.isFunctionalTest && viewModel.isFirstPage) {
                lifecycleScope.launchWhenStarted {
                    if (!isShownScrollDownButton) {
                        isShownScrollDownButton = true
                        scheduleScrollDownButton()
                    }
                }
            }
        }
        // A friend result refreshes the carousel and updates that friend's row; a null isFriend is
        // treated as true.
        viewModel.addFriendResult.observe(viewLifecycleOwner) { friend ->
            refreshCarouselView()
            adapter.updateFriendStatus(friend, friend.isFriend ?: true)
        }
        // Only true triggers anything. When the fragment is not visible the value is left true so
        // onResume can open the picker later; when it is visible the value is set to null first,
        // so the picker is not opened twice.
        viewModel.showInterest.observe(viewLifecycleOwner) onShowInterest@{ showInterest ->
            if (showInterest != true) {
                return@onShowInterest
            }
            if (isVisible) {
                viewModel.showInterest.value = null
                launchInterestPickerFragment()
            }
        }
        // The coupon acquire status from the view model goes straight to the adapter, which
        // updates the matching coupon row.
        viewModel.acquireCouponResult.observe(viewLifecycleOwner) { status ->
            adapter.updateCouponAcquireStatus(status)
        }
        // Receives the interest picker result. Null or empty categories do nothing; otherwise
        // loading is shown, the list is marked to anchor to p13n, and data is refreshed.
        setFragmentResultListener(
            "REQUEST_KEY_COMMUNITY_LIST",
            viewLifecycleOwner
        ) { _, result ->
            val resultArgs = InterestPickerFragment.ResultArgs(result)
            val categories = resultArgs.categories
            if (!categories.isNullOrEmpty()) {
                isLoading.value = true
                isAnchorToP13nItem = true
                viewModel.refreshData()
            }
        }
        // Observed with the fragment itself as owner rather than the view lifecycle owner, so
        // onDestroyView removes this observer explicitly.
        UserProfileRegistry.also {
            it.observeUserProfile(this, onUserProfileChanged)
        }
    }

    /**
     * Returns early when onCreate bailed, since the fields read here were never set.
     */
    override fun onDestroyView() {
        if (!::viewModel.isInitialized) return super.onDestroyView()
        viewModel.onErrorOccurred = null
        viewModel.refreshCarouselView = null
        // The adapter outlives the view, so it must drop the carousel view that belongs to the
        // destroyed view.
        adapter.setCarouselView(null)
        UserProfileRegistry.removeObserveUserProfile(onUserProfileChanged)
        super.onDestroyView()
    }

    /**
     * Before config exists, for example after onCreate removed the fragment, the plain inflater is
     * used; otherwise the inflater is cloned into a context styled with config.forceThemeId.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        if (!::config.isInitialized) return super.onGetLayoutInflater(savedInstanceState)
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle(
                config.forceThemeId
            )
        )
    }

    /**
     * onCreate runs before any view exists, so a missing delegate is caught here; the fragment
     * removes itself and the later callbacks skip reading the lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setHasOptionsMenu runs before the delegate check, so it is applied even when the
        // fragment then removes itself.
        setHasOptionsMenu(true)
        if (!::discoverDelegate.isInitialized) {
            // Without a delegate this fragment cannot work, so it removes itself.
            parentFragmentManager.beginTransaction().remove(this)
                .commitAllowingStateLoss()
            return
        }
        // Holds this fragment weakly, so the delegate's component provider does not keep the
        // fragment alive.
        discoverDelegate.componentProvider = DiscoverComponentProvider(WeakReference(this))
        // requireNotNull throws IllegalArgumentException when the fragment was created without
        // arguments, and so does a missing "arg_custom_config" entry.
        val arguments = requireNotNull(arguments)
        this.config = requireNotNull(arguments.getParcelable<DiscoverFragmentConfig>("arg_custom_config"))
        searchThemeId = arguments.getInt("arg_theme_id")
        // Scoped to the fragment, so the view model and its data survive view recreation; the
        // factory receives the shared telemetry tracker.
        viewModel = ViewModelProvider(this, DiscoverViewModelProvider(telemetryTracker))
                .get(DiscoverViewModel::class.java)
        // repeatOnLifecycle reruns loadData each time the lifecycle reaches CREATED, and loadData
        // itself waits for RESUMED before doing work.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                loadData()
            }
        }
    }

    /**
     * viewModel is only assigned in onCreate after the delegate check passes, so this returns
     * early when onCreate did not get that far.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!::viewModel.isInitialized) return
        // isLoading is observed with the view lifecycle owner, and viewModel.setup runs only after
        // the view observers from onViewCreated exist.
        isLoading.observe(viewLifecycleOwner, onLoadingChanged)
        viewModel.setup()
    }

    override fun onResume() {
        super.onResume()
        if (!::viewModel.isInitialized) return
        // Opens a picker request that arrived while the fragment was hidden, consuming it first by
        // setting null.
        if (viewModel.showInterest.value == true &&
            isVisible) {
            viewModel.showInterest.value = null
            launchInterestPickerFragment()
        }
        UserProfileRegistry.also {
            // Asks the registry to refresh the current profile if needed; a changed profile comes
            // back through onUserProfileChanged.
            it.requestAndUpdateUserProfileIfNeed(it.currentUserProfile)
        }
        // After 500 ms the screen is logged only if the view still exists and is visible.
        view?.postDelayed({
            if (view.isViewVisible()) {
                tracker.logScreenIfRequired()
            }
        }, 500L)
    }

    /**
     * Runs on every start: a user who is not logged in gets one expected report, the loading
     * overlay and a refresh straight away, since loadData returns without refreshing for that
     * case.
     */
    override fun onStart() {
        super.onStart()
        if (!::viewModel.isInitialized) return
        if (!UserProfileRegistry.isLoggedIn()) {
            loadingStatus.waitingRequestCount.set(1)
            isLoading.value = true
            onRefreshEvent.onRefresh()
        }
    }
    //endregion

    //region UI Presentation
    private fun launchBizConnectChartFragment(startPosition: Int = 0) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val viewPager = BizConnectChartFragment()
            viewPager.arguments = BizConnectChartFragment.FragmentArgs().also {
                it.startPosition = startPosition
            }.bundle
            viewPager.setDiscoverDelegate(discoverDelegate)
            viewPager.show(childFragmentManager, "BizConnectChartFragment")
        }
    }

    /**
     * Opens the coupon list pager as a dialog in the child fragment manager and passes the same
     * delegate to it.
     */
    private fun launchBizConnectCouponListFragment() {
        val viewPager = BizConnectCouponListPagerFragment()
        viewPager.setDiscoverDelegate(discoverDelegate)
        viewPager.show(childFragmentManager, "BizConnectCouponListPagerFragment")
    }

    /**
     * A picker that exists but is not visible does not block a new one; only a visible picker with
     * the tag makes this return before showing and logging.
     */
    private fun launchInterestPickerFragment() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_INTEREST_PICKER)
        if (fragment != null) {
            if (fragment.isVisible) {
                return
            }
        }
        InterestPickerFragment().show(childFragmentManager, TAG_INTEREST_PICKER)
        tracker.logModuleImpression(
                TrackEventName.DiscoverP13nSettingPanelImpression,
                TrackModule.P13nSettingPanel.i13nValue
        )
    }

    /**
     * Opens search limited to the BizConnect channel list type with the tapped category
     * preselected. The factory reports through the callback: on success the dialog is shown as
     * "SearchFragment", on failure only an error is logged.
     */
    private fun launchSearchFragment(category: DiscoverPopularCategory) {
        TDSSearchFragmentFactory.create(
            LaunchMode.Search,
            null,
            config = TDSSearchFactoryConfig(
                errorHandlerFactory,
                TDSSearchConfig(
                        messageTypes = listOf(TDSSearchConfig.Type.ChannelList.BizConnect),
                        isAppearanceLightStatusBars = config.isAppearanceLightStatusBars
                )
            ),
            category = BizConnectCategory(
                    id = category.id,
                    name = category.name
            ),
            entry = SearchEntry.Discover,
            delegate = object : TDSSearchDelegate {
                // Channel clicks and login requests from search go to this fragment's delegate, so
                // the host handles them as it does discover clicks.
                override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
                    discoverDelegate.onChannelItemClicked(channel, state)
                }

                override fun onLoginRequired() {
                    discoverDelegate.onLoginRequired()
                }
            },
            lifecycleOwner = viewLifecycleOwner,
            listener = object : TDSCallback<DialogFragment> {
                override fun onFailure(throwable: Throwable) {
                    TDSLog.e(TAG, "TDSSearchFragmentFactory create fail")
                }

                override fun onSuccess(response: DialogFragment) {
                    response.show(childFragmentManager, "SearchFragment")
                }
            },
            themeId = searchThemeId
        )
    }
    //endregion

    //region Event Delegation
    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = factory
    }

    /**
     * Null clears the config. A null isBackfillEnabled becomes true, while an explicit false is
     * kept; for example a config with isBackfillEnabled = null is stored as a copy with true.
     */
    fun setCarouselConfig(config: TDSChatroomCarouselConfig?) {
        this.carouselConfig = config?.let {
            if (it.isBackfillEnabled == null) {
                it.copy(isBackfillEnabled = true)
            } else it
        }
    }

    /**
     * Must be called before onCreate, which otherwise removes the fragment.
     */
    fun setDiscoverDelegate(delegate: TDSDiscoverDelegate) {
        this.discoverDelegate = delegate
    }

    /**
     * With the channel list loaded, the hint is shown now if the RecyclerView is laid out and no
     * layout is pending, or else after the next layout pass through a one-shot listener. Without
     * the list, the type is stored and replayed by onDataReady.
     */
    fun showFeatureHint(type: TDSFeatureHintType) {
        if (loadingStatus.isLoaded(LoadingCondition.ChannelList)) {
            val recyclerView = binding.tdsRvFragmentDiscover
            if (ViewCompat.isLaidOut(recyclerView) && !recyclerView.isLayoutRequested) {
                adapter.showFeatureHint(type)
            } else {
                recyclerView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the hint is shown only for the first layout change.
                        view.removeOnLayoutChangeListener(this)
                        adapter.showFeatureHint(type)
                    }
                })
            }
            pendingFeatureHint = null
        } else {
            pendingFeatureHint = type
        }
    }

    /**
     * Sits between the carousel and the host's carousel listener: it reports carousel data to
     * LoadingStatus, sends backfill channel clicks to the discover delegate and other calls to the
     * host listener, and logs each interaction. The config and LoadingStatus are held weakly, so
     * forwarded calls are dropped once those objects are collected.
     */
    class CarouselViewListenerWrapper(
        carouselConfig: TDSChatroomCarouselConfig,
        loadingStatus: LoadingStatus,
        private val discoverDelegate: TDSDiscoverDelegate,
        private val tracker: DiscoverTracker
    ): ChatroomCarouselViewListener {

        private val carouselConfigRef: WeakReference<TDSChatroomCarouselConfig?> =
                WeakReference(carouselConfig)
        private val loadingStatusRef: WeakReference<LoadingStatus?> = WeakReference(loadingStatus)

        /**
         * When set, channel clicks get a launch state with challenge mode derived from it and are
         * logged as daily check-in clicks instead of carousel clicks.
         */
        private var dailyCheckInState: TDSDailyCheckInState? = null

        fun setDailyCheckInState(state: TDSDailyCheckInState?) {
            dailyCheckInState = state
        }

        /**
         * Marks the carousel as loaded with its channels and no error.
         */
        override fun onDataLoaded(channels: List<TDSChannel>) {
            loadingStatusRef.get()?.loaded(LoadingCondition.Carousel, channels, false)
        }

        override fun onSwiped() {
            tracker.logCarouselSwipe()
        }

        /**
         * For example, a state whose derived launch state has isBackfill true goes to the discover
         * delegate; a null or non-backfill state goes to the host config's listener. The log call
         * follows either way.
         */
        override fun onChannelClicked(channel: TDSChannel, state: TDSLaunchState?) {
            val launchState = state.withChallengeModeEnable(dailyCheckInState)
            val delegateDecide = launchState?.isBackfill == true

            if (delegateDecide) {
                discoverDelegate.onChannelItemClicked(channel, launchState)
            } else {
                carouselConfigRef.get()?.listener?.onChannelClicked(channel, launchState)
            }
            if (dailyCheckInState != null) {
                tracker.logDailyCheckInClick(delegateDecide)
            } else {
                logCarouselClick()
            }
        }

        override fun onRecommendationClicked(channel: TDSRecommendedChannel) {
            carouselConfigRef.get()?.listener?.onRecommendationClicked(channel)
            logCarouselClick()
        }

        override fun onHeaderShown(headerView: View) {
            carouselConfigRef.get()?.listener?.onHeaderShown(headerView)
        }

        override fun onHeaderClicked(state: TDSLaunchState?) {
            carouselConfigRef.get()?.listener?.onHeaderClicked(state)
            logCarouselClick()
        }

        private fun logCarouselClick() {
            tracker.logCarouselClick()
        }
    }
    //endregion

    //region State Change
    private val onLoadingChanged = Observer<Boolean> { loading ->
        loadingView.isVisible = loading ?: false
        if (loading != true) {
            binding.tdsSwipeRefreshFragmentDiscover.isRefreshing = false
        }
    }

    /**
     * Ignores changes while another property is current and changes to the same profile; anything
     * else reloads.
     */
    private val onUserProfileChanged = Observer<TDSUserProfile?> { newProfile ->
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return@Observer
        }
        if (UserProfileRegistry.isMatchCurrentProfile(newProfile)) {
            TDSLog.i("ChannelFragment", "onUserProfileChanged: same user profile. Skip loadData()")
            return@Observer
        }
        loadData()
    }

    /**
     * Waits until RESUMED. A user who is not logged in only sets one expected report and returns;
     * a logged-in user expects two reports, shows loading and refreshes. Anything thrown, such as
     * from requireRegisterId, is sent to telemetry and to onErrorOccurred, whose type checks
     * decide the recovery.
     */
    internal fun loadData() {
        lifecycleScope.launchWhenResumed {
            try {
                val isLoggedIn = UserProfileRegistry.isLoggedIn()
                if (!isLoggedIn) {
                    loadingStatus.waitingRequestCount.set(1)
                    return@launchWhenResumed
                }
                TDSLog.i(
                        TAG,
                        "onUserProfileChanged: " +
                                "registerId=${UserProfileRegistry.requireRegisterId()}, refreshData"
                )
                loadingStatus.waitingRequestCount.set(2)
                isLoading.value = true
                onRefreshEvent.onRefresh()
            } catch (e: Throwable) {
                telemetryTracker.logEvent(e)
                onErrorOccurred(e)
                TDSLog.i(TAG, e.getStackTraceString())
            }
        }
    }

    /**
     * Without a profile the carousel is reported as loaded and empty, so readiness does not depend
     * on it, and it is hidden; with a profile it reloads with the DEFAULT filter and is shown.
     */
    internal fun refreshCarouselView() {
        if (UserProfileRegistry.currentUserProfile != null) {
            carouselView?.refreshData(TDSChannelListFilter.DEFAULT)
            carouselView?.isVisible = true
        } else {
            loadingStatus.loaded(LoadingCondition.Carousel, emptyList(), false)
            carouselView?.isVisible = false
        }
    }

    /**
     * Tapping the snackbar action shows the loading overlay, and showing the snackbar hides it.
     */
    private val connectionSnackbarListener = object : SnackbarListener {
        override fun onActionClicked() {
            isLoading.value = true
        }

        override fun onShown() {
            isLoading.value = false
        }
    }

    /**
     * Set by initCarouselView; null until the first view is created.
     */
    internal var carouselViewListenerWrapper: CarouselViewListenerWrapper? = null
    //endregion

    //region Actions
    private fun addBizConnectFriend(friendId: String) {
        if (UserProfileRegistry.isViewAsBizConnect()) {
            TDSEnvironment.showToast(
                TDSToastType.NORMAL,
                string(R.string.tds_channel_list_biz_connect_b2b_add_friend_reject),
                view as ViewGroup
            )
            return
        }
        if (UserProfileRegistry.isYahooLoggedIn()) {
            viewModel.addBizConnectFriend(friendId)
        } else {
            discoverDelegate.onLoginRequired()
        }
    }
    //endregion

    //region Feature Hints
    internal fun scheduleScrollDownButton() {
        // The default delay of showing scroll down button.
        val showDelay = 2000L
        // The total duration of the button is presented on the screen.
        val duration = 4000L
        // Shows the button 2000 ms after the call and hides it 4000 ms later, 6000 ms in total;
        // the steps only resume while the view is at least STARTED and are cancelled with the view
        // lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            delay(showDelay)
            showScrollDownButton()
            delay(duration)
            hideScrollDownButton()
        }
    }

    /**
     * After 100 ms the adapter is searched from position 0 for the first p13n row, which is
     * scrolled to the top with offset 0; without one nothing scrolls. The button is hidden at
     * once, not after the scroll.
     */
    private fun scrollToP13n() {
        binding.tdsRvFragmentDiscover.let {
            it.postDelayed({
                lifecycleScope.launchWhenStarted {
                    val position = (0 until adapter.itemCount).firstOrNull(adapter::isP13n)
                        ?: return@launchWhenStarted
                    (it.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                }
            }, SCROLL_DELAY_IN_MILLS / 8)
        }
        hideScrollDownButton()
    }

    /**
     * Returns when already visible. Otherwise it attaches the button's bottom to the guideline's
     * bottom and animates the bounds change and a fade in together over 400 ms.
     */
    private fun showScrollDownButton() {
        if (binding.tdsBtnDiscoverScrollDown.isVisible) {
            return
        }
        val set = ConstraintSet().also {
            it.clone(binding.tdsConstraintFragmentDiscover)
            // The top constraint is cleared first; the hide path leaves the button attached by its
            // top, and both ends cannot stay connected.
            it.clear(binding.tdsBtnDiscoverScrollDown.id, ConstraintSet.TOP)
            it.connect(
                binding.tdsBtnDiscoverScrollDown.id, ConstraintSet.BOTTOM,
                binding.tdsGuidelineBottomActionBar.id, ConstraintSet.BOTTOM
            )
        }
        val transitionSet = TransitionSet().also {
            it.ordering = TransitionSet.ORDERING_TOGETHER
            it.addTransition(ChangeBounds())
            it.addTransition(Fade(Fade.IN))
            it.interpolator = AccelerateDecelerateInterpolator()
            it.duration = 400L
        }
        TransitionManager.beginDelayedTransition(
            binding.tdsConstraintFragmentDiscover,
            transitionSet
        )
        set.applyTo(binding.tdsConstraintFragmentDiscover)
        binding.tdsBtnDiscoverScrollDown.isVisible = true
    }

    /**
     * The reverse of showScrollDownButton: it attaches the button's top to the guideline's bottom,
     * which moves it below the guideline, and fades it out over 400 ms.
     */
    private fun hideScrollDownButton() {
        val scrollDown = binding.tdsBtnDiscoverScrollDown
        if (scrollDown.isVisible) {
            val set = ConstraintSet().also {
                it.clone(binding.tdsConstraintFragmentDiscover)
                it.clear(binding.tdsBtnDiscoverScrollDown.id, ConstraintSet.BOTTOM)
                it.connect(
                        binding.tdsBtnDiscoverScrollDown.id, ConstraintSet.TOP,
                        binding.tdsGuidelineBottomActionBar.id, ConstraintSet.BOTTOM
                )
            }
            val transitionSet = TransitionSet().also {
                it.ordering = TransitionSet.ORDERING_TOGETHER
                it.addTransition(ChangeBounds())
                it.addTransition(Fade(Fade.OUT))
                it.interpolator = AccelerateDecelerateInterpolator()
                it.duration = 400L
            }
            TransitionManager.beginDelayedTransition(
                    binding.tdsConstraintFragmentDiscover,
                    transitionSet
            )
            set.applyTo(binding.tdsConstraintFragmentDiscover)
            // INVISIBLE keeps the view in layout for the transition, and isVisible reads false for
            // it, so showScrollDownButton can show the button again.
            binding.tdsBtnDiscoverScrollDown.visibility = View.INVISIBLE
        }
    }
    //endregion

    //region Error Handlings
    private lateinit var errorHandler: TDSErrorHandler

    /**
     * Routes by first error code before exception type: permission and token codes refetch the B2b
     * profile, and an inactive entity only clears loading. Other errors go by type; for example a
     * TDSPartnerIllegalStateException with an invalid partner token refetches the current profile
     * type, then refreshes data and shows loading. Unmatched errors go to errorHandler.
     */
    internal val onErrorOccurred: (Throwable) -> Unit = { ex: Throwable ->
        val firstErrorCode = ex.getFirstErrorCode()
        when (firstErrorCode) {
            TDSErrorCode.NO_PERMISSION_TO_OPERATE_THE_ENDPOINT,
            TDSErrorCode.JWT_INVALID_TOKEN,
            TDSErrorCode.MPTOKEN_EXPIRED,
            TDSErrorCode.MPTOKEN_REQUEST_USERINFO_ERROR -> {
                UserProfileRegistry.requestAndUpdateUserProfile(TDSUserProfileType.B2b)
            }
            TDSErrorCode.ENEITY_IS_NOT_ACTIVE -> {
                lifecycleScope.launchWhenCreated {
                    isLoading.value = false
                }
            }
            else -> {
                when (ex) {
                    is CancellationException -> {
                        // Cancellation is only logged, with no toast or snackbar.
                        TDSLog.i("ChannelFragment", "the coroutine job is cancelled because viewmodle lifecycle ended")
                    }
                    is TDSInvalidRegisterIdException -> {
                        // Refetches the profile of the current type once the fragment is created;
                        // requireUserProfileType must succeed then.
                        lifecycleScope.launchWhenCreated {
                            UserProfileRegistry.also {
                                it.requestAndUpdateUserProfile(it.requireUserProfileType())
                            }
                        }
                    }
                    is TDSPartnerIllegalStateException -> {
                        if ((firstErrorCode as TDSErrorCode).isInvalidPartnerToken()) {
                            UserProfileRegistry.also {
                                it.requestAndUpdateUserProfile(it.requireUserProfileType())
                            }
                        }
                        // The data is refreshed whether or not the token was invalid; only the
                        // profile refetch depends on it.
                        viewModel.refreshData()
                        isLoading.value = true
                    }
                    is InvalidJwtTokenException -> {
                        UserProfileRegistry.requestAndUpdateUserProfile(TDSUserProfileType.B2b)
                        isLoading.value = true
                    }
                    else -> {
                        // Unmatched errors fall through to DefaultErrorHandler, built in
                        // onViewCreated with the snackbar presenter.
                        errorHandler.onError(ex)
                    }
                }
            }
        }
    }
    //endregion

    //region ItemClickListeners
    private val onLoadMoreNeeded: () -> Unit = {
        viewModel.loadMore()
    }

    /**
     * Used by pull-to-refresh, loadData, onStart and the error empty view. It does nothing once
     * the fragment is destroyed; otherwise it resets the impression set and LoadingStatus before
     * asking for new data.
     */
    internal val onRefreshEvent = SwipeRefreshLayout.OnRefreshListener {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return@OnRefreshListener
        }
        i13nImpressionSendSet.clear()
        loadingStatus.clear()
        viewModel.refreshData()
    }

    /**
     * Null or empty text shows nothing; otherwise the toast is attached to the fragment's root
     * view.
     */
    private val showToastHandler: (String?, TDSToastType, TDSToastAction?) -> Unit = { text, type, action ->
        text?.takeIf(String::isNotEmpty)?.let {
            TDSEnvironment.showToast(type, it, view as ViewGroup, action)
        }
    }

    /**
     * Opens the banner's channel at its anchored message; a banner whose entity has no IM channel
     * id is ignored and not logged. The ad flag is logged as "Y" or "N".
     */
    private val onNtkBannerClicked = object : DiscoverNtkBannerPagerViewHolder.OnNtkBannerClickListener {
        override fun onBannerClicked(banner: ExploreNtkBanner, position: Int, action: String) {
            val entity = banner.entity
            val channelId = entity?.imChannelId
            if (channelId == null) {
                return
            }
            onChannelClicked(channelId, banner.anchoredMessageId)
            tracker.logNtkBannerClick(
                    banner.text.orEmpty(),
                    banner.alias.orEmpty(),
                    if (banner.isAd) "Y" else "N",
                    position,
                    action
            )
        }

        override fun onAddFriendClicked(
            entityId: String,
            banner: ExploreNtkBanner,
            position: Int
        ) {
            // Goes through the same friend rules as other add buttons, and is logged with the
            // AddFriend link name whatever the outcome.
            addBizConnectFriend(entityId)
            tracker.logNtkBannerClick(
                    banner.text.orEmpty(),
                    banner.alias.orEmpty(),
                    if (banner.isAd) "Y" else "N",
                    position,
                    TrackLinkName.AddFriend.i13nValue
            )
        }

        // A channel id wins over the URL; a URL is opened only when URLUtil accepts it. The ad
        // click is logged even when neither applies.
        override fun onAdClicked(banner: ExploreNtkBanner?, url: String?) {
            val channelId = banner?.entity?.imChannelId
            if (channelId != null) {
                onChannelClicked(channelId, banner.anchoredMessageId)
            } else if (url != null && URLUtil.isValidUrl(url)) {
                discoverDelegate.onUrlClicked(url)
            }
            tracker.logNtkBannerAdClick(banner?.alias.orEmpty())
        }
    }

    private val onCategoryItemClicked = object : DiscoverPopularCategoryViewHolder.OnPopularCategoryClickListener {
        override fun onItemClicked(category: DiscoverPopularCategory) {
            // Opens category search, then logs the name and id, with null values logged as empty
            // strings.
            launchSearchFragment(category)
            tracker.logCategoryClick(category.name.orEmpty(), category.id.orEmpty())
        }
    }

    /**
     * Waits for STARTED and opens the picker only for Onboarding data.
     */
    private val onBoardingClicked = OnViewHolderClickListener {
        lifecycleScope.launchWhenStarted {
            if (it.data is DiscoverItem.Onboarding) {
                launchInterestPickerFragment()
            }
        }
    }

    /**
     * Only the challenge info view reacts, opening the daily check-in note URL when there is one.
     */
    private val onCarouselItemClicked = OnViewHolderClickListener {
        val item = it.data as? DiscoverItem.Carousel ?: return@OnViewHolderClickListener
        when (it.view.id) {
            R.id.tds_tv_carousel_challenge_info -> {
                item.dailyCheckIn?.noteUrl?.let { url ->
                    discoverDelegate.onUrlClicked(url)
                    tracker.logDailyCheckInNoteClick()
                }
            }
        }
    }

    /**
     * Maps topic clicks to a channel open or a friend add and logs them with the module position
     * and the content position inside the topic.
     */
    private val onTopicItemClicked = object: OnViewHolderClickListener {
        private fun logTopicClick(
            pSubSec: String,
            slk: String,
            pl1: String,
            modulePos: Int,
            contentPos: Int,
            elm: String
        ) {
            tracker.logTopicClick(pSubSec, slk, pl1, modulePos, contentPos, elm)
        }

        override fun onClicked(event: ViewHolderEvent) {
            val item = event.data as? DiscoverItem.Topic ?: return
            // The position is shifted by one when the list has no Onboarding item; for example a
            // topic holder at adapter position 2 logs module position 3 without onboarding and 2
            // with it.
            val hasOnboarding = (viewModel.discoverItems.value as? List<DiscoverItem>)
                    ?.contains(DiscoverItem.Onboarding) ?: false
            val itemPosition = if (hasOnboarding) {
                event.holder.absoluteAdapterPosition
            } else event.holder.absoluteAdapterPosition + 1
            when (event.view.id) {
                R.id.tds_btn_add_friend -> {
                    val holder = event.holder
                    if (holder is DiscoverTopicViewHolder) {
                        val topic = item.topic
                        // A selected button opens the banner's channel without an anchor; an
                        // unselected one adds the banner entity as a friend. Missing ids return
                        // before anything is logged.
                        if (holder.isButtonSelected()) {
                            val entity = topic.banner?.entity ?: return
                            val imChannelId = entity.imChannelId ?: return
                            onChannelClicked(imChannelId, null)
                            logTopicClick(
                                topic.banner?.title.orEmpty(),
                                topic.banner?.text.orEmpty(),
                                topic.banner?.alias.orEmpty(),
                                itemPosition,
                                1,
                                TrackLinkName.ViewStory.i13nValue
                            )
                        } else {
                            val entity = topic.banner?.entity ?: return
                            val id = entity.id ?: return
                            addBizConnectFriend(id)
                            logTopicClick(
                                topic.banner?.title.orEmpty(),
                                topic.banner?.text.orEmpty(),
                                topic.banner?.alias.orEmpty(),
                                itemPosition,
                                1,
                                TrackLinkName.AddFriend.i13nValue
                            )
                        }
                    }

                }
                // The main container opens the banner channel at its anchored message and logs
                // content position 1.
                R.id.tds_main_topic_container -> {
                    val topic = item.topic
                    val entity = topic.banner?.entity ?: return
                    val imChannelId = entity.imChannelId ?: return
                    onChannelClicked(imChannelId, topic.banner?.anchoredMessageId)
                    logTopicClick(
                        topic.banner?.title.orEmpty(),
                        topic.banner?.text.orEmpty(),
                        topic.banner?.alias.orEmpty(),
                        itemPosition,
                        1,
                        TrackLinkName.Content.i13nValue
                    )
                }
                R.id.tds_theme_item1,
                R.id.tds_theme_item2,
                R.id.tds_theme_item3,
                R.id.tds_theme_item4 -> {
                    val topic = item.topic
                    val contents = topic.contents ?: return
                    val themeItemPosition = when (event.view.id) {
                        R.id.tds_theme_item1 -> 0
                        R.id.tds_theme_item2 -> 1
                        R.id.tds_theme_item3 -> 2
                        R.id.tds_theme_item4 -> 3
                        else -> return
                    }
                    // The four theme views map to contents 0 to 3; a topic with fewer contents
                    // ignores clicks on the extra slots.
                    val content = contents.getOrNull(themeItemPosition) ?: return
                    val entity = content.entity ?: return
                    val imChannelId = entity.imChannelId ?: return
                    onChannelClicked(imChannelId, content.anchoredMessageId)
                    // The banner is position 1, so the theme items start from position 2.
                    logTopicClick(
                        topic.banner?.title.orEmpty(),
                        content.text ?: content.entity?.lastMessageDigest?.text.orEmpty(),
                        content.alias.orEmpty(),
                        itemPosition,
                        themeItemPosition + 2,
                        TrackLinkName.Content.i13nValue
                    )
                }
            }
        }
    }

    /**
     * Only the module's "more" view reacts, opening the chart from the start.
     */
    private val onPopularBizConnectClicked = OnViewHolderClickListener {
        if (it.view.id == R.id.tds_discover_popular_biz_connect_more) {
            launchBizConnectChartFragment()
            tracker.logPopularBizConnectModuleClick(
                elm = TrackLinkName.ViewMore.i13nValue
            )
        }
    }

    /**
     * Opens the chart at start position 14 instead of 0 and logs it as a swipe with the ViewMore
     * link name.
     */
    private val onPopularBizConnectSeeMoreClicked = OnViewHolderClickListener {
        launchBizConnectChartFragment(
            startPosition = 14
        )
        tracker.logPopularBizConnectModuleSwipe(
            TrackLinkName.ViewMore.i13nValue
        )
    }

    /**
     * Items without an IM channel id are ignored. The rank is bindingAdapterPosition + 1, so the
     * first item of its adapter logs rank 1.
     */
    private val onPopularBizConnectItemClicked = OnViewHolderClickListener {
        val item = it.data as? DiscoverPopularBizConnect.Item
        val channelId = item?.imChannelId ?: return@OnViewHolderClickListener
        onChannelClicked(channelId, null)
        val position = it.holder.bindingAdapterPosition
        val rank = position + 1
        tracker.logPopularBizConnectModuleClick(
            pl1 = item.aliasId,
            position = rank,
            elm = TrackLinkName.Content.i13nValue
        )
    }

    /**
     * Only the module's "more" view reacts, opening the coupon list and logging with no coupon.
     */
    private val onBizConnectCouponClicked = OnViewHolderClickListener {
        if (it.view.id == R.id.tds_tv_discover_biz_connect_coupon_more) {
            launchBizConnectCouponListFragment()
            tracker.logBizConnectCouponModuleClick(null, TrackLinkName.ViewMore.i13nValue)
        }
    }

    /**
     * The click is logged in every branch that gets past the holder and data checks, including the
     * login and refusal exits.
     */
    private val onBizConnectCouponItemClicked = OnViewHolderClickListener {
        val holder = it.holder as? DiscoverBizConnectCouponItemViewHolder ?: return@OnViewHolderClickListener
        val data = holder.configuration.data as? DiscoverBizConnectCoupon.Item ?: return@OnViewHolderClickListener
        val coupon = data.coupon
        if (!UserProfileRegistry.isLoggedIn()) {
            discoverDelegate.onLoginRequired()
            tracker.logBizConnectCouponModuleClick(coupon, TrackLinkName.Content.i13nValue)
            return@OnViewHolderClickListener
        }
        if (it.view.id == R.id.tds_btn_biz_connect_coupon_action) {
            if (UserProfileRegistry.isViewAsBizConnect()) {
                TDSEnvironment.showToast(
                    TDSToastType.NORMAL,
                    string(R.string.tds_channel_list_biz_connect_b2b_add_friend_reject),
                    view as ViewGroup
                )
                tracker.logBizConnectCouponModuleClick(coupon, TrackLinkName.Content.i13nValue)
                return@OnViewHolderClickListener
            }
            val couponId = coupon.id ?: return@OnViewHolderClickListener
            // OK first adds the entity as a friend when not one yet, then marks the row ACQUIRING
            // and requests the coupon; the result comes back through acquireCouponResult. Already
            // acquired or limit exceeded open the coupon URL, and other statuses do nothing.
            when (data.acquireStatus) {
                BizConnectCouponAcquireStatus.Status.OK -> {
                    if (!data.isFriend) {
                        val friendId = coupon.entity?.id
                        if (friendId != null) {
                            viewModel.addBizConnectFriend(friendId)
                        }
                    }
                    holder.updateCouponStatus(
                        BizConnectCouponAcquireStatus.Status.ACQUIRING,
                        data.isFriend
                    )
                    viewModel.acquireBizConnectCoupon(couponId)
                }
                BizConnectCouponAcquireStatus.Status.ALREADY_ACQUIRED,
                BizConnectCouponAcquireStatus.Status.LIMIT_EXCEEDED -> {
                    discoverDelegate.onUrlClicked(coupon.url)
                }
                else -> {}
            }
        } else {
            // A tap outside the action button opens the coupon URL.
            discoverDelegate.onUrlClicked(coupon.url)
        }
        tracker.logBizConnectCouponModuleClick(coupon, TrackLinkName.Content.i13nValue)
    }

    private val onBizConnectCouponSeeMoreClicked = OnViewHolderClickListener {
        launchBizConnectCouponListFragment()
        tracker.logBizConnectCouponModuleClick(null, TrackLinkName.ViewMore.i13nValue)
    }

    /**
     * Only the "more" view reacts; the store coupon list opens at position 0 with the same
     * delegate.
     */
    private val onStoreCouponClicked = OnViewHolderClickListener {
        if (it.view.id == R.id.tds_discover_store_coupon_more) {
            val fragment = StoreCouponListFragment().also { fragment ->
                fragment.arguments = StoreCouponListFragment.FragmentArgs().also { args ->
                    args.startPosition = 0
                }.bundle
                fragment.setDiscoverDelegate(discoverDelegate)
            }
            fragment.show(childFragmentManager, "StoreCouponListFragment")
            tracker.logStoreCouponModuleClick(null, TrackLinkName.ViewMore.i13nValue, null)
        }
    }

    /**
     * A missing URL becomes an empty string, which URLUtil rejects, so such items neither open nor
     * log.
     */
    private val onStoreCouponItemClicked = OnViewHolderClickListener {
        val item = it.data as? DiscoverStoreCoupon.DiscoverStoreCouponItem ?: return@OnViewHolderClickListener
        val url = item.url ?: ""
        if (URLUtil.isValidUrl(url)) {
            discoverDelegate.onUrlClicked(url)
            tracker.logStoreCouponModuleClick(item.alias, TrackLinkName.Content.i13nValue, item.categories)
        }
    }

    /**
     * Opens the store coupon list at start position 8 instead of 0.
     */
    private val onStoreCouponSeeMoreClicked = OnViewHolderClickListener {
        val fragment = StoreCouponListFragment().also { fragment ->
            fragment.arguments = StoreCouponListFragment.FragmentArgs().also { args ->
                args.startPosition = 8
            }.bundle
            fragment.setDiscoverDelegate(discoverDelegate)
        }
        fragment.show(childFragmentManager, "StoreCouponListFragment")
        tracker.logStoreCouponModuleClick(null, TrackLinkName.ViewMore.i13nValue, null)
    }

    /**
     * Only the settings icon opens the interest picker.
     */
    private val onP13nHeaderClicked = OnViewHolderClickListener {
        if (it.view.id == R.id.tds_iv_discover_p13n_settings) {
            launchInterestPickerFragment()
            tracker.logP13nItemClick(null, TrackLinkName.Setting.i13nValue)
        }
    }

    /**
     * Any banner click opens the interest picker.
     */
    private val onP13nBannerClicked = OnViewHolderClickListener {
        launchInterestPickerFragment()
        tracker.logP13nBannerClick()
    }

    /**
     * Routes p13n item clicks by view id: the content container and image slots open item links 0
     * to 3, coupon views open the first coupon button link, the add button opens or befriends the
     * channel, and anything else opens the channel. A missing alias only skips the log, after the
     * action has run.
     */
    private val onP13nItemClicked = OnViewHolderClickListener {
        val item = it.data as? DiscoverItem.P13nItem ?: return@OnViewHolderClickListener
        val channel = item.item.entity
        when (it.view.id) {
            R.id.tds_vg_discover_p13n_item_content_container,
            R.id.tds_iv_message_bubble_collection_image1 -> {
                val link = item.getLink(0) ?: return@OnViewHolderClickListener
                discoverDelegate.onUrlClicked(link)
            }
            R.id.tds_iv_message_bubble_collection_image2 -> {
                val link = item.getLink(1) ?: return@OnViewHolderClickListener
                discoverDelegate.onUrlClicked(link)
            }
            R.id.tds_iv_message_bubble_collection_image3 -> {
                val link = item.getLink(2) ?: return@OnViewHolderClickListener
                discoverDelegate.onUrlClicked(link)
            }
            R.id.tds_iv_message_bubble_collection_image4 -> {
                val link = item.getLink(3) ?: return@OnViewHolderClickListener
                discoverDelegate.onUrlClicked(link)
                tracker.logP13nItemClick(
                        channel.alias ?: return@OnViewHolderClickListener,
                        TrackLinkName.Content.i13nValue
                )
            }
            R.id.tds_tv_message_bubble_bizconnect_coupon_key_action,
            R.id.tds_vg_discover_p13n_item_coupon_container -> {
                // Only a last message whose content is a BizConnect coupon with a first button
                // holding a URL that URLUtil accepts is opened.
                channel.lastMessage?.content.let { content ->
                    val button = (content as? TDSMessageContentBizConnectCoupon)
                        ?.buttons?.firstOrNull() ?: return@OnViewHolderClickListener
                    val url = button.link ?: return@OnViewHolderClickListener
                    if (!URLUtil.isValidUrl(url)) {
                        return@OnViewHolderClickListener
                    }
                    discoverDelegate.onUrlClicked(url)
                }
            }
            R.id.tds_btn_discover_p13n_item_add_friend -> {
                // A friend's channel is opened, and anyone else is added as a friend; a missing id
                // returns before the log.
                if (item.item.isFriend) {
                    onChannelClicked(channel.imChannelId ?: return@OnViewHolderClickListener, null)
                } else {
                    addBizConnectFriend(channel.id ?: return@OnViewHolderClickListener)
                }
                tracker.logP13nItemClick(
                        channel.alias ?: return@OnViewHolderClickListener,
                        TrackLinkName.AddFriend.i13nValue
                )
            }
            else -> {
                onChannelClicked(channel.imChannelId ?: return@OnViewHolderClickListener, null)
                tracker.logP13nItemClick(
                        channel.alias ?: return@OnViewHolderClickListener,
                        TrackLinkName.Content.i13nValue
                )
            }
        }
    }

    /**
     * Items without an entity are ignored. The add button opens a friend's channel or adds a new
     * friend; any other view opens the channel and logs it when an alias exists.
     */
    private val onP13nRecommendItemClicked = OnViewHolderClickListener {
        val item = it.data as? DiscoverP13nItem ?: return@OnViewHolderClickListener
        val channel = item.entity ?: return@OnViewHolderClickListener
        if (it.view.id == R.id.tds_btn_discover_p13n_recommend_item_add_friend) {
            if (item.isFriend) {
                onChannelClicked(channel.imChannelId ?: return@OnViewHolderClickListener, null)
            } else {
                addBizConnectFriend(channel.id ?: return@OnViewHolderClickListener)
            }
        } else {
            onChannelClicked(channel.imChannelId ?: return@OnViewHolderClickListener, null)
            tracker.logP13nRecommendClick(
                    channel.alias ?: return@OnViewHolderClickListener
            )
        }
    }

    /**
     * Every discover click opens the channel as a BROADCAST channel; the launch state is in
     * preview mode when the user is not logged in and carries the optional anchor message.
     */
    private fun onChannelClicked(channelId: String, anchorMessageId: String? = null) {
        discoverDelegate.onChannelItemClicked(
                TDSChannel(
                        id = channelId,
                        type = TDSChannelType.BROADCAST
                ),
                TDSLaunchState.exportState(
                        anchorMessageId = anchorMessageId,
                        isPreviewMode = !UserProfileRegistry.isLoggedIn()
                )
        )
    }
    //endregion

    //region Empty Views
    internal val channelFetchErrorEmptyViewConfig by lazy {
        // Built on first access rather than at construction; its button reruns the refresh.
        TDSEmptyViewConfig(
            message = string(R.string.tds_channel_list_empty_view_message_with_error),
            buttonText = string(R.string.tds_channel_list_empty_view_button_refresh),
            buttonClickCallback = { onRefreshEvent.onRefresh() }
        )
    }

    internal val userNotLoggedInEmptyViewConfig by lazy {
        // Built on first access; its button asks the delegate for login.
        TDSEmptyViewConfig(
            imageResId = R.drawable.tds_vt_ic_avatar,
            message = string(R.string.tds_channel_list_empty_view_not_logged_in_error),
            buttonText = string(R.string.tds_channel_list_empty_view_button_log_in),
            buttonClickCallback = { discoverDelegate.onLoginRequired() }
        )
    }

    internal val inactiveB2bUserEmptyViewConfig by lazy {
        // Built on first access; it shares the avatar image and the login callback with the
        // not-logged-in config.
        TDSEmptyViewConfig(
                imageResId = R.drawable.tds_vt_ic_avatar,
                message = string(R.string.tds_biz_connect_inactive),
                buttonText = string(R.string.tds_biz_connect_contact),
                buttonClickCallback = { discoverDelegate.onLoginRequired() }
        )
    }
    //endregion

    //region Impression related
    // Logs the screen once scrolling settles.
    internal val i13nImpressionListener = object: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the settle to SCROLL_STATE_IDLE logs, not each dragging or settling step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                tracker.logScreenIfRequired()
            }
        }
    }
    //endregion
}

/*
 * Shows the user's chat channel list and keeps it in sync with a ChannelListViewModel. The view
 * model supplies channel rows, the selected filter and errors, and the fragment renders them in a
 * RecyclerView with an optional chatroom carousel, swipe-to-refresh, a loading view and an empty
 * view. The host must inject the delegate, error handler factory, carousel config and user data
 * source through the setters before the fragment is created; without a delegate the fragment
 * removes itself. onCreate builds the view model and starts a core session, onViewCreated wires
 * the adapter, listeners and observers, and onDestroyView and onDetach undo that wiring. The
 * shared isLoading flag drives the loading view, and loadingStatus collects the channel and
 * carousel loads so loading ends once both report.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoClearedNullable
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelListAdapter
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.config.SnackbarListener
import com.yahoo.mobile.client.android.tripledots.config.TDSBizConnectPickerFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchFactoryConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelListBinding
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBizConnectPickerDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.exception.InvalidJwtTokenException
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSInvalidRegisterIdException
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBizConnectPickerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSSearchFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelListViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelListViewModelProvider
import com.yahoo.mobile.client.android.tripledots.holder.ChannelItemForOneIMViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelListNotifyBarHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelListSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.isInvalidPartnerToken
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelListAction
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.updateChannelFilter
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelListTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.ui.ChannelListFilterPopupWindow
import com.yahoo.mobile.client.android.tripledots.ui.ChannelListPreloadTriggerWrapper
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.isValid
import com.yahoo.mobile.client.android.tripledots.utils.isViewVisible
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.collections.emptyList
import kotlin.collections.emptyMap

/**
 * Implements ChannelFragment.EventListener so that channel changes reported by an open chat reach
 * the view model through onChannelUpdated.
 */
internal class ChannelListFragment : Fragment(R.layout.tds_fragment_channel_list), ChannelFragment.EventListener {

    internal val binding by viewBinding(TdsFragmentChannelListBinding::bind)

    /**
     * Set only when config.showChatroomCarousel is on, and cleared together with the view.
     */
    private var carouselView: TDSChatroomCarouselView? by autoClearedNullable()
    /**
     * Not auto-cleared. It receives loadingStatus, and refreshCarouselView reports an empty
     * carousel load through it when a filter hides the carousel.
     */
    private var carouselViewListenerWrapper: CarouselViewListenerWrapper? = null
    internal var loadingView: View by autoCleared()
    private var connectionSnackbarPresenter: ConnectionSnackbarPresenter by autoCleared()
    /**
     * The clear action detaches the adapter, so the adapter kept in a field across view
     * recreations drops its link to the destroyed RecyclerView.
     */
    private var recyclerView: RecyclerView by autoCleared { recyclerView: RecyclerView -> recyclerView.adapter = null }

    /**
     * Bound to the fragment lifecycle, not the view lifecycle.
     */
    internal val tracker = ChannelListTracker(lifecycle)
    internal val telemetryTracker = TelemetryTracker(TrackScreen.ChannelList)
    /**
     * Counts outstanding loads. onCreate adds one extra request for the carousel, and onDataReady
     * fires when loading is done.
     */
    internal val loadingStatus = LoadingStatus()
    /**
     * Read from the fragment arguments in onCreate, which throws if the argument is absent.
     */
    internal lateinit var config: ChannelListFragmentConfig
    /**
     * An empty set turns off long-press actions on channel rows.
     */
    internal lateinit var actionSet: Set<TDSChannelListAction>
    internal lateinit var channelListDelegate: TDSChannelListDelegate
    internal var carouselConfig: TDSChatroomCarouselConfig? = null

    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    internal lateinit var errorHandler: TDSErrorHandler
    internal var userDataSource: TDSUserDataSource? = null
    internal lateinit var viewModel: ChannelListViewModel
    /**
     * A snapshot of the property at creation. onStart and the profile observer compare it with
     * PropertyRegistry and skip refreshing when the current property has changed since.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    /**
     * Built from the config of the captured property, so connection events and blocked-user
     * updates come from the service for that property.
     */
    private val service = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )
    internal val dialogueFactory = DialogueFactory()
    /**
     * Drives the loading view through onLoadingChanged. Refresh triggers set it to true, and it
     * becomes false when onDataReady fires, when the connection snackbar is shown or when an
     * entity is reported inactive.
     */
    internal val isLoading = MutableLiveData<Boolean>(false)
    internal lateinit var adapter: ChannelListAdapter

    /**
     * Built lazily, so the strings are resolved on first use rather than at construction. The
     * button reruns viewModel.refreshData.
     */
    internal val channelFetchErrorEmptyViewConfig by lazy {
        TDSEmptyViewConfig(
            message = string(R.string.tds_channel_list_empty_view_message_with_error),
            buttonText = string(R.string.tds_channel_list_empty_view_button_refresh),
            buttonClickCallback = { viewModel.refreshData() },
        )
    }
    /**
     * For a user who is not logged in. The button hands login to the delegate.
     */
    internal val userNotLoggedInEmptyViewConfig by lazy {
        TDSEmptyViewConfig(
            imageResId = R.drawable.tds_vt_ic_avatar,
            message = string(R.string.tds_channel_list_empty_view_not_logged_in_error),
            buttonText = string(R.string.tds_channel_list_empty_view_button_log_in),
            buttonClickCallback = { channelListDelegate.onLoginButtonClicked() },
        )
    }
    /**
     * For an inactive business entity. The button opens the biz connect picker sheet.
     */
    internal val inactiveB2bUserEmptyViewConfig by lazy {
        TDSEmptyViewConfig(
            imageResId = R.drawable.tds_vt_ic_avatar,
            message = string(R.string.tds_biz_connect_inactive),
            buttonText = string(R.string.tds_biz_connect_contact),
            buttonClickCallback = { showBizConnectPickerFragment() },
        )
    }
    /**
     * While the connection snackbar is on screen the loading view is hidden. Tapping its action
     * shows the loading view again for the retry.
     */
    private val connectionSnackbarListener = object : SnackbarListener {
        override fun onShown() {
            isLoading.value = false
        }

        override fun onActionClicked() {
            isLoading.value = true
        }
    }
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only acts while a view
     * exists.
     */
    private val imCoreListener = object : TDSCoreListener {
        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
            if (!isValid()) return
            // On reconnect, data is reloaded only when nothing is shown: the empty view is visible
            // or the adapter holds no rows. A list that already has rows is not reloaded on every
            // reconnect.
            if (status == TDSConnectionStatus.CONNECTED &&
                (binding.tdsContainerEmptyView.visibility == View.VISIBLE || adapter.currentList.isEmpty())
            ) {
                viewModel.refreshData()
                isLoading.value = true
            }
        }

        override fun onConnectionError(error: Throwable) {}

        override fun onTotalUnreadCountReceived(
            totalCount: Int,
            unreadCountPerDiaplyTabCode: Map<TDSChannelType, Int>?
        ) {
        }
    }
    /**
     * Error codes are checked before exception types. Any throwable whose first code is in the
     * first two groups is handled there, whatever its class.
     */
    internal val onErrorOccurred: (Throwable) -> Unit = { throwable: Throwable ->
        when (val firstErrorCode = throwable.getFirstErrorCode()) {
            TDSErrorCode.NO_PERMISSION_TO_OPERATE_THE_ENDPOINT, TDSErrorCode.JWT_INVALID_TOKEN,
            TDSErrorCode.MPTOKEN_EXPIRED, TDSErrorCode.MPTOKEN_REQUEST_USERINFO_ERROR -> {
                // Permission and token errors only re-request the B2b profile here and do not
                // touch the loading state.
                UserProfileRegistry.requestAndUpdateUserProfile(TDSUserProfileType.B2b)
            }

            TDSErrorCode.ENEITY_IS_NOT_ACTIVE -> {
                // Runs on the lifecycle scope, which uses the main thread, and waits until the
                // fragment is at least CREATED before touching the binding.
                lifecycleScope.launchWhenCreated {
                    isLoading.value = false
                    binding.tdsContainerEmptyView.visibility = View.VISIBLE
                }
            }

            else -> when (throwable) {
                is CancellationException -> TDSLog.i("ChannelFragment", "the coroutine job is cancelled because viewmodle lifecycle ended")

                is TDSInvalidRegisterIdException -> {
                    lifecycleScope.launchWhenCreated {
                        errorHandler.onError(throwable)
                    }
                }

                is TDSPartnerIllegalStateException -> {
                    if ((firstErrorCode as TDSErrorCode).isInvalidPartnerToken()) {
                        // fix if partner token invalid
                        UserProfileRegistry.requestAndUpdateUserProfile(UserProfileRegistry.requireUserProfileType())
                    }
                    // refresh current page data
                    viewModel.refreshData()
                    // Shows the loading view until the refresh reports back.
                    isLoading.value = true
                }

                is InvalidJwtTokenException -> {
                    // A JWT exception without a matching code also re-requests the B2b profile,
                    // and shows loading while that runs.
                    UserProfileRegistry.requestAndUpdateUserProfile(TDSUserProfileType.B2b)
                    isLoading.value = true
                }

                else -> when (firstErrorCode) {
                    // Wrapped in a dedicated exception type so the error handler can tell a cookie
                    // failure apart from other errors.
                    TDSErrorCode.COOKIE_INVALID -> {
                        errorHandler.onError(
                            TDSCookieInvalidRequestException.create(
                                "invalid cookie, server get error code : ${TDSErrorCode.COOKIE_INVALID.code}"
                            )
                        )
                    }

                    else -> errorHandler.onError(throwable)
                }
            }
        }
    }
    /**
     * Null or empty messages are dropped. The root view is cast to ViewGroup and used as the toast
     * container; the handler is cleared from the view model in onDestroyView.
     */
    private val showToastHandler: (String?, TDSToastType) -> Unit = { message: String?, tdsToastType: TDSToastType ->
        message?.takeIf { it.isNotEmpty() }
            ?.let {
                TDSEnvironment.showToast(tdsToastType, it, view as ViewGroup)
            }
    }

    /**
     * Any change to the blocked-user list reloads the channels. launchWhenStarted holds the reload
     * until the fragment is started.
     */
    private val blockUserListObserver = Observer<List<String>> { _ ->
        lifecycleScope.launchWhenStarted {
            viewModel.refreshData()
        }
    }

    internal val onRefreshEvent = SwipeRefreshLayout.OnRefreshListener {
        // Guards against a refresh gesture that arrives after the fragment is destroyed.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@OnRefreshListener
        // With no user profile there is nothing to load, so the spinner is stopped at once and no
        // request is made.
        if (UserProfileRegistry.getCurrentUserProfile() == null) {
            binding.tdsSwipeRefreshFragmentChannelList.isRefreshing = false
            return@OnRefreshListener
        }

        // The carousel is refreshed for the currently selected filter together with the list.
        viewModel.selectedFilter.value?.let { refreshCarouselView(it) }
        isLoading.value = true
        viewModel.refreshData()
        // Also asks the partner service for a new total unread count once the fragment is started.
        lifecycleScope.launchWhenStarted {
            TDSCoreServiceManager.getInternalCoreService().getPartnerService().requestTotalUnreadCount()
        }
    }

    /**
     * Called by the PreloadTrigger when scrolling nears the end of the list.
     */
    private val onLoadMoreNeeded = { viewModel.preloadNextPage() }

    @SuppressLint("NotifyDataSetChanged")
    private val onChannelsLoaded = Observer<List<ChannelListItem>> { channels ->
        channels ?: return@Observer
        val listItems = channels.toMutableList()
        // The carousel row goes right after the search row when one exists, otherwise at the top.
        // For example, [Search, A, B] becomes [Search, Carousel, A, B], and [A, B] becomes
        // [Carousel, A, B].
        if (config.showChatroomCarousel) {
            val carouselTitle = requireCarouselConfig().title
            listItems.add(if (channels.contains(ChannelListItem.Search)) 1 else 0, ChannelListItem.Carousel(carouselTitle))
        }
        // Only Channel rows count as loaded data. The error flag is read inside the commit
        // callback, so it belongs to the load that produced this list.
        adapter.submitList(listItems) {
            loadingStatus.loaded(
                loadingCondition = LoadingCondition.ChannelList,
                data = channels.filterIsInstance<ChannelListItem.Channel>(),
                hasError = viewModel.isChannelFetchingError
            )
            viewModel.clearChannelFetchError()
        }
        // Rebinds every row even after submitList. The fetch error is cleared in the commit
        // callback after it has been read.
        adapter.notifyDataSetChanged()
    }

    private val onLoadingChanged = Observer<Boolean> {
        // A null value is treated as not loading.
        val loading = it ?: false
        lifecycleScope.launchWhenCreated {
            loadingView.visibility = if (loading) View.VISIBLE else View.GONE
            // The swipe spinner is only stopped here. It is started by the SwipeRefreshLayout
            // gesture itself.
            if (!loading) {
                binding.tdsSwipeRefreshFragmentChannelList.isRefreshing = false
            }
        }
    }

    /**
     * Null filters are ignored. Each non-null filter updates the label and notifies the delegate.
     */
    private val onFilterChanged = Observer<TDSChannelListFilter?> { filter ->
        updateCurrentFilter(filter ?: return@Observer)
    }

    /**
     * Shared by the popup menu and the public onFilterChanged. It applies the filter, refreshes or
     * hides the carousel to match, and shows loading.
     */
    private val onFilterPopupEvent = object : ChannelListFilterPopupWindow.EventListener {
        override fun onPopupMenuFilterClicked(filter: TDSChannelListFilter) {
            viewModel.applyFilter(filter)
            refreshCarouselView(filter)
            isLoading.value = true
        }
    }

    private val onNotifyBarClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Opens a fixed help page through the delegate with no extra headers.
            channelListDelegate.onBcUserToolClicked("https://help.example/kb/SLN35853.html", emptyMap())
        }
    }

    private val onUserProfileChanged = Observer<TDSUserProfile?> { userProfile ->
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return@Observer
        }
        UserProfileRegistry.requestAndUpdateUserProfileIfNeed(userProfile)
        isLoading.value = true

        // The reload waits until the fragment is resumed. The loading flag is set at once, so the
        // spinner shows while it waits.
        lifecycleScope.launchWhenResumed {
            viewModel.refreshData()
        }
    }

    private val onSearchItemClicked = object : OnViewHolderClickListener {

        override fun onClicked(event: ViewHolderEvent) {
            // The factory delivers the dialog through the callback. On success it is shown in the
            // child fragment manager under the tag "SearchFragment", and a failure goes to the
            // error handler.
            TDSSearchFragmentFactory.create(
                config = TDSSearchFactoryConfig(errorHandlerFactory, config.searchConfig),
                // A picked result and a required login go to the channel list's delegate.
                delegate = object : TDSSearchDelegate {
                    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
                        channelListDelegate.onChannelItemClicked(channel, state)
                    }

                    override fun onLoginRequired() {
                        channelListDelegate.onLoginButtonClicked()
                    }
                },
                lifecycleOwner = viewLifecycleOwner,
                listener = object : TDSCallback<DialogFragment> {
                    override fun onSuccess(response: DialogFragment) {
                        response.show(childFragmentManager, "SearchFragment")
                    }

                    override fun onFailure(throwable: Throwable) {
                        errorHandler.onError(throwable)
                    }
                }
            )
            tracker.logSearchBarClick()
        }
    }

    private val onChannelItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Forwards to the fragment's own onChannelItemClicked, which takes the whole event.
            this@ChannelListFragment.onChannelItemClicked(event)
        }
    }

    private val onChannelItemLongClicked = object : OnViewHolderLongClickListener {
        override fun onLongClicked(event: ViewHolderEvent): Boolean {
            // Returning false leaves the long press unconsumed when no actions are configured.
            if (actionSet.isEmpty()) return false
            // The action runs once the fragment is started, but true is returned at once, so the
            // long press is consumed before the action runs.
            lifecycleScope.launchWhenStarted {
                ChannelItemLongClickAction(event, this@ChannelListFragment).run()
            }
            return true
        }
    }

    /**
     * Called by the open channel screen. The update is passed straight to the view model.
     */
    override fun onChannelUpdated(channel: TDSChannel) {
        viewModel.onChannelUpdated(channel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // requireNotNull(null) throws IllegalArgumentException, so a missing "arg_custom_config"
        // argument stops creation here.
        config = arguments?.getParcelable("arg_custom_config") ?: requireNotNull(null)

        // When the delegate was never injected, for example after the system recreates the
        // fragment from saved state, this fragment cannot work and removes itself. onCreate then
        // returns before the view model is built, and the later callbacks skip their setup.
        if (!::channelListDelegate.isInitialized) {
            // commitAllowingStateLoss lets the removal go through even when the fragment manager
            // has already saved its state, as after a system restore.
            parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }

        val channelListViewModelFactory = ChannelListViewModelProvider(
            config = config,
            tracker = telemetryTracker,
            userDataSource = userDataSource,
            enableSearch = TDSEnvironment.configProvider.enableChannelListSearch
        )

        // Scoped to this fragment, so the view model and its data survive view recreation.
        viewModel = ViewModelProvider(this, channelListViewModelFactory).get(ChannelListViewModel::class.java)
        actionSet = config.actionSet

        // Loading starts as true and stays so until loadingStatus reports data ready.
        isLoading.value = true
        if (config.showChatroomCarousel) {
            // track carousel loading in loadingStatus
            loadingStatus.waitingRequestCount.incrementAndGet()
        }

        // Paired with endSession in onDetach under the same tag.
        TDSCoreServiceManager.startSession(TAG)
    }

    /**
     * Wraps the inflater in the TDS theme, optionally forced by config. config is already set
     * because onCreate runs before the framework asks for the inflater.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val themeId = config.forceThemeId
        return inflater.cloneInContext(requireContext().withTdsStyle(themeId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skips all view setup when onCreate found no delegate and removed the fragment.
        if (!::channelListDelegate.isInitialized) return
        val themedContext = themedContext
        // Created per view and tied to the view lifecycle. It receives the root view only as a
        // WeakReference.
        connectionSnackbarPresenter = ConnectionSnackbarPresenter(
            themedContext = themedContext,
            lifecycle = viewLifecycleOwner.lifecycle,
            coreService = service,
            config = ConnectionSnackbarConfig(
                parentView = binding.tdsChannelListContainer,
                listener = connectionSnackbarListener
            ),
            viewRef = WeakReference(view)
        )
        // Wraps the host's custom handler. The snackbar presenter and the fragment are passed as
        // WeakReferences.
        errorHandler = DefaultErrorHandler(
            customErrorHandler = errorHandlerFactory.create(),
            connectionSnackbarPresenterRef = WeakReference(connectionSnackbarPresenter),
            telemetryTracker = telemetryTracker,
            fragmentRef = WeakReference(this)
        )
        // A ViewStub can be inflated only once, so this runs once per view. The view starts
        // hidden, and onLoadingChanged switches it.
        loadingView = binding.tdsChannelListLoadingViewStub.inflate().apply {
            visibility = View.GONE
        }
        if (config.showChatroomCarousel) {
            // Inflated with attachToRoot false, because the adapter shows it as the Carousel row
            // rather than as part of the layout.
            val chatroomCarouselView: TDSChatroomCarouselView =
                layoutInflater.inflate(
                    R.layout.tds_view_carousel,
                    view as ViewGroup?,
                    false
                ) as TDSChatroomCarouselView
            // The wrapper is handed to the carousel through a copy of the config, which leaves the
            // host's carouselConfig as it was.
            carouselViewListenerWrapper = CarouselViewListenerWrapper(requireCarouselConfig(), loadingStatus)
            chatroomCarouselView.setup(
                lifecycleOwner = viewLifecycleOwner,
                carouselConfig = requireCarouselConfig().copy(listener = carouselViewListenerWrapper),
                errorHandler = object : TDSErrorHandler {
                    override fun onError(error: Throwable): Boolean {
                        // A carousel failure is recorded as a finished carousel load with an
                        // error, so loadingStatus does not wait for it. The error then goes on to
                        // the fragment's handler.
                        loadingStatus.loaded(
                            loadingCondition = LoadingCondition.Carousel,
                            data = emptyList(),
                            hasError = true
                        )
                        return errorHandler.onError(error)
                    }
                }
            )
            carouselView = chatroomCarouselView
        }
        // The adapter is built once per fragment. After a view is recreated, only the new carousel
        // view is passed in, and the existing list is kept.
        if (!::adapter.isInitialized) {
            adapter = ChannelListAdapter(channelListDelegate, config, carouselView)
        } else {
            // the adapter outlives the view, so only the new carousel view is handed over
            carouselView?.let { adapter.setCarouselView(it) }
        }
        // Both channel row holder types share the same click and long-click handlers.
        adapter.eventHub {
            setOnClickListener(ChannelItemViewHolder::class.java, onChannelItemClicked)
            setOnClickListener(ChannelListSearchViewHolder::class.java, onSearchItemClicked)
            setOnClickListener(ChannelListNotifyBarHolder::class.java, onNotifyBarClicked)
            setOnLongClickListener(ChannelItemViewHolder::class.java, onChannelItemLongClicked)
            setOnClickListener(ChannelItemForOneIMViewHolder::class.java, onChannelItemClicked)
            setOnLongClickListener(ChannelItemForOneIMViewHolder::class.java, onChannelItemLongClicked)
        }

        val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView = binding.tdsRvFragmentChannelList.also {
            it.layoutManager = linearLayoutManager
            it.adapter = adapter
            // Scrolling close to the end calls onLoadMoreNeeded to preload the next page.
            it.addOnScrollListener(
                ChannelListPreloadTriggerWrapper(
                    PreloadTrigger(
                        layoutManager = linearLayoutManager,
                        adapter = adapter,
                        onLoadMoreNeeded = onLoadMoreNeeded
                    )
                )
            )
        }

        binding.tdsSwipeRefreshFragmentChannelList.apply {
            setOnRefreshListener(onRefreshEvent)
            // The indicator and background colors come from theme attributes of the themed
            // context.
            setColorSchemeColors(
                requireThemedContext().getStyledAttrs().getColor(R.attr.tdsSwipeRefreshIndicatorColor)
            )
            setProgressBackgroundColorSchemeColor(
                requireThemedContext().getStyledAttrs().getColor(R.attr.tdsSwipeRefreshBackgroundColor)
            )
        }

        // The adapter is captured once here, and the callback is cleared in onDestroyView.
        val localAdapter = adapter
        loadingStatus.onDataReady = {
            lifecycleScope.launchWhenCreated {
                isLoading.value = false
                // The empty view shows only when the adapter has no rows at all. Search and
                // carousel rows count, so a list with only a search row is not empty.
                binding.tdsContainerEmptyView.visibility =
                    if (localAdapter.currentList.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        service.registerCoreListener(imCoreListener)
        // Both callbacks are set before setup() runs and are set to null again in onDestroyView.
        viewModel.onErrorOccurred = onErrorOccurred
        viewModel.showToastHandler = showToastHandler
        // Each received attribute set updates the channel filters.
        viewModel.fetchUserAttribute().observe(
            viewLifecycleOwner,
            Observer<List<TDSUserAttributes>> { list ->
                for (attributes in list) {
                    attributes.updateChannelFilter()
                }
            }
        )
        viewModel.setup()
        viewModel.channels.observe(viewLifecycleOwner, onChannelsLoaded)
        viewModel.selectedFilter.observe(viewLifecycleOwner, onFilterChanged)
        isLoading.observe(viewLifecycleOwner, onLoadingChanged)

        // Observed with the fragment itself as owner, so this observer lasts longer than the
        // view-scoped ones above.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
        // Scoped to the view lifecycle and also removed by hand in onDestroyView.
        service.blockedUserIds.observe(viewLifecycleOwner, blockUserListObserver)
    }

    override fun onStart() {
        super.onStart()

        // fetch data when current property is consistent with kept property
        if (PropertyRegistry.isMatchCurrentProperty(property) && ::viewModel.isInitialized) {
            viewModel.refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-requests the current profile on every resume when the registry decides an update is
        // needed.
        UserProfileRegistry.requestAndUpdateUserProfileIfNeed(UserProfileRegistry.getCurrentUserProfile())
        // The screen is logged after SCREEN_DELAY ms and only if the view is still visible then,
        // so a screen left within half a second is not logged.
        view?.postDelayed(
            { if (view.isViewVisible()) tracker.logScreenIfRequired() },
            SCREEN_DELAY
        )
    }

    /**
     * Undoes the view-scoped wiring from onViewCreated. The view model check covers a fragment
     * that never built one.
     */
    override fun onDestroyView() {
        service.unregisterCoreListener(imCoreListener)
        loadingStatus.onDataReady = null
        if (::viewModel.isInitialized) {
            viewModel.onErrorOccurred = null
            viewModel.showToastHandler = null
        }
        service.blockedUserIds.removeObserver(blockUserListObserver)
        super.onDestroyView()
    }

    override fun onDetach() {
        // Ends the session opened in onCreate with the same tag.
        TDSCoreServiceManager.endSession(TAG)
        super.onDetach()
    }

    /**
     * Goes through the same path as a popup menu selection: the filter is applied, the carousel is
     * refreshed and loading is shown.
     */
    fun onFilterChanged(filter: TDSChannelListFilter) {
        onFilterPopupEvent.onPopupMenuFilterClicked(filter)
    }

    /**
     * Must be set before the view is created when config.showChatroomCarousel is on. Otherwise
     * requireCarouselConfig throws.
     */
    fun setCarouselConfig(config: TDSChatroomCarouselConfig?) {
        carouselConfig = config
    }

    /**
     * Must be called before the fragment is created, or onCreate removes the fragment.
     */
    fun setChannelListDelegate(delegate: TDSChannelListDelegate) {
        channelListDelegate = delegate
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    fun setUserDataSource(dataSource: TDSUserDataSource?) {
        userDataSource = dataSource
    }

    private fun openFilterPopup() {
        // Returns silently when no filter is selected yet or the menu anchor view is not on
        // screen.
        val selectedFilter = viewModel.selectedFilter.value ?: return
        val anchorView = requireActivity().findViewById<View>(R.id.tds_menu_channel_list_filter) ?: return
        val themedContext = requireThemedContext()
        ChannelListFilterPopupWindow
            .newInstance(themedContext, config, selectedFilter, onFilterPopupEvent)
            .showAsDropDown(anchorView)
    }

    /**
     * Does nothing when the carousel is turned off. For example, DEFAULT or UNREAD reloads and
     * shows the carousel, while any other filter hides it and reports an empty carousel load, so
     * loading can still finish.
     */
    private fun refreshCarouselView(filter: TDSChannelListFilter) {
        if (!config.showChatroomCarousel) {
            return
        }
        when (filter) {
            TDSChannelListFilter.DEFAULT, TDSChannelListFilter.UNREAD -> {
                carouselView?.refreshData(filter)
                carouselView?.visibility = View.VISIBLE
            }

            else -> {
                carouselView?.visibility = View.GONE
                carouselViewListenerWrapper?.onDataLoaded(emptyList())
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the carousel is turned on but no config was provided.
     */
    private fun requireCarouselConfig(): TDSChatroomCarouselConfig =
        carouselConfig ?: throw IllegalArgumentException("Please setup carouselConfig in the TDSChannelListFragmentConfig")

    private fun updateCurrentFilter(item: TDSChannelListFilter) {
        // The delegate is told first. Then DEFAULT hides the filter label and divider, and any
        // other filter shows its title.
        channelListDelegate.onFilterSelected(item)
        if (item == TDSChannelListFilter.DEFAULT) {
            binding.tdsTvFragmentChannelListCurrentFilter.visibility = View.GONE
            binding.tdsDividerFragmentChannelListCurrentFilter.visibility = View.GONE
            return
        }
        binding.tdsTvFragmentChannelListCurrentFilter.apply {
            text = item.title
            visibility = View.VISIBLE
        }
        binding.tdsDividerFragmentChannelListCurrentFilter.visibility = View.VISIBLE
    }

    internal fun showBizConnectPickerFragment() {
        // The picker sheet forwards tool clicks and channel picks to the channel list delegate and
        // passes a null launch state for channels.
        TDSBizConnectPickerFragmentFactory.create(
            delegate = object : TDSBizConnectPickerDelegate {
                override fun onBcUserToolClicked(url: String, headers: Map<String, String>) {
                    channelListDelegate.onBcUserToolClicked(url, headers)
                }

                override fun onChannelItemClicked(channel: TDSChannel) {
                    channelListDelegate.onChannelItemClicked(channel, null)
                }
            },
            config = TDSBizConnectPickerFragmentConfig(errorHandlerFactory = errorHandlerFactory),
            listener = object : TDSCallback<BottomSheetDialogFragment> {
                override fun onSuccess(response: BottomSheetDialogFragment) {
                    val bsFragment =
                        childFragmentManager.findFragmentByTag("BizConnectPickerFragment")
                    // Skips showing when a picker with this tag already exists, so a repeated tap
                    // does not stack two sheets.
                    if (bsFragment != null) return
                    response.show(childFragmentManager, "BizConnectPickerFragment")
                }

                override fun onFailure(throwable: Throwable) {
                    // A failure to create the picker is only logged, and nothing is shown to the
                    // user.
                    TDSLog.e(TAG, "TDSBizConnectPickerFragmentFactory create fail")
                }
            }
        )
    }

    companion object {
        /**
         * The delay in milliseconds before onResume logs the screen.
         */
        private const val SCREEN_DELAY = 500L
        /**
         * Used both as the core session key and as the log tag.
         */
        private const val TAG = "ChannelListFragment"
    }
}

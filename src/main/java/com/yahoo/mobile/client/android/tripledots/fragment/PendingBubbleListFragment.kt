/*
 * Shows one tab's pending bubbles in a pull-to-refresh list, driven by a view model built from an
 * injected data source. The host must call setDataSource, setChannelDelegate, setEventListener and
 * setErrorHandlerFactory before the view is created, because those lateinit fields are read during
 * onViewCreated or by the view model factory. Results from viewModel.displayPendingBubbles are
 * collected while the view is started, passed to the adapter, and used to toggle the empty view. A
 * swipe, a message on the registered channel, or an outside call to refreshData all trigger
 * viewModel.refreshData. When the view is destroyed, it posts the current item count as a fragment
 * result and unregisters the channel listener.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.PendingBubbleAdapter
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentPendingBubbleListBinding
import com.yahoo.mobile.client.android.tripledots.datasource.LoadPendingBubblesResult
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleListModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubbleListViewModel
import com.yahoo.mobile.client.android.tripledots.holder.PendingBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.SimpleChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class PendingBubbleListFragment : Fragment(R.layout.tds_fragment_pending_bubble_list) {
    /**
     * Each callback carries tabIndex so that one listener can serve fragments from several tabs.
     */
    interface EventListener {
        fun onDeleteButtonClicked(tabIndex: Int, bubble: PendingBubble)
        fun onBubbleClicked(tabIndex: Int, bubble: PendingBubble)
        fun onEmptyViewClicked(tabIndex: Int)
    }

    /**
     * Read once in onCreate. requestKey is mandatory, while channelId may be absent and is then
     * passed as null when the channel listener is registered.
     */
    class FragmentArg(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var tabIndex: Int by IntArg()
        var channelId: String? by StringArg()
        var requestKey: String? by StringArg()
    }

    /**
     * Bundle posted back from onDestroyView so the host can read how many scheduled bubbles were
     * last shown.
     */
    class ResultArg(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var scheduleBubbleCount: Int by IntArg()
    }

    /**
     * Combined with TAG to form the fragment result key, so hosts with several instances can tell
     * their results apart.
     */
    private lateinit var requestKeyPrefix: String
    private var tabIndex: Int = 0

    private lateinit var eventListener: EventListener

    private val binding by viewBinding(TdsFragmentPendingBubbleListBinding::bind)
    private lateinit var channelDelegate: TDSChannelDelegate

    private lateinit var adapter: PendingBubbleAdapter
    private var connectionSnackbarPresenter: ConnectionSnackbarPresenter by autoCleared()

    private lateinit var dataSource: PendingBubbleDataSource
    private var channelId: String? = null
    private var campaignDataSource: TDSCampaignDataSource? = null

    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    private var errorHandler: TDSErrorHandler? = null

    private val property = TDSEnvironment.requireProperty().copy()

    private val service = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )

    private val telemetryTracker: TelemetryTracker = TelemetryTracker()

    /**
     * The factory lambda runs lazily, on the first access in onViewCreated, so it reads dataSource
     * then; setDataSource must have been called by that point or the lateinit access throws.
     */
    private val viewModel by viewModels<PendingBubbleListViewModel> {
        PendingBubbleListModelFactory(dataSource, telemetryTracker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentArg(requireArguments()).let {
            tabIndex = it.tabIndex
            channelId = it.channelId
            // A missing requestKey fails fast here, because onDestroyView cannot post its result
            // without one.
            requestKeyPrefix = it.requestKey ?: throw IllegalStateException("requestKey missing")
        }
    }

    override fun onDestroyView() {
        // The key is prefix plus TAG; for example, prefix "tab0_" gives
        // "tab0_PendingBubbleListFragment". The count is the adapter's current size, which is the
        // last submitted list.
        setFragmentResult(
            requestKeyPrefix + TAG,
            ResultArg().apply {
                scheduleBubbleCount = adapter.itemCount
            }.bundle
        )

        // Balances the registration in onViewCreated, so messages stop triggering refreshes once
        // the view is gone.
        service.unregisterChannelListener(onChannelEvent)
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater with the TDS-styled context lets the inflated layout resolve TDS
        // theme attributes.
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tdsPendingBubblesEmptyView.setActionListener(onEmptyViewActionClicked)

        // Tied to the view lifecycle, and it receives the root container so it can show connection
        // status over this screen.
        connectionSnackbarPresenter = ConnectionSnackbarPresenter(
            themedContext = themedContext,
            lifecycle = viewLifecycleOwner.lifecycle,
            coreService = service,
            config = ConnectionSnackbarConfig(binding.tdsFragmentPendingBubbleListContainer),
            viewRef = WeakReference(view)
        )

        // Wraps the host-supplied custom handler from the factory. This is the fallback for errors
        // that onErrorOccurred does not handle itself.
        errorHandler = DefaultErrorHandler(
            customErrorHandler = errorHandlerFactory.create(),
            connectionSnackbarPresenterRef = WeakReference(connectionSnackbarPresenter),
            telemetryTracker = telemetryTracker,
            fragmentRef = WeakReference(this)
        )

        // Wired before the first refreshData call below, so errors from the initial load already
        // reach this handler.
        viewModel.onErrorOccurred = onErrorOccurred

        binding.tdsPendingBubbles.apply {
            val linearLayoutManager = LinearLayoutManager(
                this@PendingBubbleListFragment.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            layoutManager = linearLayoutManager
            // The also block assigns the fragment's adapter field before PreloadTrigger reads it
            // on the following lines, so this order has to stay.
            adapter = PendingBubbleAdapter(viewLifecycleOwner.lifecycleScope, campaignDataSource).also {
                it.eventHub {
                    setOnClickListener(
                        PendingBubbleViewHolder::class.java,
                        onPendingBubbleViewHolderClicked
                    )
                }
                this@PendingBubbleListFragment.adapter = it
            }
            // Paging hook: when the trigger decides more rows are needed, it asks the view model
            // to load the next page.
            addOnScrollListener(
                PreloadTrigger(
                    layoutManager = linearLayoutManager,
                    adapter = this@PendingBubbleListFragment.adapter,
                    onLoadMoreNeeded = { viewModel.loadMore() }
                )
            )
        }

        // collect data
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so
            // off-screen emissions never touch the views.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.displayPendingBubbles.collect { result ->
                    when (result) {
                        is LoadPendingBubblesResult.Succeed -> {
                            // An empty successful list shows the empty view in place of the list.
                            adapter.submitList(result.bubbles)
                            binding.tdsPendingBubblesEmptyView.visibility = if (result.bubbles.isEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                        is LoadPendingBubblesResult.Failed -> {
                            // On failure the previous list stays in the adapter, but the empty
                            // view is shown over it.
                            binding.tdsPendingBubblesEmptyView.visibility = View.VISIBLE
                        }
                        else -> {
                        }
                    }

                    // Runs for every emission, whatever its type, so the spinner from a swipe or a
                    // refresh always stops after the next result.
                    binding.tdsSwipeRefreshFragmentPendingBubbleList.isRefreshing =
                        false
                }
            }
        }

        // Initial load. Channel messages are only listened for after this, limited to channelId
        // when one was given.
        refreshData()
        service.registerChannelListener(onChannelEvent, channelId)

        binding.tdsSwipeRefreshFragmentPendingBubbleList.apply {
            setOnRefreshListener(onRefreshEvent)
            setColorSchemeColors(requireThemedContext().getStyledAttrs().getColor(R.attr.tdsSwipeRefreshIndicatorColor))
            setProgressBackgroundColorSchemeColor(
                requireThemedContext()
                    .getStyledAttrs()
                    .getColor(R.attr.tdsSwipeRefreshBackgroundColor)
            )
        }
    }

    fun refreshData() {
        viewModel.refreshData()
    }

    fun removeBubble(bubble: PendingBubble) {
        viewModel.removeBubble(bubble)
    }

    fun setCampaignDataSource(dataSource: TDSCampaignDataSource?) {
        campaignDataSource = dataSource
    }

    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    fun setDataSource(dataSource: PendingBubbleDataSource) {
        this.dataSource = dataSource
    }

    fun setErrorHandlerFactory(errorHandlerFactory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = errorHandlerFactory
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    /**
     * Runs on the fragment's own lifecycleScope and waits until the fragment is resumed.
     * Cancellations are only logged. Token and permission error codes trigger a B2b user profile
     * refresh and show nothing, and every other error goes to errorHandler, which does nothing if
     * it is still null.
     */
    private val onErrorOccurred: (throwable: Throwable) -> Unit = { throwable ->
        val errorCode = throwable.getFirstErrorCode()
        lifecycleScope.launchWhenResumed {
            when {
                throwable is CancellationException ->
                    TDSLog.i(TAG, "the coroutine job is cancelled because viewmodle lifecycle ended")
                errorCode == TDSErrorCode.NO_PERMISSION_TO_OPERATE_THE_ENDPOINT ||
                    errorCode == TDSErrorCode.JWT_INVALID_TOKEN ||
                    errorCode == TDSErrorCode.MPTOKEN_EXPIRED ||
                    errorCode == TDSErrorCode.MPTOKEN_REQUEST_USERINFO_ERROR ||
                    errorCode == TDSErrorCode.NO_PERMISSION_TO_OPERATE_THE_ENDPOINT ->
                    UserProfileRegistry.requestAndUpdateUserProfile(TDSUserProfileType.B2b)
                else ->
                    errorHandler?.onError(throwable)
            }
        }
    }

    private val onEmptyViewActionClicked = View.OnClickListener {
        // If the channel delegate returns true, it has taken over the click and the listener is
        // not told.
        if (!channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton)) {
            eventListener.onEmptyViewClicked(tabIndex)
        }
    }

    private val onRefreshEvent = SwipeRefreshLayout.OnRefreshListener {
        refreshData()
    }

    private val onPendingBubbleViewHolderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Clicks whose data is not a PendingBubble are ignored.
            val item = event.data as? PendingBubble ?: return
            when (event.view.id) {
                // The trash icon means delete; a tap anywhere else on the row counts as opening
                // the bubble.
                R.id.tds_scheduled_bubble_trash_icon -> eventListener.onDeleteButtonClicked(tabIndex, item)
                else -> eventListener.onBubbleClicked(tabIndex, item)
            }
        }
    }

    private val onChannelEvent = object : SimpleChannelListener {
        override fun onMessageReceived(
            channelId: String,
            channelType: TDSChannelType,
            message: TDSMessage
        ) {
            // Any received message reloads the whole list, whatever its content.
            refreshData()
        }
    }

    companion object {
        /**
         * Used as the log tag and as the suffix of the fragment result key.
         */
        const val TAG = "PendingBubbleListFragment"
    }
}

/*
 * Shows a preview of one topic channel: a header with avatars, title and member count above an
 * embedded ChannelFragment, plus a bottom button whose text, visibility and clicks pass through an
 * activity-scoped view model keyed by channel id. The host must call setTopicChannelDelegate and
 * setErrorHandlerFactory before the view is created, or onViewCreated returns early and nothing is
 * wired. onViewCreated reads channelId, reuses or creates the child in preview mode, builds the
 * error handler and starts loading the channel with its members. notifyMessageRefreshCompleted and
 * notifyMessageFailure set the button, the header and the shared hasError flag that headerUpdate
 * checks. A button click registers a FragmentEventHub refresh callback keyed by channel id, which
 * onDestroyView clears.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ConnectionSnackbarConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentTopicChannelBinding
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.topicchannel.TDSTopicChannelDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.topicchannel.TopicChannelComponentProvider
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.factory.ChannelFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.TopicChannelBottomViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.TopicChannelViewModel
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.ConnectionSnackbarPresenter
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TopicChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.Event
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import java.lang.ref.WeakReference

class TopicChannelFragment : Fragment(R.layout.tds_fragment_topic_channel) {
    companion object {
        private const val TAG = "TopicChannelFragment"

        /**
         * Runs on each channel emission. An error state always hides the header. Otherwise the
         * header is filled and shown only while it is collapsed, so an expanded header is left as
         * it is. A missing avatar becomes an empty string and a missing member total becomes 0.
         */
        private fun headerUpdate(fragment: TopicChannelFragment, channel: TDSChannel?) {
            if (fragment.hasError) {
                fragment.binding.tdsFragmentTopicChannelHeader.hide()
                return
            }

            if (fragment.binding.tdsFragmentTopicChannelHeader.isCollapsed()) {
                val avatars = channel?.members?.map { it.avatar.orEmpty() }.orEmpty()
                fragment.binding.tdsFragmentTopicChannelHeader.setAvatars(avatars)
                fragment.binding.tdsFragmentTopicChannelHeader.setTitle(channel!!.subject.orEmpty())
                fragment.binding.tdsFragmentTopicChannelHeader.setMemberCount(channel.memberTotal ?: 0L)
                fragment.binding.tdsFragmentTopicChannelHeader.show()
            }
        }

        /**
         * Acts only when getContentIfNotConsumed returns content. Users viewing as BizConnect get
         * an error toast instead of a launch. Otherwise the delegate gets the login state, the
         * refresh callback is registered and the click is logged.
         */
        private fun launchEventHandler(view: View, fragment: TopicChannelFragment, event: Event<*>) {
            event.getContentIfNotConsumed()?.let {
                if (!UserProfileRegistry.isViewAsBizConnect) {
                    fragment.topicChannelDelegate.onLaunchChannelClicked(
                        UserProfileRegistry.isYahooLoggedIn
                    )
                    // The key is the prefix joined to the id with no separator, so channel "abc"
                    // gives "HasMessageSentabc", the same key onDestroyView clears. Tying it to
                    // viewLifecycleOwner links the listener to the current view.
                    FragmentEventHub.setCallback(
                        key = "HasMessageSent".plus(fragment.channelId),
                        lifecycleOwner = fragment.viewLifecycleOwner,
                        listener = fragment.refreshCallback
                    )

                    fragment.logActionClick()
                } else {
                    TDSEnvironment.showToast(
                        TDSToastType.ERROR,
                        string(R.string.tds_topic_channel_block_idb2b_text),
                        view as ViewGroup
                    )
                }
            }
        }
    }

    /**
     * Property delegates read and write the wrapped bundle, so the same class both builds and
     * parses the fragment arguments.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var spec: TDSChannelTabUiSpec? by ParcelableArg()
    }

    private val binding by viewBinding(TdsFragmentTopicChannelBinding::bind)

    /**
     * topic channel delegate
     *
     * delegation from consumer of sdk
     */
    internal lateinit var topicChannelDelegate: TDSTopicChannelDelegate

    /**
     * error handler factory
     *
     * error handler factory from consumer of sdk
     */
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    /**
     * message extra data source
     *
     * message extra data source from consumer of sdk
     */
    internal var messageExtraDataSource: MessageExtraDataSource? = null

    /**
     * topic channel view model
     */
    private val viewModel: TopicChannelViewModel by viewModels()

    /**
     * bottom view model
     */
    private val bottomViewModel: TopicChannelBottomViewModel by activityViewModels()

    /**
     * topic channel id, read from the fragment arguments
     */
    private lateinit var channelId: String

    /**
     * error handler
     */
    private lateinit var errorHandler: TDSErrorHandler

    /**
     * telemetry tracker
     */
    private val telemetryTracker = TelemetryTracker()

    /**
     * track interface
     */
    private val tracker = TopicChannelTracker(lifecycle)

    /**
     * country and property of the current environment
     */
    private val property = TDSEnvironment.requireProperty().copy()

    /**
     * tds core service
     */
    private val service =
        TDSCoreServiceManager.getInternalCoreService(configProvider = ConfigProvider.get(property))

    /**
     * channel fragment
     */
    private var channelFragment: ChannelFragment? = null

    /**
     * connection snack bar presenter
     */
    private var connectionSnackBarPresenter: ConnectionSnackbarPresenter? = null

    /**
     * has error
     *
     * handle when there is error occurred
     */
    private var hasError: Boolean = false

    /**
     * Refresh topic channel after receive event from FragmentEventHub
     */
    private val refreshCallback = object : FragmentCallback {
        // Key and data are ignored; any call on the registered key reloads the embedded channel,
        // and nothing happens if no child exists yet.
        override fun onCall(key: String, data: Any) {
            channelFragment?.refreshTopicChannel()
        }
    }

    /**
     * set topic channel delegate
     *
     * @param delegate topic channel delegation
     */
    fun setTopicChannelDelegate(
        delegate: TDSTopicChannelDelegate
    ) {
        this.topicChannelDelegate = delegate
    }

    /**
     * set error handler factory
     */
    fun setErrorHandlerFactory(
        factory: TDSErrorHandlerFactory
    ) {
        this.errorHandlerFactory = factory
    }

    /**
     * set message extra data source
     */
    fun setMessageExtraDataSource(
        dataSource: MessageExtraDataSource
    ) {
        this.messageExtraDataSource = dataSource
    }

    /**
     * Log action click
     *
     * [TrackLinkName.BeTheFirstOne] is logged when the button shows the first message text,
     * [TrackLinkName.ViewMore] otherwise
     */
    private fun logActionClick() {
        // Compares the current button text with the localized first-message text, which
        // notifyMessageRefreshCompleted sets for a logged-in user with zero messages; any other
        // text, including null, logs ViewMore.
        val buttonState = if (bottomViewModel.getTextChangedLiveData(channelId)
                .value == string(R.string.tds_topic_channel_first_message_text)
        ) {
            TrackLinkName.BeTheFirstOne
        } else {
            TrackLinkName.ViewMore
        }

        // Nothing is logged until the channel has loaded and has a non-null subject.
        viewModel.channel.value?.let { channel ->
            channel.subject?.let {
                tracker.logActionClick(buttonState.i13nValue, it, channelId)
            }
        }
    }

    /**
     * error handler
     *
     * @param error throwable
     */
    fun onErrorOccurred(error: Throwable) {
        // errorHandler is lateinit and set in onViewCreated, so calling this earlier, or after the
        // early return there, throws UninitializedPropertyAccessException.
        errorHandler.onError(error)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // delegate and error handler factory are required before showing up in screen
        if (!::topicChannelDelegate.isInitialized || !::errorHandlerFactory.isInitialized) {
            // Returning here leaves channelId, errorHandler and channelFragment unset;
            // onDestroyView checks channelId for this reason.
            return
        }

        // collapse header view by default
        binding.tdsFragmentTopicChannelHeader.collapse()

        // set view model error handler
        viewModel.onErrorOccurred = ::onErrorOccurred

        // Registered before the load starts so the first result reaches headerUpdate; headerUpdate
        // reads hasError at that moment.
        viewModel.channel.observe(viewLifecycleOwner) { channel ->
            headerUpdate(this, channel)
        }

        val args = FragmentArgs(requireArguments())
        // A fragment created without a channel id fails here instead of loading an empty channel.
        channelId = args.channelId ?: throw IllegalStateException(
            "channelId should not be null."
        )

        // Without a spec in the arguments a default one is used; in both cases preview mode is
        // forced on.
        val spec = args.spec ?: TDSChannelTabUiSpec()
        spec.isTopicPreViewMode = true
        // After recreation the child fragment manager already holds the ChannelFragment in the
        // container, so it is reused and the config below is built only for a new instance.
        val channelFragment = childFragmentManager
            .findFragmentById(R.id.tds_fragment_topic_channel_container) as? ChannelFragment
            ?: ChannelFragmentFactory().create(
            ChannelTab.create(
                TDSChannelTabConfig.build {
                    requireNotNull(args.channelId) { "Required value was null." }.let {
                        channelId = it
                    }
                    channelDelegate {
                        topicChannelDelegate.channelDelegate
                    }
                    errorHandlerFactory {
                        this@TopicChannelFragment.errorHandlerFactory
                    }
                    uiSpec {
                        spec
                    }
                }
            )
        )

        this@TopicChannelFragment.channelFragment = channelFragment

        val themedContext = themedContext
        // The presenter follows the view lifecycle and holds the view only weakly, so it does not
        // keep a destroyed view alive.
        val connectionSnackBarPresenter = ConnectionSnackbarPresenter(
            themedContext,
            viewLifecycleOwner.lifecycle,
            service,
            ConnectionSnackbarConfig(binding.tdsFragmentTopicChannel),
            WeakReference(view)
        )

        this@TopicChannelFragment.connectionSnackBarPresenter = connectionSnackBarPresenter
        // Wraps the consumer's handler from errorHandlerFactory; weak references to the presenter
        // and this fragment keep the handler from holding either past its lifetime. A new handler
        // is created for each view.
        this@TopicChannelFragment.errorHandler = DefaultErrorHandler(
            customErrorHandler = errorHandlerFactory.create(),
            connectionSnackbarPresenterRef = WeakReference(connectionSnackBarPresenter),
            telemetryTracker = telemetryTracker,
            fragmentRef = WeakReference(this@TopicChannelFragment)
        )

        // The child is added only when it is not already held by the child fragment manager.
        if (!channelFragment.isAdded) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.tds_fragment_topic_channel_container,
                    channelFragment
                )
                .commit()
        }

        // The result arrives through the channel observer above and drives headerUpdate.
        viewModel.getChannelWithMembers(channelId)

        // A weak reference lets the delegate reach this fragment without keeping it alive.
        topicChannelDelegate.componentProvider =
            TopicChannelComponentProvider(WeakReference(this@TopicChannelFragment))

        // Click events are scoped by channel id, so each topic fragment in the same activity gets
        // only its own button's clicks.
        bottomViewModel.getClickEventLiveData(channelId).observe(viewLifecycleOwner) { event ->
            launchEventHandler(view, this, event)
        }

        // The button stays hidden until notifyMessageRefreshCompleted makes it visible.
        bottomViewModel.sendVisibleChanged(channelId, false)
        tracker.logTopicPreviewDisplay()
    }

    /**
     * Clears the error flag first so the next channel emission can show the header again.
     */
    fun refresh() {
        hasError = false
        channelFragment?.refreshTopicChannel()
    }

    /**
     * Blocked for BizConnect viewers with the same toast as the button; otherwise the delegate
     * opens the channel with the tapped message as the anchor.
     */
    fun launchChannelFragment(messageId: String) {
        if (UserProfileRegistry.isViewAsBizConnect) {
            TDSEnvironment.showToast(
                TDSToastType.ERROR,
                string(R.string.tds_topic_channel_block_idb2b_text),
                view as ViewGroup
            )
            return
        }

        topicChannelDelegate.let {
            it.onMessageClicked(
                isYahooLogin = UserProfileRegistry.isYahooLoggedIn,
                state = TDSLaunchState.exportState(
                    anchorMessageId = messageId
                )
            )
        }
    }

    /**
     * Login is checked before size: a logged-out user always gets the not-login text. A logged-in
     * user gets the first-message text for size 0 and the see-more text for any other size, e.g.
     * 3.
     */
    fun notifyMessageRefreshCompleted(size: Int) {
        val isLoggedIn = UserProfileRegistry.isYahooLoggedIn
        val message = if (!isLoggedIn) {
            string(R.string.tds_topic_channel_not_login_text)
        } else if (size == 0) {
            string(R.string.tds_topic_channel_first_message_text)
        } else {
            string(R.string.tds_topic_channel_see_more_text)
        }
        bottomViewModel.sendButtonText(channelId, message)

        // An empty channel hides the header. With messages and an expanded header the channel is
        // fetched again, and headerUpdate then updates only if the header has collapsed.
        if (size == 0) {
            binding.tdsFragmentTopicChannelHeader.hide()
        } else {
            if (!binding.tdsFragmentTopicChannelHeader.isCollapsed()) {
                viewModel.getChannelWithMembers(channelId)
            }
        }

        bottomViewModel.sendVisibleChanged(
            channelId = channelId,
            isVisible = true
        )

        // Cleared last so the channel emissions that follow can show the header.
        hasError = false
    }

    /**
     * Hides header and button and sets hasError, so later channel emissions keep the header hidden
     * until refresh or a completed message refresh clears it; the delegate gets the localized
     * connection-failure text.
     */
    fun notifyMessageFailure() {
        binding.tdsFragmentTopicChannelHeader.hide()
        bottomViewModel.sendVisibleChanged(
            channelId = channelId,
            isVisible = false
        )

        hasError = true

        topicChannelDelegate.let {
            it.onConnectionError(string(R.string.tds_topic_channel_connection_fail_message))
        }
    }

    /**
     * Cloning the inflater with the TDS style themes every view inflated for this fragment,
     * including the layout given to the constructor.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // channelId may be unset if onViewCreated returned early, so the callbacks are cleared
        // only when it is initialized.
        if (::channelId.isInitialized) {
            FragmentEventHub.clearCallbacks("HasMessageSent".plus(channelId))
        }
    }
}

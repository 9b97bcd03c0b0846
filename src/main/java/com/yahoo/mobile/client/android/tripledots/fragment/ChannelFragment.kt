/*
 * Shows one channel's message list, driven by ChannelViewModel, which is built from the channel
 * id, spec, consumer delegate, extra data source and trackers. onViewCreated wires the view
 * model's LiveData to the bubble adapter, the announcement view, and the header and input panel
 * controllers. The header and input panel views are attached to and detached from the controllers
 * from outside, and the controllers receive state whether or not a view is attached. Many actions
 * run in helper classes (listeners, Action classes, presenters) that take this fragment and work
 * through its internal members. channelDelegate and errorHandlerFactory must be set before the
 * view is created. Editors report back through fragment results and FragmentEventHub callbacks
 * keyed by requestKeyPrefix, which onDestroyView clears.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.AnnouncementAdapter
import com.yahoo.mobile.client.android.tripledots.behavior.ChannelCloseBehavior
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.config.ChannelInfoConfig
import com.yahoo.mobile.client.android.tripledots.config.PermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchFactoryConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelBinding
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.ChannelComponentProvider
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.config.DraftBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.ScheduleMessageTimePickerConfig
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.uimodel.DraftBubble
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSSearchFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.push
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModelFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchResultNavigationViewModel
import com.yahoo.mobile.client.android.tripledots.listener.InputPanelFunctionStatusListener
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.manager.AutoPlayManager
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.getDefaultActionSet
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSDailyCheckInState
import com.yahoo.mobile.client.android.tripledots.model.gql.getFirstBadgeUrl
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.ChannelAnnouncement
import com.yahoo.mobile.client.android.tripledots.ui.ChannelHeaderController
import com.yahoo.mobile.client.android.tripledots.ui.ChannelHeaderLifecycleEventListener
import com.yahoo.mobile.client.android.tripledots.ui.EmojiAnimation
import com.yahoo.mobile.client.android.tripledots.ui.FeelingAnimation
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelController
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelLifecycleEventListener
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubblePopupWindow
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanelFunctionFactory
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.transferToCollapsedFunctions
import com.yahoo.mobile.client.android.tripledots.uimodel.BubbleLongClickEvent
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelHeaderState
import com.yahoo.mobile.client.android.tripledots.uimodel.InputPanelState
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.ShareUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * The chat channel screen: the message list of one channel, with the header and input panel
 * lent to it by the hosting [ChannelPagerFragment] while its page is selected.
 */
class ChannelFragment : Fragment(R.layout.tds_fragment_channel) {

    /**
     * Told when the channel shown by this fragment has been updated.
     */
    interface EventListener {
        /**
         * Called on the parent fragment, and only if the parent implements this interface, for
         * every non-null channel the view model emits.
         */
        fun onChannelUpdated(channel: TDSChannel)
    }

    /**
     * Typed properties over the fragment's argument bundle.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var spec: TDSChannelTabUiSpec? by ParcelableArg()
        var launchFromInternal: Boolean by BooleanArg()
        var navigateSearchResultConfig: NavigateSearchResultConfig? by ParcelableArg()
        var inputPanelFunction: TDSInputPanelFunction? by ParcelableArg()
        var referralUrl: String? by StringArg()
        var dailyCheckInState: TDSDailyCheckInState? by ParcelableArg()
    }

    /** channel delegate, from the consumer of the sdk */
    internal lateinit var channelDelegate: TDSChannelDelegate

    /** error handler factory, from the consumer of the sdk */
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    /**
     * Passed to the view model factory and to the draft editor and pending pager opened from here.
     * It is null when the consumer supplies none.
     */
    internal var messageExtraDataSource: MessageExtraDataSource? = null

    /**
     * Without a registry, or without a factory for a tag, picking that bubble kind opens nothing.
     */
    internal var bubbleEditorRegistry: TDSBubbleEditorRegistry? = null

    /**
     * requireArguments throws on first access if no arguments were set.
     */
    private val args by lazy { FragmentArgs(requireArguments()) }

    /**
     * Read by requestKeyPrefix, the controllers and both view model factories, so a missing id
     * fails on the first of these reads.
     */
    internal val channelId: String by lazy {
        args.channelId ?: throw IllegalStateException("channelId should not be null.")
    }

    /**
     * Without a spec in the arguments, a default TDSChannelTabUiSpec is used.
     */
    internal val spec: TDSChannelTabUiSpec by lazy { args.spec ?: TDSChannelTabUiSpec() }

    internal val isTopicPreviewMode: Boolean
        get() = spec.isTopicPreViewMode

    /** The input panel config the channel was opened with, restored when preview mode ends. */
    internal val inputPanelConfig: TDSInputPanelConfig by lazy { spec.inputPanelConfig }

    /** The input panel config shown while the channel is previewed. */
    internal val previewInputPanelConfig: TDSInputPanelConfig by lazy { TDSInputPanelConfig.Builder().build() }

    /** The editor function the channel was asked to open; cleared once the editor is launched. */
    internal var inputPanelFunction: TDSInputPanelFunction? = null

    /** Prefix of the fragment result keys of the editors launched from this channel. */
    internal val requestKeyPrefix: String
        get() = "ChannelFragment$channelId"

    internal val binding by viewBinding(TdsFragmentChannelBinding::bind)

    /**
     * Tied to the fragment's lifecycle rather than the view's, so it is shared across view
     * recreations.
     */
    internal val tracker = ChannelTracker(lifecycle)

    internal val telemetryTracker = TelemetryTracker()

    /**
     * The factory reads messageExtraDataSource and channelDelegate when viewModel is first
     * accessed, so both must be set by then. Because a view model outlives configuration changes,
     * later assignments do not reach one that already exists.
     */
    internal val viewModel: ChannelViewModel by viewModels {
        ChannelViewModelFactory(
            channelId,
            messageExtraDataSource,
            channelDelegate,
            spec,
            tracker,
            telemetryTracker,
            isTopicPreviewMode
        )
    }

    internal val searchResultNavigationViewModel: SearchResultNavigationViewModel by viewModels {
        // The unchecked cast relies on this factory only ever being asked for
        // SearchResultNavigationViewModel, the one class this delegate requests.
        object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                SearchResultNavigationViewModel(channelId, telemetryTracker) as T
        }
    }

    internal val dialogFactory = DialogueFactory()

    /**
     * Lazy because channelId needs the arguments, which are not available at construction.
     */
    internal val inputPanelController by lazy { InputPanelController(InputPanelState(channelId = channelId)) }

    private val channelHeaderController = ChannelHeaderController(ChannelHeaderState())

    /**
     * Creating the behavior also touches viewModel and inputPanelController.
     */
    private val closeBehaviorHolder by lazy {
        ChannelCloseBehavior(this, viewModel, inputPanelController)
    }

    internal val closeBehavior: ChannelCloseBehavior
        /**
         * The JVM name avoids a clash between this getter and getCloseBehavior() below. Reading it
         * always creates the behavior, while getCloseBehavior returns null instead when the
         * fragment is not added.
         */
        @JvmName("requireCloseBehavior") get() = closeBehaviorHolder

    /** The close behavior, or null while the fragment is not added. */
    internal fun getCloseBehavior(): ChannelCloseBehavior? = if (isAdded) closeBehaviorHolder else null

    /**
     * The current value of the view model's channel LiveData. It is null until the channel has
     * loaded.
     */
    internal val channel: TDSChannel?
        get() = viewModel.channel.value

    internal val peerUserId: String?
        get() = viewModel.getPeerUserId()

    internal val entityAlias: String?
        get() = viewModel.bizConnectEntity.value?.alias

    internal val headerTitleView: TextView?
        get() = channelHeaderController.getChannelHeaderView()?.titleTv

    internal val headerStatusView: TextView?
        get() = channelHeaderController.getChannelHeaderView()?.statusTv

    /**
     * Returns null when there is no view, without touching binding.
     */
    internal val backgroundView: ViewGroup?
        get() = view?.let { binding.tdsFlFragmentChannelContentBackground }

    internal val coverForegroundView: ViewGroup?
        get() = view?.let { binding.tdsFlFragmentChannelCoverForeground }

    internal val inputPanelView: View?
        get() = inputPanelController.getInputPanelView()

    /**
     * Every error is logged, then handed to a new handler from the consumer's factory.
     */
    internal val onErrorOccurred: (Throwable) -> Unit = { error ->
        TDSLog.e(TAG, "onErrorOccurred: ${error.message}")
        errorHandlerFactory.create().onError(error)
    }

    /**
     * Shows a toast only while the fragment's view exists and is a ViewGroup. A null message is
     * shown as an empty string.
     */
    internal val showToastHandler: (String?, TDSToastType) -> Unit = { message, type ->
        (view as? ViewGroup)?.let { TDSEnvironment.showToast(type, message.orEmpty(), it) }
    }

    internal val adapterEventListener by lazy { ChannelFragmentAdapterEventListener(this) }

    /** Events of the message list and of the dialogs that show messages. */
    internal val onAdapterEvent get() = adapterEventListener

    internal val onLotteryResultEvent by lazy { LotteryContactListener(this) }

    internal val onRandomProfilePickerEvent by lazy { ChannelRandomProfileListener(this) }

    private val messageBubbleListener by lazy { ChannelFragmentMessageBubbleListener(this) }

    /**
     * Built on first access, in onViewCreated. It is given viewLifecycleOwnerLiveData so it can
     * follow each new view lifecycle while the adapter itself lives as long as the fragment.
     */
    internal val bubbleListAdapter by lazy {
        com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter(
            viewLifecycleOwnerLiveData,
            viewModel.channelCache,
            channelDelegate,
            adapterEventListener,
            spec
        )
    }

    /** Footer shown below the messages while the channel is previewed. */
    internal val footerAdapter by lazy { ConcatAdapter() }

    /** Shows the account info of the channel once the preview list is scrolled. */
    internal val accountInfoShowListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(-1) is true when there is content above, so the account info
            // shows once the list has left its top.
            binding.tdsFragmentChannelAccountInfo.isVisible = recyclerView.canScrollVertically(-1)
        }
    }

    internal var autoPlayManager: AutoPlayManager? = null

    internal val emojiAnimation = EmojiAnimation()

    internal val feelingAnimation = FeelingAnimation()

    /** The last long-clicked bubble, anchor of the emoji animation. */
    internal var longClickEvent: BubbleLongClickEvent? = null

    /**
     * Weak, so this reference does not keep a dismissed search fragment alive.
     */
    internal var searchFragmentRef: WeakReference<SearchFragment>? = null

    /**
     * Cancelled in onDestroyView.
     */
    internal var loadShortcutsRequest: TDSCancellableRequest? = null

    /** True while the first page of the channel is loading. */
    internal val isDataLoading = MutableLiveData(true)

    /** Set by a topic channel refresh, so the next list submit scrolls to the bottom. */
    internal var handleTopicRefreshing = false

    internal var autoQnas: List<TDSAutoQna> = emptyList()

    /**
     * The auto Q&A header exists only when at least one auto Q&A is loaded.
     */
    internal val hasAutoQnaHeader: Boolean
        get() = autoQnas.isNotEmpty()

    /**
     * The message limit applies once the view model holds a limitation value.
     */
    internal val enableMessageLimit: Boolean
        get() = viewModel.messageLimitation.value != null

    /**
     * At most one popup at a time. A new one dismisses the old, and onDestroyView dismisses the
     * last.
     */
    private var popupWindow: MessageBubblePopupWindow? = null

    /** Events of the input panel; held here because the panel's listener holds it weakly. */
    private val inputPanelListener by lazy { ChannelInputPanelListener(this) }

    /** Events of the channel header: the more button opens the channel's info sheet. */
    private val channelHeaderListener = object : ChannelHeader.EventListener {
        // Timer and title events go to the consumer's delegate, the more button opens the info
        // sheet, and a touch in the header collapses expanded announcements.
        override fun onTimerUpdate(remainingSeconds: Long) = channelDelegate.onTimerUpdate(remainingSeconds)
        override fun onTimerStopped() = channelDelegate.onTimerStopped()
        override fun onShowMoreMenuClicked() = showChannelInfoFragment()
        override fun onChannelHeaderInterceptTouchEvent() = collapseAnnouncementsIfExpanded()
        override fun onTitleClicked() = channelDelegate.onChannelHeaderTitleClicked()
        // The header's share option is off (ChannelHeaderConfig.isShowShareOption) for every channel.
        override fun onShareClicked() = TDSLog.i(TAG, "onShareClicked")
    }

    /** Events of the channel's info sheet. */
    private val channelInfoListener = object : ChannelInfoFragment.EventListener {
        // Function taps in the info sheet go straight to the consumer's delegate.
        override fun onInputPanelFunctionClicked(function: TDSInputPanelFunction) =
            channelDelegate.onInputPanelFunctionClicked(function)

        override fun onNotificationClicked(isEnabled: Boolean, listener: InputPanelFunctionStatusListener) {
            // Runs in the fragment's lifecycleScope, which is cancelled when the fragment is
            // destroyed.
            lifecycleScope.launch { NotificationClickedAction(this@ChannelFragment, isEnabled, listener)() }
        }

        override fun onBlockClicked(isBlocked: Boolean, listener: InputPanelFunctionStatusListener) {
            // With no peer user id, nothing happens and the status listener is never called.
            val userId = peerUserId ?: return
            lifecycleScope.launch { updateChannelBlockStateAsync(isBlocked, userId, listener) }
        }

        override fun onExitChannelClicked(title: String, subTitle: String) {
            lifecycleScope.launch { ExitChannelClickedAction(this@ChannelFragment, title, subTitle)() }
        }

        override fun onSearchClicked() {
            // The search is scoped to this channel and its current type. Results come back through
            // ChannelSearchDelegate and ChannelSearchFragmentCallback.
            TDSSearchFragmentFactory.create(
                LaunchMode.Search,
                null,
                config = TDSSearchFactoryConfig(errorHandlerFactory),
                channelId = channelId,
                channelType = viewModel.channelType.value,
                entry = SearchEntry.Channel,
                delegate = ChannelSearchDelegate(this@ChannelFragment),
                lifecycleOwner = viewLifecycleOwner,
                listener = ChannelSearchFragmentCallback(this@ChannelFragment)
            )
        }

        override fun onQrCodeClicked() {
            // The QR sheet needs the entity, its alias and its title, and shows nothing if any of
            // them is missing. The shared content is URL_BIZCONNECT formatted with the alias. A
            // missing badge, icon or id becomes an empty string.
            val entity = viewModel.bizConnectEntity.value ?: return
            val alias = entity.alias ?: return
            val title = entity.title ?: return
            ShareQrCodeFragment().apply {
                arguments = ShareQrCodeFragment.FragmentArgs().also {
                    it.content = String.format(BizConnectPickerFragment.URL_BIZCONNECT, alias)
                    it.channelName = title
                    it.channelBadgeUrl = entity.badges?.getFirstBadgeUrl() ?: ""
                    it.channelIconUrl = entity.avatar?.url ?: ""
                    it.aliasId = alias
                    it.entityId = entity.id ?: ""
                }.bundle
            }.show(childFragmentManager, "ShareQrCodeFragment")
        }

        override fun onTagClicked() {
            // The name falls back from the header title to the channel subject to an empty string,
            // and the avatar URL falls back the same way.
            val channel = channel ?: return
            ChannelAttrDialogFragment.Builder()
                .setChannel(channel)
                .setName(viewModel.headerConfig.value?.title ?: channel.subject ?: "")
                .setAvatarUrl(viewModel.headerConfig.value?.imageUrl ?: channel.imageUrl ?: "")
                .setTelemetryTracker(telemetryTracker)
                .setForceThemeId(spec.forceThemeId)
                .build().show(childFragmentManager, "ChannelAttrDialogFragment")
        }

        override fun onShareClicked() {
            // Needs the entity and its alias. It shares the same biz connect URL as the QR code,
            // with the entity's title.
            val entity = viewModel.bizConnectEntity.value ?: return
            val alias = entity.alias ?: return
            startActivity(ShareUtils.getShareTextIntent(String.format(BizConnectPickerFragment.URL_BIZCONNECT, alias), entity.title))
        }
    }

    internal fun onAttachChannelHeader(channelHeader: ChannelHeader) {
        channelHeaderController.onAttachChannelHeader(channelHeader)
    }

    internal fun onDetachChannelHeader(channelHeader: ChannelHeader) {
        // Detaching clears the controller's view whatever view is passed in.
        channelHeaderController.onDetachChannelHeader()
    }

    internal fun onAttachInputPanel(inputPanel: InputPanel) {
        inputPanelController.onAttachInputPanel(inputPanel)
    }

    internal fun onDetachInputPanel(inputPanel: InputPanel) {
        inputPanelController.onDetachInputPanel()
    }

    internal fun setInputPanelBlockView(blockView: View?) {
        // Clearing the container first keeps at most one block view in it, and a null view hides
        // the container.
        val container = binding.tdsVgFragmentChannelBlockingViewContainer
        container.removeAllViews()
        blockView?.let { container.addView(it) }
        container.isVisible = blockView != null
    }

    internal fun rebindMessage(message: TDSMessage) {
        // Matches the first bubble with the same message id. When nothing matches, nothing is
        // rebound.
        val index = bubbleListAdapter.currentList.indexOfFirst { it.message?.messageId == message.messageId }
        if (index >= 0) {
            bubbleListAdapter.notifyItemChanged(index)
        }
    }

    internal fun sendMessage(message: TDSMessage, validationCallback: TDSValidationCallback) {
        lifecycleScope.launch {
            // Validated as an immediate send (false). The callback hears the result before
            // posting, and an invalid message is never posted.
            val result = viewModel.validateMessage(message, false)
            val isValid = result is com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ValidateMessageResult.Success
            validationCallback.onVerified(isValid)
            if (isValid) viewModel.postMessage(message)
        }
    }

    internal fun sendMessage(message: TDSMessage, listener: SendingListener) {
        // Whatever postMessage throws is turned into a Failure, so the listener always receives
        // exactly one result.
        val result = runCatching { viewModel.postMessage(message) }.fold(
            onSuccess = { SendingListener.SendingResult.Success },
            onFailure = { SendingListener.SendingResult.Failure(it) }
        )
        listener.onReady(result)
    }

    internal fun sendMessages(messages: List<TDSMessage>, callback: TDSCallback<Unit>?) {
        lifecycleScope.launch { sendMessages(callback, messages) }
    }

    internal fun sendVideoMessage(videoUri: Uri, listener: TDSCallback<Uri>) {
        viewModel.postVideoMessage(videoUri, listener)
    }

    internal fun sendImage(imagePath: String) {
        viewModel.postImageMessage(imagePath)
    }

    internal fun sendScheduleMessage(
        messages: List<TDSMessage>,
        timeToSend: Long,
        validationCallback: TDSValidationCallback,
        resultCallback: TDSCallback<Unit>?
    ) {
        lifecycleScope.launch {
            // Each message is validated as scheduled (true). all stops at the first failure: with
            // three messages where the second fails, the third is not checked, onVerified(false)
            // is called and nothing is scheduled.
            val isValid = messages.all {
                viewModel.validateMessage(it, true) is
                    com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ValidateMessageResult.Success
            }
            validationCallback.onVerified(isValid)
            if (isValid) sendScheduleMessage(resultCallback, timeToSend, messages)
        }
    }

    /**
     * Uploads the local media of the messages before they are sent; progress goes to [callback].
     */
    internal suspend fun handleMessage(
        messages: List<TDSMessage>,
        callback: ProgressCallback<Unit>?
    ): List<TDSMessage> = viewModel.handleMediaMessageIfRequired(messages, callback)

    internal fun removeAttachedMessage(message: TDSMessage) {
        viewModel.removeAttachedMessage(message)
    }

    internal fun openGroupBubbleEditor(limit: ChannelMsgLimit? = null, inputPanelFunction: Boolean = true) {
        TDSLog.i(TAG, "openGroupBubbleEditor: limit=$limit, fromInputPanel=$inputPanelFunction")
        // Opens the draft editor with no bubbles, and by default with the bubble type picker
        // already open. Its results come back under requestKeyPrefix, and it carries the same
        // delegate, error factory and data source as this channel.
        findNavController().push(DraftBubbleEditorFragment().apply {
            arguments = DraftBubbleEditorFragment.FragmentArgs().also {
                it.config = DraftBubbleEditorFragmentConfig(channelId, emptyList())
                it.openBubbleTypePickerByDefault = inputPanelFunction
                it.msgLimitation = limit
                it.requestKey = requestKeyPrefix
            }.bundle
            setChannelDelegate(channelDelegate)
            setErrorHandlerFactory(errorHandlerFactory)
            setMessageExtraDataSource(messageExtraDataSource)
        }) {
            addToBackStack("pop_back_tag_back_to_channel")
            applyDefaultAnimation()
        }
    }

    /** Opens the editor of the bubble kind picked in the draft editor's picker, above the draft editor. */
    private fun openBubbleEditor(function: TDSInputPanelFunction) {
        val editor = bubbleEditorRegistry?.createBubbleEditorFactory(function.tag)?.create() ?: return
        // Keeps any arguments the factory set and adds the request key, so the editor reports
        // under this channel's prefix.
        editor.arguments = (editor.arguments ?: Bundle()).apply { putString("arg_request_key", requestKeyPrefix) }
        findNavController().push(editor, BubbleEditorPush("DraftBubbleEditorFragment"))
    }

    /** Sends or schedules the draft editor's bubbles through the time picker. */
    private fun openScheduleMessageTimePicker(bubbles: List<MessageBubble>) {
        // The time picker is given the draft bubbles of this channel and reports under
        // requestKeyPrefix.
        findNavController().push(ScheduleMessageTimePickerFragment().apply {
            arguments = ScheduleMessageTimePickerFragment.FragmentArgs().also {
                it.config = ScheduleMessageTimePickerConfig(channelId)
                it.requestKey = requestKeyPrefix
            }.bundle
            setChannelDelegate(channelDelegate)
            setDraftBubble(DraftBubble(channelId, bubbles))
            setErrorHandlerFactory(errorHandlerFactory)
        }) {
            addToBackStack(null)
            applyDefaultAnimation()
        }
    }

    internal fun refreshChannel() {
        viewModel.refreshChannel()
    }

    internal fun refreshTopicChannel() {
        // The flag is set before the refresh so the list submit that follows can see it.
        handleTopicRefreshing = true
        viewModel.refreshTopicChannel()
    }

    internal fun refreshRemainingMsgCount(forced: Boolean) {
        viewModel.getChannelMsgLimit(forced)
    }

    internal fun updateChannelBlockState(isBlocked: Boolean) {
        // Does nothing without a peer user id. No status listener is passed.
        val userId = peerUserId ?: return
        lifecycleScope.launch { updateChannelBlockStateAsync(isBlocked, userId, null) }
    }

    internal fun displayEmptyView(errorConfig: Any?) {
        // Any non-null config shows the empty view.
        binding.tdsEmptyView.isVisible = errorConfig != null
    }

    internal fun displayChallengeButton(show: Boolean) {
        // Shown only when asked, outside preview mode, and when the arguments carry a daily
        // check-in state.
        binding.tdsBtnFragmentChannelChallenge.isVisible =
            show && !viewModel.isPreviewMode() && args.dailyCheckInState != null
    }

    internal fun onAnnouncementLayoutChanged() {
        binding.tdsChannelAnnouncement.requestLayout()
    }

    internal fun collapseAnnouncementsIfExpanded() {
        val announcement = binding.tdsChannelAnnouncement
        // Only an expanded announcement is collapsed. Any other state is left as it is.
        if (announcement.getExpandStatus() == ChannelAnnouncement.ExpandedStatus.EXPAND) {
            announcement.setExpandedStatus(ChannelAnnouncement.ExpandedStatus.COLLAPSE)
        }
    }

    internal fun playFeelingBubbleAnimation() {
        binding.tdsLayoutFragmentChannelFeelingAnimation.playFeelingAnimation(
            viewModel.channelFeelingCounts.value.orEmpty()
        )
    }

    internal fun addPermanentMenuToInputPanel(config: PermanentMenuConfig) {
        inputPanelController.setPermanentMenuConfig(config)
    }

    internal fun useDefaultConfig() {
        inputPanelController.setPermanentMenuConfig(PermanentMenuConfig())
    }

    internal fun navigateSearchResult(config: NavigateSearchResultConfig) {
        // The search is dismissed first. A result from another channel is only logged, and nothing
        // is scrolled.
        searchFragmentRef?.get()?.dismissAllowingStateLoss()
        if (config.channelId == channelId) {
            viewModel.scrollToMessage(config.msgId)
        } else {
            TDSLog.i(TAG, "navigateSearchResult: result of channel ${config.channelId}")
        }
    }

    internal fun showMessageBubblePopupWindow(
        bubble: MessageBubble,
        messageBubbleView: ViewGroup,
        x: Int,
        y: Int,
        showActionMenu: Boolean
    ): Boolean {
        // Returns false, with no popup, when clicks are disabled. The lambda reads the list's top
        // each time it is called, not once here.
        if (!viewModel.isClickEventEnabled()) return false
        longClickEvent = BubbleLongClickEvent(bubble, messageBubbleView)
        popupWindow?.dismiss()
        popupWindow = MessageBubblePopupWindow(
            themedContext.value,
            channel,
            bubble,
            messageBubbleListener,
            null,
            { binding.tdsRvFragmentChannel.top },
            viewModel.channelFeelings.value.orEmpty().mapNotNull { FeelingPickerType.convertByFeeling(it) },
            showActionMenu,
            bubble.isHiddenMessage
        ).also { it.showAtLocation(messageBubbleView, 0, x, y) }
        return true
    }

    internal suspend fun hiddenMessageCoroutine(canceled: Boolean, fragment: ChannelFragment, bubble: MessageBubble) {
        HiddenMessageAction(fragment, canceled, bubble).run()
    }

    internal suspend fun cancelEventCoroutine(eventId: String) {
        LotteryEventCancelAction(this, messageBubbleListener, eventId).run()
    }

    internal suspend fun handleEditorMessageCreated(
        event: com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment.OnMessageCreatedEvent,
        owner: ChannelFragmentEditorMessageCallback
    ) {
        ChannelMessageCreatedAction(this, event, owner).invoke()
    }

    internal fun downloadMessageBubble(bubble: MessageBubble) {
        // Only image content with an original URL can be downloaded. Any other bubble is ignored.
        val url = (bubble.message?.content as? com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage)?.origin?.url
            ?: return
        channelDelegate.onImageDownloadClicked(url)
    }

    internal fun showMsgLimitReachedDialog(limit: ChannelMsgLimit, bcSubscription: BcSubscription) {
        LimitExceededDialogPresenter(this, limit, bcSubscription).show()
    }

    internal fun showChannelInfoFragment() {
        // Needs both the channel and its type. The channel counts as blocked only when the header
        // config says so.
        val channel = channel ?: return
        val channelType = viewModel.channelType.value ?: return
        val headerConfig = viewModel.headerConfig.value
        val isBlocked = headerConfig?.isInBlacklist == true
        // Notifications count as enabled unless the subscription is explicitly false, so a null
        // subscription or null membership counts as on.
        val isNotificationEnabled = channel.meInMembers?.subscription != false
        val isSearchEnabled = TDSEnvironment.configProvider.enableSearch
        val functionFactory = InputPanelFunctionFactory(
            isBlocked, isSearchEnabled, isNotificationEnabled, channelType == TDSChannelType.BROADCAST
        )
        // Without a header action set, the type's default set is used. Actions the factory maps to
        // null are left out of the sheet.
        val actions = headerConfig?.actionSet ?: getDefaultActionSet(channelType)
        ChannelInfoFragment().apply {
            arguments = ChannelInfoFragment.FragmentArgs().also {
                it.channelId = channelId
                it.channelType = channelType
                it.config = ChannelInfoConfig(
                    name = headerConfig?.title ?: channel.subject,
                    imageUrl = headerConfig?.imageUrl ?: channel.imageUrl,
                    memberCount = (channel.memberTotal ?: 0L).toInt(),
                    badgeUrl = headerConfig?.badges?.firstOrNull(),
                    isChannelBlocked = isBlocked,
                    isSearchEnabled = isSearchEnabled,
                    isNotificationEnabled = isNotificationEnabled,
                    channelFunctions = actions.mapNotNull(functionFactory::create)
                )
            }.bundle
            setEventListener(channelInfoListener)
        }.show(childFragmentManager, "ChannelInfoFragment")
    }

    internal fun openImageSlideShow(url: String) {
        ImageSlideshowFragment().apply {
            arguments = ImageSlideshowFragment.FragmentArgs().also { it.url = url }.bundle
        }.show(childFragmentManager, "ImageSlideshowFragment")
    }

    internal fun launchPendingBubblePagerFragment() {
        // The pending list gets the channel, its spec, the request key, and the same delegate,
        // error factory and data source.
        findNavController().push(PendingBubblePagerFragment().apply {
            arguments = PendingBubblePagerFragment.FragmentArgs().also {
                it.channelId = channelId
                it.spec = spec
                it.requestKey = requestKeyPrefix
            }.bundle
            setChannelDelegate(channelDelegate)
            setErrorHandlerFactory(errorHandlerFactory)
            setMessageExtraDataSource(messageExtraDataSource)
        }) {
            addToBackStack("PendingBubblePagerFragment")
        }
    }

    internal fun handleAddFriendClicked() {
        // The referral URL comes from the arguments and may be null.
        viewModel.addBizConnectFriend(args.referralUrl)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // delegate and error handler factory are required before showing up in screen
        if (!::channelDelegate.isInitialized || !::errorHandlerFactory.isInitialized) {
            // Without both, no listener, observer or fetch is set up, and the list stays empty.
            return
        }
        if (inputPanelFunction == null) {
            // Taken from the arguments only while unset, so a value already on the instance is
            // kept.
            inputPanelFunction = args.inputPanelFunction
        }
        // Reassigned on every view creation. The weak reference keeps the consumer's delegate from
        // holding this fragment alive.
        channelDelegate.componentProvider = ChannelComponentProvider(channelId, WeakReference(this))

        // stackFromEnd comes from the spec, so a short list can sit at the bottom of the screen.
        val layoutManager = LinearLayoutManager(view.context).apply { stackFromEnd = spec.stackFromEnd }
        binding.tdsRvFragmentChannel.layoutManager = layoutManager
        // The bubbles on screen, which a loaded extra (an order's details, a lottery) redraws.
        viewModel.requestDisplayBubblesIndexRangeHandler = { layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition() }
        // The adapter must be set before autoScrollHelper attaches to the RecyclerView.
        binding.tdsRvFragmentChannel.adapter = bubbleListAdapter
        viewModel.autoScrollHelper.attachRecyclerView(viewLifecycleOwner, binding.tdsRvFragmentChannel)
        // The view model's results (a report sent, a failed hide) show as this chat's toasts.
        viewModel.showToastHandler = showToastHandler
        // Both handlers are assigned on every view creation, so the view model reaches this
        // fragment's current view.
        viewModel.onErrorOccurred = onErrorOccurred

        viewModel.getDisplayBubbles().observe(viewLifecycleOwner) { bubbles ->
            bubbleListAdapter.submitList(bubbles) {
                // Runs after the diff has been applied, in the view's lifecycle scope, so it is
                // cancelled when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch { onBubbleListSubmitted() }
            }
        }
        viewModel.channel.observe(viewLifecycleOwner) { channel ->
            channel ?: return@observe
            (parentFragment as? EventListener)?.onChannelUpdated(channel)
        }
        // The header and the input panel of the pager show this channel's state.
        channelHeaderController.setListener(
            ChannelHeaderLifecycleEventListener(viewLifecycleOwner.lifecycle, WeakReference(channelHeaderListener))
        )
        viewModel.headerConfig.observe(viewLifecycleOwner) { config ->
            channelHeaderController.setConfig(config)
        }
        // The keyboard status from the view model goes to whichever input panel the controller
        // holds.
        viewModel.inputPanelStatus.observe(viewLifecycleOwner) { status ->
            inputPanelController.setKeyboardStatus(status)
        }
        // The senders whose messages the member hides (the core service's block list, as it loads and changes).
        TDSCoreServiceManager.getInternalCoreService().blockedUserIds.observe(viewLifecycleOwner) { ids ->
            BlockUserListUpdater(this, ids).update()
        }
        // The channel's announcements (the messages that its admin pinned); its admin removes one with a swipe.
        binding.tdsChannelAnnouncement.listener = object : AnnouncementAdapter.EventListener {
            override fun onAnnouncementDelete(announcementIds: List<String>) = viewModel.deleteAnnouncement(announcementIds)
            override fun onAnnouncementExpand(expandedStatus: ChannelAnnouncement.ExpandedStatus) = Unit
            override fun onAnnouncementRequestTitle(announcement: Announcement) = viewModel.loadAnnouncementTitle(announcement)
            override fun onAnnouncementRequestDescription(announcement: Announcement) =
                viewModel.loadAnnouncementDescription(announcement)
            override fun onAnnouncementRequestRules() = viewModel.loadAnnouncementRules()
            override fun onAnnouncementClicked(announcement: Announcement) {
                lifecycleScope.launch { showAnnouncementDialog(announcement) }
            }
        }
        // Each emission replaces the announcement view's data.
        viewModel.announcements.observe(viewLifecycleOwner) { announcements ->
            binding.tdsChannelAnnouncement.setData(announcements)
        }
        // Local to this view creation. Deletion is turned on at the first emission where the
        // member is the owner, and this observer never turns it off.
        var deletionEnabled = false
        viewModel.channel.observe(viewLifecycleOwner) { channel ->
            if (!deletionEnabled && channel?.isOwner() == true) {
                deletionEnabled = true
                binding.tdsChannelAnnouncement.enableDeletion(true)
            }
        }
        // The input panel is set up again on each type emission. Preview mode and topic preview
        // both use the empty preview config, and every other case uses the config the channel was
        // opened with.
        viewModel.channelType.observe(viewLifecycleOwner) { channelType ->
            inputPanelController.onChannelTypeUpdated(
                channelId,
                channel,
                channelType,
                if (viewModel.isPreviewMode() || isTopicPreviewMode) previewInputPanelConfig else inputPanelConfig,
                false,
                InputPanelLifecycleEventListener(viewLifecycleOwner.lifecycle, WeakReference(inputPanelListener))
            )
            // A broadcast channel's host sees how many of its messages are scheduled.
            viewModel.getScheduleMessagesCount().observe(viewLifecycleOwner) { count ->
                inputPanelController.setSecondaryButtonText(getString(R.string.tds_btn_show_pending_messages, count))
            }
        }
        // A broadcast channel's viewer functions from the server, shown collapsed (ChannelInputPanelListener extends them).
        viewModel.channelFunctions.observe(viewLifecycleOwner) { functions ->
            functions.takeIf { it.isNotEmpty() }?.let {
                // An empty list leaves the current functions in place.
                inputPanelController.getInputPanelView()?.replaceFunctions(it.transferToCollapsedFunctions())
            }
        }
        // The message being replied to shows above the input; its close cancels the reply (ChannelInputPanelListener).
        viewModel.getReplyMessagePreview().observe(viewLifecycleOwner) { spec ->
            inputPanelController.setReplyMessagePreview(spec)
        }
        // The sticker panel shows the channel's sticker sets, the input's feeling row its feelings, and the bubbles the
        // counts of the channel's feelings.
        viewModel.inputPanelStickers.observe(viewLifecycleOwner) { inputPanelController.setStickerSuites(it) }
        viewModel.inputPanelFeelings.observe(viewLifecycleOwner) { inputPanelController.setChannelFeelings(it) }
        // The bubbles offer only the channel feelings that can be converted to picker types.
        viewModel.channelFeelings.observe(viewLifecycleOwner) { feelings ->
            bubbleListAdapter.updateEmojiList(feelings.mapNotNull { FeelingPickerType.convertByFeeling(it) })
        }
        // Runs once the first page is in, with whether there are unread messages.
        viewModel.onFirstPageLoadedEvent.observe(viewLifecycleOwner) { hasUnreadMessage ->
            ScrollToTopVisibilityUpdater(this, hasUnreadMessage).run()
        }
        // The broadcast editors: the picked bubble kind opens its editor, whose message goes to the draft editor,
        // whose submit opens the time picker.
        setFragmentResultListener(requestKeyPrefix + BubbleEditorPickerFragment.TAG, viewLifecycleOwner) { _, result ->
            BubbleEditorPickerFragment.ResultArgs(result).selectedFunction?.let { openBubbleEditor(it) }
        }
        // Registered under requestKeyPrefix. onDestroyView clears them by that prefix.
        FragmentEventHub.setCallback(
            requestKeyPrefix + TDSBubbleEditorFragment.ON_MESSAGE_CREATED, viewLifecycleOwner,
            ChannelFragmentEditorMessageCallback(this)
        )
        FragmentEventHub.setCallback(requestKeyPrefix + TDSBubbleEditorFragment.ON_EDITOR_CLOSE, viewLifecycleOwner, object : FragmentCallback {
            // Pops the back stack to the entry named DraftBubbleEditorFragment.
            override fun onCall(key: String, data: Any) { findNavController().popBackStack("DraftBubbleEditorFragment") }
        })
        FragmentEventHub.setCallback(requestKeyPrefix + DraftBubbleEditorFragment.ON_SUBMIT, viewLifecycleOwner, object : FragmentCallback {
            // The payload must be a SubmitRequest. Any other type throws ClassCastException.
            override fun onCall(key: String, data: Any) = openScheduleMessageTimePicker((data as DraftBubbleEditorFragment.SubmitRequest).bubbles)
        })
        // A scheduled submit opens the pending list; the pending list's empty view asks for a new bubble.
        setFragmentResultListener(requestKeyPrefix + ScheduleMessageTimePickerFragment.TAG, viewLifecycleOwner) { _, _ ->
            launchPendingBubblePagerFragment()
        }
        setFragmentResultListener(requestKeyPrefix + PendingBubblePagerFragment.TAG, viewLifecycleOwner) { _, result ->
            if (PendingBubblePagerFragment.ResultArgs(result).requestNewBubble) openGroupBubbleEditor()
        }
        // Preview mode is applied before fetching, so the first data lands in the preview layout.
        if (viewModel.isPreviewMode() || isTopicPreviewMode) {
            applyPreviewMode(true)
        }
        // Fetches on every view creation.
        viewModel.fetchData()
    }

    override fun onDestroyView() {
        // Dismisses the popup so it does not outlive the view, and drops the reference.
        popupWindow?.dismiss()
        popupWindow = null
        loadShortcutsRequest?.cancel()
        // Removes the event hub callbacks registered under this channel's prefix, along with the
        // pending shortcuts request cancelled above.
        FragmentEventHub.clearCallbacks(requestKeyPrefix)
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ChannelFragment"
    }
}

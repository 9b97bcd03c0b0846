/*
 * Hosts an editor where a user builds a list of draft message bubbles and then submits or edits
 * them through the host. Launch arguments are read in onCreateView. The view model holds the
 * drafts, and every list it emits goes to the bubble adapter. Child picker screens send results
 * back under keys made from the request key plus a fixed suffix. Edit and submit requests go out
 * through FragmentEventHub under the request key plus ON_EDIT or ON_SUBMIT. The host must call
 * setErrorHandlerFactory before each view is created, and setChannelDelegate before any path that
 * calls requireNotNull on the delegate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.config.DraftBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentDraftBubbleEditorBinding
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.DraftBubbleViewModel
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.applyDefault
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit
import com.yahoo.mobile.client.android.tripledots.model.isNoLimit
import com.yahoo.mobile.client.android.tripledots.model.remainingMsgCount
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.BubbleEditorTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.tint
import com.yahoo.mobile.client.android.tripledots.utils.toFileOrNull
import java.io.File
import java.lang.ref.WeakReference

internal class DraftBubbleEditorFragment : Fragment(R.layout.tds_fragment_draft_bubble_editor) {
    /**
     * Typed view over the fragment's arguments bundle; each property reads and writes its own
     * entry through the delegate shown.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var config: DraftBubbleEditorFragmentConfig? by ParcelableArg()
        var openBubbleTypePickerByDefault: Boolean by BooleanArg()
        var msgLimitation: ChannelMsgLimit? by ParcelableArg()
        var requestKey: String? by StringArg()
    }
    /**
     * Supplied by the host and read with requireNotNull in onViewCreated. It is cleared in
     * onDestroyView, so it must be set again before a new view is created, or onViewCreated
     * throws.
     */
    private var errorHandlerFactory: TDSErrorHandlerFactory? = null

    /**
     * Assigned in onViewCreated and read by the view model factory below, so the view model must
     * not be reached before that assignment runs.
     */
    private lateinit var errorHandler: TDSErrorHandler

    private val binding by viewBinding(TdsFragmentDraftBubbleEditorBinding::bind)

    private lateinit var config: DraftBubbleEditorFragmentConfig

    /**
     * The factory lambda runs on the first access of viewModel, reading config and errorHandler at
     * that moment. In onViewCreated the first access comes after errorHandler is assigned.
     */
    private val viewModel: DraftBubbleViewModel by viewModels {
        DraftBubbleViewModel.Factory(
            config = config,
            errorHandler = errorHandler,
        )
    }

    private lateinit var bubbleAdapter: MessageBubbleListAdapter
    private var channelDelegate: TDSChannelDelegate? = null
    /**
     * Holds the same string as the request key argument; result keys are built as this prefix plus
     * REQUEST_KEY_CREATE_DRAFT_MESSAGE or REQUEST_KEY_SAVE_LOTTERY.
     */
    private lateinit var requestKeyPrefix: String
    /**
     * Copied from the arguments in onCreateView and cleared once the picker has been shown in
     * onViewCreated.
     */
    private var requestOpenBubbleTypePicker = false
    private var messageExtraDataSource: MessageExtraDataSource? = null
    /**
     * Fallback used when no limit argument is given; onBubbleAddClicked checks it before opening
     * the picker.
     */
    private var msgLimitation = ChannelMsgLimit(-1, 0)
    /**
     * Replaced in onCreateView by the request key argument. The host event names and the picker's
     * key are built from it.
     */
    private var requestKey = "BubbleEditorPickerFragment"
    /**
     * Shared with the bubble adapter, which reads the lottery and campaign extras cached here by
     * the result listener and requestExtra.
     */
    private val channelCache = ChannelCache().apply { setCurrentChannel(TDSChannel()) }
    /**
     * True while a campaign extra is loading. Both the success and the failure callback set it
     * back to false.
     */
    private val isLoadingDataSource = MutableLiveData(false)
    private val telemetryTracker = TelemetryTracker()
    private val tracker = BubbleEditorTracker(
        lifecycle = lifecycle,
    )
    /**
     * Runs at construction, before any lifecycle callback. Only in functional tests does it
     * register the loading flag as a busy resource, so tests wait while it is true.
     */
    init {
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("DraftBubbleEditorFragment") {
                register("isLoadingDataSource").busyOn(isLoadingDataSource, true)
            }
        }
    }

    private val dialogFactory: DialogueFactory by lazy { DialogueFactory() }
    /**
     * Kept so that an adapter built later, in onViewCreated, still receives a list that arrived
     * before the view existed.
     */
    private var emojiList = emptyList<FeelingPickerType.Feeling>()

    /**
     * Serves both registered result keys. A create result whose updatePosition is
     * RecyclerView.NO_POSITION (-1) appends a new draft, while a position such as 2 replaces the
     * draft at index 2. A result with no message is ignored.
     */
    private val fragmentResultListener = FragmentResultListener { requestKey, result ->
        when (requestKey) {
            requestKeyPrefix + REQUEST_KEY_CREATE_DRAFT_MESSAGE -> {
                val args = CreateDraftMessageResultArgs(result)
                val updatePosition = args.updatePosition
                val message = args.message ?: return@FragmentResultListener
                if (updatePosition != RecyclerView.NO_POSITION) {
                    viewModel.updateBubble(updatePosition, MessageBubble.createDraftBubble(message))
                } else {
                    viewModel.appendBubble(MessageBubble.createDraftBubble(message))
                }
            }
            requestKeyPrefix + REQUEST_KEY_SAVE_LOTTERY -> {
                val args = SaveLotteryResultArgs(result)
                val eventId = args.eventId ?: return@FragmentResultListener
                val lottery = args.lottery ?: return@FragmentResultListener
                // The stored emoji list is replaced only by a non-empty list; a missing or empty
                // list keeps the current one.
                if (!args.emojiList.isNullOrEmpty()) {
                    updateEmojiList(args.emojiList ?: emptyList())
                }
                // Lottery results need both an event id and a lottery; the cached entry is keyed
                // by the event id.
                saveCachedLottery(
                    eventId = eventId,
                    lottery = lottery,
                )
            }
        }
    }


    /**
     * Reads the launch arguments. It throws IllegalStateException when the config or the request
     * key is missing, so both are required.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val args = FragmentArgs(requireArguments())
        this.config = args.config ?: throw IllegalStateException("missing hostConfig")
        val requestKey = args.requestKey ?: throw IllegalStateException("missing request key")
        val requestKeyPrefix = requestKey
        this.requestKeyPrefix = requestKeyPrefix
        this.requestOpenBubbleTypePicker = args.openBubbleTypePickerByDefault
        // only open bubble type picker once per fragment instance
        args.openBubbleTypePickerByDefault = false
        msgLimitation = args.msgLimitation ?: ChannelMsgLimit(-1, 0)
        this.requestKey = args.requestKey ?: "BubbleEditorPickerFragment"
        // The superclass inflates the layout passed to the Fragment constructor.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Drops the host-supplied references together with the view, so they don't outlive it; the
     * host must supply them again for a later view.
     */
    override fun onDestroyView() {
        errorHandlerFactory = null
        messageExtraDataSource = null
        channelDelegate = null
        super.onDestroyView()
    }

    /**
     * Inflates the layout with a context wrapped in the library's style, so themed attributes in
     * the layout resolve against it.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onStart() {
        super.onStart()
        tracker.logScreenIfRequired()
    }

    /**
     * Order matters here. errorHandler must exist before the first access of viewModel at the
     * observe call. The observer is added before the adapter is built, but LiveData only delivers
     * once the view lifecycle is started, so the adapter exists by the first delivery.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tdsToolbar.edgeToEdgeModifier.fitsSystemBarsByMargin(top = true)
        binding.tdsPrimaryButton.edgeToEdgeModifier.fitsSystemBarsByMargin(bottom = true)

        this.errorHandler = DefaultErrorHandler(
            customErrorHandler = requireNotNull(errorHandlerFactory).create(),
            connectionSnackbarPresenterRef = WeakReference(null),
            telemetryTracker = telemetryTracker,
            fragmentRef = WeakReference(this@DraftBubbleEditorFragment),
        )

        with(binding.tdsToolbar) {
            setNavigationOnClickListener(::onBackClicked)
            navigationIcon = drawable(R.drawable.tds_vt_ic_back).tint(requireThemedContext().styledAttrs.getColor(R.attr.tdsIconHeader))
        }

        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // It routes system back through the same confirmation as the toolbar arrow.
        findNavController().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackAction()
                }
            }
        )

        with(binding.tdsPrimaryButton) {
            setOnClickListener(::onSubmitClicked)

            viewModel.displayDraftBubbles.observe(viewLifecycleOwner) {
                onDraftBubblesChanged(it)
            }
        }

        with(binding.tdsDraftBubbles) {
            layoutManager = LinearLayoutManager(this@DraftBubbleEditorFragment.context, RecyclerView.VERTICAL, false)
            bubbleAdapter = MessageBubbleListAdapter(
                viewLifecycleOwnerLiveData = viewLifecycleOwnerLiveData,
                channelCache = channelCache,
                delegate = null,
                listener = onAdapterEvent,
                spec = TDSChannelTabUiSpec(
                    bubbleStyle = TDSBubbleStyle(),
                    timestampDisplayMode = TDSTimestampDisplayMode.SESSION,
                ),
                fromPendingBubblePage = true,
            )
            // Hands over any emoji list received before this adapter existed.
            bubbleAdapter.updateEmojiList(emojiList)
            adapter = bubbleAdapter
        }

        // Both result keys share one listener, which tells them apart by the key it receives.
        setFragmentResultListener(
            requestKeyPrefix + REQUEST_KEY_CREATE_DRAFT_MESSAGE,
            this,
            fragmentResultListener,
        )
        setFragmentResultListener(
            requestKeyPrefix + REQUEST_KEY_SAVE_LOTTERY,
            this,
            fragmentResultListener,
        )

        // Opens the type picker at most once, then clears the flag so later view creations skip
        // it.
        if (requestOpenBubbleTypePicker) {
            BubbleEditorPickerFragment.show(childFragmentManager, config.channelId, requestKey)
            requestOpenBubbleTypePicker = false
        }
        // Starts the view model's load once observers and listeners are in place.
        viewModel.fetchData()
    }

    private fun onBackClicked(view: View) {
        handleBackAction()
    }

    /**
     * Runs in launchWhenStarted, so the suspending confirm dialog only shows while the fragment is
     * started. It pops at once when there are no drafts; otherwise it pops only if the user
     * confirms.
     */
    private fun handleBackAction() {
        lifecycleScope.launchWhenStarted {
            if (viewModel.isDraftBubblesEmpty) {
                findNavController().popBackStack()
            } else if (dialogFactory.confirmDraftBubbleClosed(themedContext, childFragmentManager)) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Sends the drafts without the footer to the host under requestKey plus ON_SUBMIT; nothing is
     * sent if no handler is registered for that name.
     */
    private fun onSubmitClicked(view: View) {
        val draftBubbles = viewModel.draftBubblesWithoutFooter
        FragmentEventHub.call(requestKey + ON_SUBMIT, SubmitRequest(draftBubbles))
    }

    private fun saveCachedLottery(eventId: String, lottery: TDSLottery) {
        channelCache.saveCachedLottery(eventId, lottery)
    }

    /**
     * Scrolls only in the commit callback, after the new list has been applied, so the scroll
     * target refers to an item that is already laid out. The button is enabled when at least one
     * bubble has a message, so a list where every bubble lacks one leaves it disabled.
     */
    private fun onDraftBubblesChanged(draftBubbles: List<MessageBubble>) {
        bubbleAdapter.submitList(draftBubbles) {
            consumeScrollTarget()
        }
        binding.tdsPrimaryButton.isEnabled = draftBubbles.any { it.message != null }
    }

    private fun consumeScrollTarget() {
        viewModel.consumeScrollTargetIfExists(binding.tdsDraftBubbles)
    }

    /**
     * Adapter callbacks for the draft list. Only data loading, edit, add, remove and event-button
     * clicks act; the remaining callbacks do nothing.
     */
    private val onAdapterEvent = object : MessageBubbleListAdapter.EventListener {
        override fun requestUserInfo(bubble: MessageBubble) {
            // Not supported
        }

        // Loads extras only for campaign content and only when the host has supplied a campaign
        // data source. The result is cached in channelCache for the adapter to read.
        override fun requestExtra(bubble: MessageBubble) {
            val content = bubble.message?.content as? TDSMessageContentCampaign ?: return
            if (messageExtraDataSource?.campaignDataSource == null) return
            this@DraftBubbleEditorFragment.isLoadingDataSource.value = true

            messageExtraDataSource?.campaignDataSource?.loadCampaignMessageExtra(
                campaignContent = content,
                callback = object : TDSCallback<TDSCampaignMessageExtra> {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onSuccess(response: TDSCampaignMessageExtra) {
                        channelCache.saveCachedCampaignExtra(content, response)

                        // The callback can arrive after the view is gone, when binding can't be
                        // used, so the refresh is skipped in that case; the cache is still filled.
                        if (this@DraftBubbleEditorFragment.view != null) with(binding.tdsDraftBubbles) {
                            // when calling notifyDataSetChanged within layout computation,
                            // we need to wait on next render pass to invoke the call
                            if (isComputingLayout) {
                                post { notifyAdapterDataChanged() }
                            } else {
                                notifyAdapterDataChanged()
                            }
                        }
                        isLoadingDataSource.value = false
                    }

                    override fun onFailure(throwable: Throwable) {
                        TDSLog.e(TAG, throwable.stackTraceString)
                        isLoadingDataSource.value = false
                    }

                    private fun notifyAdapterDataChanged() {
                        bubbleAdapter.notifyDataSetChanged()
                    }
                }
            )
        }

        override fun requestReplySpec(bubble: MessageBubble) {
            // Not supported
        }

        override fun syncVideoState(position: Int) {
            // Not supported
        }

        // Bubbles with no message content are ignored. Otherwise the content and its list index go
        // to the host under requestKey plus ON_EDIT.
        override fun onDraftEditClicked(bubble: MessageBubble, position: Int) {
            val content = bubble.message?.content ?: return
            FragmentEventHub.call(requestKey + ON_EDIT, EditRequest(content, position))
        }

        // When the list is empty, the channel delegate may intercept the click and stop the picker
        // from opening; requireNotNull throws if no delegate was set.
        override fun onBubbleAddClicked() {
            val hasBubble = viewModel.displayDraftBubbles.value?.isNotEmpty() ?: false
            if (!hasBubble) {
                // Trigger Header tab empty view add content click
                if (requireNotNull(channelDelegate).onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton)) return
            }

            val currentDraftBubble = viewModel.draftBubblesWithoutFooter
            val isLimitMaxToInfinity = msgLimitation.isNoLimit
            // Drafts already in the list count against the remaining quota. If remainingMsgCount()
            // gives 3 and there are 3 drafts, the limit dialog opens instead of the picker; with 2
            // drafts the picker opens.
            if (!isLimitMaxToInfinity &&
                currentDraftBubble.size >= msgLimitation.remainingMsgCount()
            ) {
                // When the view model has no subscription yet, a default one built by applyDefault
                // is used for the dialog.
                val subscription = viewModel.bcSubscription.value ?: BcSubscription().applyDefault()

                lifecycleScope.launchWhenStarted {
                    MessageLimitationDialogFragment.newInstance(
                        case = MessageLimitationDialogFragment.Scenario.WillLimitExceeded,
                        limitation = msgLimitation.limit,
                        currentMsgCount = msgLimitation.currentMsgCount,
                        bcSubscription = subscription,
                    ).apply {
                        setEventListener(object : MessageLimitationDialogFragment.EventListener {
                            override fun onUpgradeClicked() {
                                // Falls back to a fixed address when the subscription has no URL.
                                requireNotNull(channelDelegate).onUrlClicked(subscription.url ?: "https://bc.example/")
                            }

                            override fun onDismiss() {}
                        })
                    }.show(childFragmentManager, "MessageLimitationDialogFragment")
                }
            } else {
                BubbleEditorPickerFragment.show(childFragmentManager, config.channelId, requestKey)
            }
        }

        // Removes the draft only after the user confirms. The removed bubble is returned by the
        // view model and its local media file is then cleaned up.
        override fun onDraftRemoveClicked(bubble: MessageBubble, position: Int) {
            lifecycleScope.launchWhenStarted {
                if (dialogFactory.confirmDraftBubbleRemoved(themedContext, childFragmentManager)) {
                    viewModel.removeDraftBubbleAt(position)
                        .also { removeMediaCache(it) }
                }
            }
        }

        // Only video and image contents have local files to clean up. Videos go through their
        // local URI, images through their local path, and an image file is removed only if it
        // exists.
        private fun removeMediaCache(item: MessageBubble) {
            val content = item.message?.content
            when (content) {
                is TDSMessageContentVideo -> {
                    content.localVideoUriOrNull?.toFileOrNull()?.let {
                        removeFile(it)
                    }
                }
                is TDSMessageContentImage -> {
                    File(content.localImagePath ?: "").apply {
                        if (exists()) {
                            removeFile(this)
                        }
                    }
                }
                else -> {
                    // no-op
                }
            }
        }

        // Deletes the file only when the media cache directory holds an entry with the same path,
        // so files outside that cache are kept. A null result from listFiles is treated as no
        // match.
        private fun removeFile(file: File) {
            val cacheFile = MediaUploader.cacheDirectory
                .listFiles { cacheFile -> file.path == cacheFile?.path } ?: arrayOf()

            if (cacheFile.isNotEmpty()) {
                // if the file is in the cache directory, delete it to prevent junk files
                file.delete()
            }
        }

        // Only URLs that URLUtil accepts as valid are forwarded to the channel delegate, which
        // must be set.
        override fun onBubbleEventButtonClicked(actionUrl: String, linkId: String?, messageId: String?) {
            if (URLUtil.isValidUrl(actionUrl)) {
                requireNotNull(channelDelegate).onUrlClicked(actionUrl)
            }
        }

        override fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onAcquireCouponClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleCollectionBlockClicked(block: TDSMessageContentCollection.Block, bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleDownloadClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onAvatarClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onReplyMessageViewClicked(replyMsgId: String) {
            // Not supported
        }

        override fun onBubbleEventActionClicked(action: TDSMessageContentEvent.Action, event: TDSMessage.Event, linkedChannelId: String, linkedMsgId: String) {
            // Not supported
        }

        override fun onBubbleRetryClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleRemoveClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onSwipeToReplyMessage(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleImageClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleAnalyticsClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleLongClicked(bubble: MessageBubble, messageBubbleView: ViewGroup, x: Int, y: Int): Boolean {
            return true // consume the long click
        }

        override fun onBubbleCampaignClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleListingClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleListingAddToCartClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleListingDataBound(bubble: MessageBubble) {
            // Not supported
        }

        override fun onBubbleOrderClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onLinkClicked(url: String, message: TDSMessage?, index: Int) {
            // Not supported
        }

        override fun onLotteryKeyActionClicked(lottery: TDSLottery) {
            // Not supported
        }

        override fun onAddFriendClicked(bubble: MessageBubble) {
            // Not supported
        }

        override fun onLotteryEmojiClicked(type: FeelingPickerType, bubble: MessageBubble, isOverTime: Boolean) {
            // Not supported
        }
    }

    /**
     * Must be set by the host before adding to an empty list, clicking upgrade or clicking an
     * event button, since each of those calls requireNotNull on it.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        channelDelegate = delegate
    }

    /**
     * Must be called before each onViewCreated; see errorHandlerFactory.
     */
    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    /**
     * Optional. Without a source, campaign extras are never requested.
     */
    fun setMessageExtraDataSource(source: MessageExtraDataSource?) {
        messageExtraDataSource = source
    }

    /**
     * Stores the list and passes it to the current adapter, if one has been built.
     */
    fun updateEmojiList(list: List<FeelingPickerType.Feeling>) {
        this.emojiList = list
        if (::bubbleAdapter.isInitialized) bubbleAdapter.updateEmojiList(list)
    }

    /**
     * The request key suffixes are combined with requestKeyPrefix. The event names are TAG plus a
     * suffix, for example "DraftBubbleEditorFragment.onEdit", combined with requestKey.
     */
    companion object {
        const val TAG = "DraftBubbleEditorFragment"
        const val REQUEST_KEY_CREATE_DRAFT_MESSAGE = "REQUEST_KEY_CREATE_DRAFT_MESSAGE"
        const val REQUEST_KEY_SAVE_LOTTERY = "REQUEST_KEY_SAVE_LOTTERY"
        const val ON_EDIT = "$TAG.onEdit"
        const val ON_SUBMIT = "$TAG.onSubmit"
    }

    /**
     * Result sent back after a draft is created or edited. updatePosition is
     * RecyclerView.NO_POSITION to append, or an index to replace.
     */
    class CreateDraftMessageResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var updatePosition: Int by IntArg()
        var message: TDSMessage? by ParcelableArg()
    }

    /**
     * Result sent back after a lottery is saved. eventId and lottery are required; emojiList is
     * optional.
     */
    class SaveLotteryResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var eventId: String? by StringArg()
        var lottery: TDSLottery? by ParcelableArg()
        var emojiList: List<FeelingPickerType.Feeling>? by ParcelableListArg()
    }

    /**
     * Payload for requestKey plus ON_EDIT; position is the draft's index in the list shown.
     */
    class EditRequest(val content: TDSMessageContent, val position: Int)
    /**
     * Payload for requestKey plus ON_SUBMIT, holding the drafts without the footer.
     */
    class SubmitRequest(val bubbles: List<MessageBubble>)
}

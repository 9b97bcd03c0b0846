/*
 * Shows a read-only preview of one scheduled broadcast bubble and lets the user cancel it. The
 * host must call setChannelDelegate, setMessageExtraDataSource and setScheduledBubble, and supply
 * channelId and spec arguments, before the view is created. onViewCreated wires up the toolbar,
 * the cancel button, the inset handling, the bubble list and optional video autoplay, then submits
 * the bubble's messages as already-sent bubbles. Bubble taps mostly go to the channel delegate.
 * Cancelling asks for confirmation, deletes the messages through the view model, and on success
 * publishes a need_refresh result under TAG and pops back.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentScheduledBubbleEditorBinding
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModelFactory
import com.yahoo.mobile.client.android.tripledots.holder.VideoBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.AutoPlayManager
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.MessageBubbleUtils
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult
import com.yahoo.mobile.client.android.tripledots.utils.tint
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import com.yahoo.mobile.client.android.tripledots.utils.triggerUrlIntent
import kotlinx.coroutines.launch

/**
 * Hosts the scheduled-bubble preview and also listens for image-download taps coming from the
 * child ImageSlideshowFragment.
 */
class ScheduledBubbleEditorFragment : Fragment(R.layout.tds_fragment_scheduled_bubble_editor),
    ImageSlideshowFragment.EventListener {

    /**
     * Typed view of the fragment's arguments bundle. channelId is read in onViewCreated and spec
     * when the view model is built; a missing value of either throws IllegalStateException.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var spec by ParcelableArg<TDSChannelTabUiSpec>()
    }

    /**
     * Clones the inflater with a context carrying the TDS style, so every view inflated from this
     * fragment's layout picks up the library theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    companion object {
        const val TAG = "ScheduledBubbleEditorFragment"
    }

    /**
     * Set from the arguments in onViewCreated; the view model factory reads it, so the view model
     * must not be touched before the view exists.
     */
    private lateinit var channelId: String
    internal lateinit var channelDelegate: TDSChannelDelegate
    internal var messageExtraDataSource: MessageExtraDataSource? = null
    internal lateinit var scheduledBubble: ScheduledBubble
    private val dialogFactory by lazy { DialogueFactory() }
    /**
     * Built lazily on first access, for example a delete, remove, add-to-cart or order tap. At
     * that point channelId, channelDelegate and the spec argument must all be available, and a
     * missing spec throws.
     */
    private val viewModel: ChannelViewModel by viewModels {
        ChannelViewModelFactory(
            channelId = channelId,
            messageExtraDataSource = messageExtraDataSource,
            delegate = channelDelegate,
            spec = FragmentArgs(requireArguments()).spec
                ?: throw IllegalStateException("spec is null"),
            tracker = ChannelTracker(lifecycle = lifecycle),
            telemetryTracker = TelemetryTracker()
        )
    }
    lateinit var onDraftSaved: () -> Unit
    /**
     * This cache is separate from viewModel.channelCache; campaign clicks read this cache, which
     * requestExtra writes to.
     */
    private val channelCache: ChannelCache = ChannelCache().apply {
        // Empty placeholder channel as the cache's current channel
        setCurrentChannel(TDSChannel())
    }

    private val binding by viewBinding(TdsFragmentScheduledBubbleEditorBinding::bind)

    private lateinit var adapter: MessageBubbleListAdapter
    private var autoPlayManager: AutoPlayManager? = null
    /**
     * Auto-cleared with the view, so it is only valid between onViewCreated, where the stub is
     * inflated, and view destruction.
     */
    private var loadingView: View by autoCleared()

    /**
     * Opens a full-screen slideshow for a single image with the save button shown; it runs as a
     * child fragment, so its download taps come back through onImageDownloadClicked.
     */
    private fun openImageSlideShow(imageUrl: String) {
        val screen = ImageSlideshowFragment()
        screen.arguments = ImageSlideshowFragment.FragmentArgs().apply {
            url = imageUrl
            showSaveButton = true
        }.bundle
        screen.show(childFragmentManager, "ImageSlideshowFragment")
    }

    /**
     * Handles the delete-confirmation dialog. Cancel only dismisses it, while OK starts the delete
     * and keeps the dialog open until the result arrives.
     */
    private val cancelDialogListener = object : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
        override fun onNegativeButtonClicked(dialog: Dialog?) {
            dialog?.dismiss()
        }

        override fun onPositiveButtonClicked(dialog: Dialog?) {
            // Show the loading view before the delete starts; a failed delete hides it again.
            loadingView.isVisible = true
            deleteScheduledMessagesFromJuiker(dialog)
        }
    }

    /**
     * Forwarded from the slideshow's save button; the download itself is left to the channel
     * delegate.
     */
    override fun onImageDownloadClicked(imageUrl: String) {
        channelDelegate.onImageDownloadClicked(imageUrl)
    }

    private fun deleteScheduledMessagesFromJuiker(dialog: Dialog?) {
        // Delete every message id of the bubble, falling back to the main message's id
        val messageIds = scheduledBubble.messages().mapNotNull { it.messageId }.ifEmpty { null }
        val deleteIds = messageIds ?: listOf(scheduledBubble.message.messageId)

        // The result LiveData is observed with the view lifecycle owner, so a result that arrives
        // after the view is destroyed is not delivered to onDeleteResult.
        viewModel.deleteScheduleMessage(deleteIds).observe(
            viewLifecycleOwner
        ) { success -> onDeleteResult(dialog, success) }
    }

    /**
     * On failure the dialog stays open and the loading view is hidden; only success dismisses
     * the dialog, reports need_refresh under TAG and leaves the screen.
     */
    private fun onDeleteResult(dialog: Dialog?, success: Boolean) {
        if (!success) {
            loadingView.isVisible = false
            TDSEnvironment.showToast(
                TDSToastType.ERROR,
                string(R.string.tds_pending_bubble_delete_failure),
                this.view as ViewGroup
            )
            return
        }
        val fragResult = Bundle()
        fragResult.putBoolean("need_refresh", true)
        // The previous screen reads need_refresh under TAG to know that its scheduled list has
        // changed; the result is set before popping so it is pending when that screen resumes.
        setFragmentResult(TAG, fragResult)
        TDSEnvironment.showToast(
            TDSToastType.SUCCESS,
            string(R.string.tds_pending_bubble_delete_success),
            this.view as ViewGroup
        )
        dialog?.dismiss()
        // Dismisses the dialog before leaving, so no dialog outlives the navigation.
        findNavController().popBackStack()
    }

    private fun showDeleteConfirmDialog() {
        // The dialog is built with the themed context so it follows the TDS style; its buttons are
        // routed to cancelDialogListener.
        val deleteConfirmDialog = dialogFactory.createDialogueBuilder(themedContext)
            .setTitle(string(R.string.tds_pending_bubble_delete_confirm_title))
            .setSubtitle(string(R.string.tds_pending_bubble_delete_confirm_content))
            .setPositiveButtonText(string(R.string.tds_btn_ok))
            .setNegativeButtonText(string(R.string.tds_btn_cancel))
            .setGroupActionButtonClickListener(cancelDialogListener)
            .build()
        deleteConfirmDialog.show(childFragmentManager, this.tag)
    }

    /**
     * Scrolls to the newest message and then asks the autoplay manager to play the last video. The
     * index comes from scheduledBubble.messages(), which lines up with the adapter because
     * loadScheduledBubbles submits exactly one bubble per message.
     */
    private fun scrollToLastAndPlay() {
        with(binding.tdsScheduledBubbles) {
            scrollToPosition(scheduledBubble.messages().lastIndex)
            // Defers playback until the fragment is at least started, so autoplay does not begin
            // while the screen is not yet visible.
            lifecycleScope.launchWhenStarted {
                autoPlayManager?.playVideoAtLast()
            }
        }
    }

    /**
     * Click handling for video view holders, registered only when an AutoPlayManager exists;
     * without a manager every tap is ignored.
     */
    private val onVideoBubbleClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val position = event.holder.absoluteAdapterPosition
            val manager = autoPlayManager ?: return

            when (event.view.id) {
                R.id.tds_cl_message_bubble_video_container,
                R.id.tds_iv_message_bubble_video_play -> {
                    // A tap on a video that is already playing at that adapter position opens it;
                    // otherwise the tap starts playback there with false as the second argument.
                    if (manager.isPlayingVideoAt(position)) {
                        manager.openVideoAt(position)
                    } else {
                        manager.playVideoAt(position, false)
                    }
                }

                R.id.tds_ib_message_bubble_video_mute -> {
                    manager.muteVideoAt(position)
                }
            }
        }
    }

    private val onAdapterEvent = object : MessageBubbleListAdapter.EventListener {
        override fun onBubbleCampaignClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleCampaignClicked: $bubble")
            val message = bubble.message ?: return
            // The campaign extra comes from this fragment's own channelCache, filled by
            // requestExtra; if it has not loaded yet, the delegate receives null.
            val campaignExtraData =
                (message.content as? TDSMessageContentCampaign)?.let { campaign ->
                    channelCache.getCampaignExtraOrNull(campaign)
                }?.campaignExtraData
            channelDelegate.onCampaignMessageClicked(message, campaignExtraData)
        }

        override fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble) {}

        override fun onBubbleImageClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleImageClicked $bubble")
            // Only image content yields a URL, taken from its origin; any other content or a
            // missing message leaves url null, and nothing opens.
            val url = bubble.message?.content.let { content ->
                when (content) {
                    is TDSMessageContentImage -> content.origin?.url
                    else -> null
                }
            }
            if (url != null) openImageSlideShow(url)
        }

        override fun onBubbleRetryClicked(bubble: MessageBubble) {}

        override fun onBubbleRemoveClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleRemoveClicked $bubble")
            // Goes through the view model, which also builds it if this is its first use.
            viewModel.removeMessageBubble(bubble)
        }

        override fun onBubbleListingAddToCartClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleListingAddToCartClicked $bubble")
            val message = bubble.message ?: return
            // The enabled check runs synchronously; the blocked-channel check runs inside the view
            // model's scope, and the delegate is called only when the channel is not blocked.
            if (!viewModel.isClickEventEnabled()) return

            viewModel.viewModelScope.launch {
                if (!viewModel.isChannelBlocked()) {
                    channelDelegate.onProductMessageAddToCartClicked(message)
                }
            }
        }

        override fun onBubbleListingClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleListingClicked $bubble")
            val message = bubble.message ?: return
            channelDelegate.onProductMessageClicked(message)
        }

        override fun onLotteryKeyActionClicked(lottery: TDSLottery) {}

        override fun onAddFriendClicked(bubble: MessageBubble) {}

        override fun onAcquireCouponClicked(bubble: MessageBubble) {}

        override fun onLotteryEmojiClicked(
            type: FeelingPickerType,
            bubble: MessageBubble,
            isOverTime: Boolean
        ) {
        }

        override fun onReplyMessageViewClicked(replyMsgId: String) {}

        override fun onSwipeToReplyMessage(bubble: MessageBubble) {}

        override fun onBubbleOrderClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleOrderClicked $bubble")
            val message = bubble.message ?: return
            val orderExtra = (message.content as? TDSMessageContentOrder)?.let {
                // Unlike campaigns, order extras are read from the view model's channelCache, not
                // from this fragment's local cache.
                viewModel.channelCache.getOrderExtraOrNull(it)
            }
            channelDelegate.onOrderMessageClicked(message, orderExtra)
        }

        override fun onBubbleEventActionClicked(
            action: TDSMessageContentEvent.Action,
            event: TDSMessage.Event,
            linkedChannelId: String,
            linkedMsgId: String
        ) {
        }

        override fun onBubbleEventButtonClicked(actionUrl: String, linkId: String?, messageId: String?) {
            // Only a URL that URLUtil considers valid reaches the delegate; an invalid one is
            // dropped silently.
            if (URLUtil.isValidUrl(actionUrl)) {
                channelDelegate.onUrlClicked(actionUrl)
            }
        }

        override fun onLinkClicked(url: String, message: TDSMessage?, index: Int) {
            when {
                // The delegate returns true when it has handled the URL itself; otherwise the URL
                // is opened through a system intent.
                channelDelegate.onUrlClicked(url) -> return
                else -> triggerUrlIntent(url)
            }
        }

        override fun onBubbleAnalyticsClicked(bubble: MessageBubble) {}

        override fun requestUserInfo(bubble: MessageBubble) {}

        override fun requestReplySpec(bubble: MessageBubble) {}

        override fun onBubbleListingDataBound(bubble: MessageBubble) {}
        override fun onAvatarClicked(bubble: MessageBubble) {}

        override fun onDraftEditClicked(bubble: MessageBubble, position: Int) {}

        override fun onDraftRemoveClicked(bubble: MessageBubble, position: Int) {}

        // Called by the adapter when a bubble needs extra data. Only campaign content is loaded,
        // and only when a message extra data source with a campaign source was supplied.
        override fun requestExtra(bubble: MessageBubble) {
            val message = bubble.message ?: return
            when (val content = message.content) {
                is TDSMessageContentCampaign -> {
                    messageExtraDataSource?.campaignDataSource?.loadCampaignMessageExtra(
                        content,
                        object : TDSCallback<TDSCampaignMessageExtra> {
                            override fun onFailure(throwable: Throwable) {
                                TDSLog.e(TAG, throwable.getStackTraceString())
                            }

                            @SuppressLint("NotifyDataSetChanged")
                            override fun onSuccess(response: TDSCampaignMessageExtra) {
                                // The extra is cached before the view check, so a response that
                                // arrives after the view is destroyed is still stored for later
                                // lookups.
                                channelCache.saveCachedCampaignExtra(content, response)
                                // The callback can outlive the view, and touching the binding
                                // without a view would fail, so the refresh stops here.
                                if (view == null) return
                                with(binding.tdsScheduledBubbles) {
                                    when {
                                        // RecyclerView throws if the adapter is notified while it
                                        // is computing a layout, so in that case the full refresh
                                        // is posted to run after the current pass.
                                        isComputingLayout -> post {
                                            this@ScheduledBubbleEditorFragment.adapter.notifyDataSetChanged()
                                        }
                                        else -> this@ScheduledBubbleEditorFragment.adapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    )
                }

                else -> {}
            }
        }

        override fun syncVideoState(position: Int) {
            // Posted so the manager syncs the video state after the current layout work, rather
            // than in the middle of binding.
            binding.tdsScheduledBubbles.post { autoPlayManager?.syncVideoStateAt(position) }
        }

        override fun onBubbleCollectionBlockClicked(
            block: TDSMessageContentCollection.Block,
            bubble: MessageBubble
        ) {
            val message = bubble.message ?: return
            channelDelegate.onCollectionMessageBlockClicked(block, message)
        }

        override fun onBubbleDownloadClicked(bubble: MessageBubble) {
            TDSLog.d(TAG, "onBubbleDownloadClicked $bubble")
            when (val content = bubble.message?.content) {
                is TDSMessageContentImage -> content.origin?.url?.let(channelDelegate::onImageDownloadClicked)
                is TDSMessageContentVideo -> (content.resizeVideos?.getOrNull(0)?.url ?: content.src?.url)
                    ?.let(channelDelegate::onVideoDownloadClicked)
                else -> {}
            }
        }

        override fun onBubbleAddClicked() {
            // Forwards a tap on the add button to the delegate as the broadcast host empty-view
            // action button.
            channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Stored first because the lazily built view model and the autoplay setup below both
        // depend on it.
        this.channelId = FragmentArgs(args).channelId ?: throw IllegalStateException("channelId is null")
        // A ViewStub can be inflated only once; each new view brings a fresh stub, and the loading
        // view starts hidden until a delete is confirmed.
        loadingView = binding.tdsLoadingViewStub.inflate().apply {
            visibility = View.GONE
        }

        binding.tdsToolbar.apply {
            // Keeps the toolbar clear of the top system bar; back navigation simply pops the nav
            // stack.
            getEdgeToEdgeModifier().fitsSystemBarsByMargin(top = true)
            setNavigationOnClickListener { this@ScheduledBubbleEditorFragment.findNavController().popBackStack() }
            val iconColor =
                requireThemedContext().getStyledAttrs()
                    .getColor(R.attr.tdsIconHeader)
            val navIcon =
                drawable(R.drawable.tds_vt_ic_back)
                    .tint(iconColor)
            navigationIcon = navIcon
        }

        binding.tdsCancelScheduledBubble.apply {
            // Keeps the cancel button clear of the bottom system bar, where it opens the delete
            // confirmation.
            getEdgeToEdgeModifier().fitsSystemBarsByMargin(bottom = true)
            setOnClickListener { showDeleteConfirmDialog() }
        }

        // Grow the action background by the bottom system bar inset
        val initHeight = binding.tdsActionBackground.layoutParams.height
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.tdsActionBackground,
            object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(
                    v: View,
                    windowInsets: WindowInsetsCompat
                ): WindowInsetsCompat {
                    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                    binding.tdsActionBackground.let { backgroundView ->
                        backgroundView.layoutParams =
                            backgroundView.layoutParams.apply {
                                height = initHeight + insets.bottom
                            }
                    }
                    // Returns the insets unconsumed so other views, such as the toolbar and the
                    // cancel button, still receive them.
                    return windowInsets
                }
            }
        )

        // The scheduled send time is converted to seconds and formatted as year, month, day, hour
        // and minute inside the tds_schedule_time string.
        binding.tdsScheduleTime.text = string(
            R.string.tds_schedule_time,
            scheduledBubble.timeToSend().toSeconds().toTimeText(TDSDateTimeFormat.YMDHM)
        )

        binding.tdsScheduledBubbles.run {
            layoutManager = LinearLayoutManager(
                this@ScheduledBubbleEditorFragment.context,
                LinearLayoutManager.VERTICAL,
                false
            )

            // The adapter reads campaign extras from the local channelCache, and it uses its own
            // spec with a default bubble style and session timestamps rather than the spec
            // argument.
            adapter = MessageBubbleListAdapter(
                viewLifecycleOwnerLiveData = viewLifecycleOwnerLiveData,
                channelCache = channelCache,
                null,
                listener = onAdapterEvent,
                spec = TDSChannelTabUiSpec(
                    bubbleStyle = TDSBubbleStyle(),
                    timestampDisplayMode = TDSTimestampDisplayMode.SESSION
                )
            ).also { this@ScheduledBubbleEditorFragment.adapter = it }
        }

        // Autoplay is set up only when a video component is configured. Functional tests take the
        // autoplay decision from preferences, while normal runs ask the behavior delegate.
        TDSEnvironment.config.videoComponent?.let { component ->
            val shouldAutoPlay = if (Constants.isFunctionalTest()) {
                PreferenceUtils::testAutoPlayOption
            } else {
                TDSEnvironment.config.behaviorDelegate::shouldAutoPlay
            }

            // The manager is tied to the view lifecycle and is told that this channel is a
            // broadcast channel before any list is submitted.
            autoPlayManager = AutoPlayManager(
                themedContext = themedContext,
                lifecycle = viewLifecycleOwner.lifecycle,
                videoComponent = component,
                recyclerView = binding.tdsScheduledBubbles,
                adapter = adapter,
                shouldAutoPlay = shouldAutoPlay
            ).also { manager ->
                manager.notifyChannelTypeUpdated(channelId, TDSChannelType.BROADCAST)

                // Video click handling is registered only here, so it exists only together with
                // the autoplay manager.
                adapter.eventHub {
                    setOnClickListener(
                        VideoBubbleViewHolder::class.java,
                        onVideoBubbleClicked
                    )
                }
            }
        }

        // Runs last because it needs both the adapter and the optional autoplay manager to be
        // ready.
        loadScheduledBubbles()
    }

    /**
     * Wraps every scheduled message as an already-sent bubble, lets the utility assign session
     * positions for a broadcast channel, and scrolls and plays only after the adapter has
     * committed the list.
     */
    private fun loadScheduledBubbles() {
        scheduledBubble.messages()
            .map {
                MessageBubble(
                    it,
                    MessageBubble.SendingStatus.SENT
                )
            }
            .also { with(MessageBubbleUtils) { it.setupSessionPositions(TDSChannelType.BROADCAST) } }
            .let { adapter.submitList(it) { scrollToLastAndPlay() } }
    }

    /**
     * Must be called before the view model is first used or any bubble is tapped, because
     * channelDelegate is lateinit.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    /**
     * May be null; without it, campaign extras are never loaded and campaign taps pass null extras
     * to the delegate.
     */
    fun setMessageExtraDataSource(source: MessageExtraDataSource?) {
        this.messageExtraDataSource = source
    }

    /**
     * Must be set before onViewCreated, which reads it for the schedule time and for the list of
     * messages.
     */
    fun setScheduledBubble(bubble: ScheduledBubble) {
        this.scheduledBubble = bubble
    }
}

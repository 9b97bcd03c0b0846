/*
 * Receives the callbacks of the message bubble list adapter and turns each one into work on the
 * ChannelFragment it wraps. That work is opening popups, dialogs and the image slide show,
 * forwarding clicks to the fragment's channel delegate, asking the view model to load or change
 * bubbles, and logging tracking events. The listener keeps no state beyond the fragment reference.
 * Every handler reads the fragment's viewModel, channelDelegate, tracker, child fragment manager
 * or view at call time, so these calls need an attached fragment with a live view. A small
 * runnable at the end defers a video state sync to a later pass of the list view's message queue.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.isStoreOrderMessage
import com.yahoo.mobile.client.android.tripledots.model.isSuperContainOrderMessage
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.triggerUrlIntent

/**
 * Implements the adapter's event listener by forwarding to one ChannelFragment, which it receives
 * at construction and never replaces.
 */
internal class ChannelFragmentAdapterEventListener(
    private val fragment: ChannelFragment
) : MessageBubbleListAdapter.EventListener {

    /**
     * Binding a listing bubble only logs it; no data is loaded here.
     */
    override fun onBubbleListingDataBound(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleListingDataBound $bubble")
    }

    /**
     * Opens the bubble popup at the touch point and returns the fragment's result to the adapter
     * as the long-click result.
     */
    override fun onBubbleLongClicked(bubble: MessageBubble, messageBubbleView: ViewGroup, x: Int, y: Int): Boolean {
        TDSLog.d("ChannelFragment", "onBubbleLongClicked $bubble")
        return fragment.showMessageBubblePopupWindow(bubble, messageBubbleView, x, y, true)
    }

    override fun onBubbleEmojiClicked(bubble: MessageBubble, messageBubbleView: ViewGroup, x: Int, y: Int): Boolean {
        TDSLog.d("ChannelFragment", "onBubbleEmojiClicked $bubble")

        // Uses the same popup as a long click; the two paths differ only in the last flag, which
        // is false here.
        return fragment.showMessageBubblePopupWindow(bubble, messageBubbleView, x, y, false)
    }

    override fun onBubbleImageClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleImageClicked $bubble")
        // Only image content reacts to a click; any other content type falls through the when and
        // nothing happens.
        when (val content = bubble.message?.content) {
            is TDSMessageContentImage -> {
                // An image without an origin URL ignores the click.
                content.origin?.url?.let { url ->
                    if (fragment.spec.isTopicPreViewMode) {
                        bubble.message?.messageId?.let { messageId ->
                            val fragment = fragment.parentFragment
                            (fragment as? TopicChannelFragment)?.launchChannelFragment(messageId)
                        }
                    } else {
                        fragment.openImageSlideShow(url)
                    }
                }
            }
        }
    }

    override fun onBubbleDownloadClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleDownloadClicked $bubble")

        // Image downloads use the origin URL. Videos prefer the first resized rendition and fall
        // back to the source. For example, an empty resizeVideos list makes getOrNull(0) null, so
        // src.url is used.
        when (val content = bubble.message?.content) {
            is TDSMessageContentImage -> {
                content.origin?.url?.let { imageUrl ->
                    fragment.channelDelegate.onImageDownloadClicked(imageUrl = imageUrl)
                }
            }
            is TDSMessageContentVideo -> {
                val videoUrl = content.resizeVideos?.getOrNull(0)?.url ?: content.src?.url
                videoUrl?.let { url ->
                    fragment.channelDelegate.onVideoDownloadClicked(url)
                }
            }
        }
    }

    /**
     * The next three methods hand the bubble straight to the view model, which owns the loading of
     * user info, extras and reply specs.
     */
    override fun requestUserInfo(bubble: MessageBubble) {
        fragment.viewModel.requestUserInfo(bubble = bubble)
    }

    override fun requestExtra(bubble: MessageBubble) {
        fragment.viewModel.requestExtra(bubble)
    }

    override fun requestReplySpec(bubble: MessageBubble) {
        fragment.viewModel.requestReplySpec(bubble)
    }

    override fun onBubbleOrderClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleOrderClicked $bubble")
        // A bubble without a message returns here, before any delegate call or tracking.
        val message = bubble.message ?: return
        // The extra is looked up in the channel cache only for order content. For other content,
        // or on a cache miss, the delegate receives null.
        val orderMessageExtra = (message.content as? TDSMessageContentOrder)?.let { order ->
            fragment.viewModel.channelCache.getOrderExtraOrNull(order)
        }
        // Viewing as a biz connect user, store orders and super-contain orders only show an
        // informational toast; every other case goes to the delegate.
        if (UserProfileRegistry.isViewAsBizConnect && (message.isStoreOrderMessage() || message.isSuperContainOrderMessage())) {
            TDSEnvironment.showToast(
                type = TDSToastType.NORMAL,
                message = string(R.string.tds_channel_message_order_b2b_info),
                parent = fragment.view as ViewGroup
            )
        } else {
            fragment.channelDelegate.onOrderMessageClicked(message, orderMessageExtra)
        }
        // This log line and the card-click tracking below run after either branch above.
        TDSLog.d("ChannelFragment", "orderDetailUrl: + ${orderMessageExtra?.orderDetailUrl}")

        // tracking
        fragment.tracker.logCardClick(
            sec = TrackSection.Order.i13nValue,
            entity = fragment.viewModel.bizConnectEntity.value,
            messageId = message.messageId
        )
    }

    /**
     * Retry and remove are both delegated to the view model, which changes the bubble list.
     */
    override fun onBubbleRetryClicked(bubble: MessageBubble) {
        fragment.viewModel.retrySendingMessageBubble(bubble)
    }

    override fun onBubbleRemoveClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleRemoveClicked $bubble")
        fragment.viewModel.removeMessageBubble(bubble)
    }

    override fun onBubbleEventActionClicked(
        action: TDSMessageContentEvent.Action,
        event: TDSMessage.Event,
        linkedChannelId: String,
        linkedMsgId: String
    ) {
        TDSLog.d("ChannelFragment", "onBubbleEventActionClicked: $action")

        // Only the two actions below are handled; any other action is ignored.
        when (action) {
            TDSMessageContentEvent.Action.SHOW_RESULT -> {
                // Shows the lottery result dialog for the event in the child fragment manager and
                // wires its events back to the fragment.
                LotteryResultFragment.newInstance(event).apply {
                    lotteryResultAdapterListener = fragment.onLotteryResultEvent

                }.show(fragment.childFragmentManager, "SHOW_RESULT")
            }
            TDSMessageContentEvent.Action.NOTIFY_USER -> {
                // Builds a channel pager for the linked channel, with the UI spec scrolled to
                // linkedMsgId. NotifyWinnerCallback is passed as the listener, and the value
                // returned by create is not kept here.
                NotifyWinnerCallback(fragment).let {
                    val extraDataSource = fragment.viewModel.extraDataSource
                    TDSChannelPagerFragmentFactory().create(
                        config = TDSChannelTabConfig.build {
                            channelId = linkedChannelId
                            channelDelegate(ChannelDelegateProvider(fragment))
                            uiSpec(ScrolledSpecProvider(fragment, linkedMsgId))
                            // Each optional data source is copied from the fragment's extra data
                            // source only when both the source holder and that source are
                            // non-null.
                            extraDataSource?.campaignDataSource?.let { source -> campaignDataSource { source } }
                            extraDataSource?.orderDataSource?.let { source -> orderDataSource { source } }
                            extraDataSource?.userDataSource?.let { source -> userDataSource { source } }
                            errorHandlerFactory(ErrorHandlerFactoryGetter(fragment))
                            // The getter is invoked at once, and the registry is set only when it
                            // returns a non-null value.
                            BubbleEditorRegistryGetter(fragment)()?.let { registry -> bubbleEditorRegistry { registry } }
                        },
                        listener = it
                    )
                }
            }
            else -> {}
        }
    }

    override fun onBubbleEventButtonClicked(actionUrl: String, linkId: String?, messageId: String?) {
        // URLs that URLUtil rejects are dropped entirely, so they get neither a beacon nor a
        // delegate call.
        if (URLUtil.isValidUrl(actionUrl)) {
            // The beacon is sent before the delegate is asked to handle the URL.
            fragment.viewModel.sendBeaconClickEvent(actionUrl, linkId, messageId)
            fragment.channelDelegate.onUrlClicked(actionUrl)
        }
    }

    override fun onBubbleListingClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleListingClicked $bubble")
        // A bubble without a message skips the delegate but is still tracked, with a null
        // messageId.
        bubble.message?.let {
            fragment.channelDelegate.onProductMessageClicked(it)
        }

        // tracking
        fragment.tracker.logCardClick(
            sec = TrackSection.Listing.i13nValue,
            entity = fragment.viewModel.bizConnectEntity.value,
            messageId = bubble.message?.messageId
        )
    }

    override fun onBubbleListingAddToCartClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleListingAddToCartClicked $bubble")
        val message = bubble.message ?: return
        // When click events are disabled this returns before the tracking below, so blocked clicks
        // are not logged.
        if (!fragment.viewModel.isClickEventEnabled()) return

        // launchWhenCreated waits until the fragment's lifecycle is at least CREATED. The tracking
        // below is logged right away, without waiting for the cart addition to finish.
        fragment.lifecycleScope.launchWhenCreated {
            fragment.addProductToCart(message)
        }

        // tracking
        fragment.tracker.logCardActionClick(
            linkName = TrackLinkName.ItemAction.i13nValue,
            targetType = TrackTargetType.AddToCart.i13nValue,
            channel = fragment.viewModel.channel.value,
            entity = fragment.viewModel.bizConnectEntity.value
        )
    }

    /**
     * The delegate is called only when the bubble has a message. The beacon and tracking are
     * always sent, with a null messageId when it has none.
     */
    override fun onBubbleCollectionBlockClicked(block: TDSMessageContentCollection.Block, bubble: MessageBubble) {
        bubble.message?.let { message ->
            fragment.channelDelegate.onCollectionMessageBlockClicked(block, message)
        }
        fragment.viewModel.sendBeaconClickEvent(
            link = block.link,
            linkId = block.linkId,
            messageId = bubble.message?.messageId
        )

        // tracking
        fragment.tracker.logCardClick(
            sec = TrackSection.Collection.i13nValue,
            entity = fragment.viewModel.bizConnectEntity.value,
            messageId = bubble.message?.messageId
        )
    }

    override fun onBubbleCampaignClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleCampaignClicked: $bubble")

        // When the message is null, the delegate is skipped and tracking still runs with a null
        // messageId.
        val message = bubble.message
        if (message != null) {
            // The extra data is null unless the content is a campaign and the cache holds an extra
            // for it.
            val campaignExtraData = (message.content as? TDSMessageContentCampaign)?.let { campaign ->
                fragment.viewModel.channelCache.getCampaignExtraOrNull(campaign)
            }?.campaignExtraData

            fragment.channelDelegate.onCampaignMessageClicked(message, campaignExtraData)
        }

        // tracking
        fragment.tracker.logCardClick(
            sec = TrackSection.Campaign.i13nValue,
            entity = fragment.viewModel.bizConnectEntity.value,
            messageId = message?.messageId
        )
    }

    override fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble) {
        TDSLog.d("ChannelFragment", "onBubbleCampaignKeyActionClicked: $bubble")
        val message = bubble.message
        // Opens a single-type channel with the message sender. Without a sender only the tracking
        // runs.
        message?.sender?.let { userId ->
            fragment.channelDelegate.showSingleTypeChannel(userId, message)
        }
        // tracking
        fragment.tracker.logCardActionClick(
            linkName = TrackLinkName.CampaignAction.i13nValue,
            targetType = TrackTargetType.PrivateChat.i13nValue,
            channel = fragment.viewModel.channel.value,
            entity = fragment.viewModel.bizConnectEntity.value
        )
    }

    override fun onBubbleAddClicked() {
        // The intercept result is only logged, and the listener does nothing further either way.
        if (fragment.channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton)) {
            TDSLog.d("ChannelFragment", "onBubbleAddClicked: intercepted")
        }
    }

    override fun onBubbleAnalyticsClicked(bubble: MessageBubble) {
        // A bubble without a message opens no analytics dialog.
        val message = bubble.message ?: return
        ReadAnalyticsFragment().apply {
            // The read counts are widened to Long and packed, together with the message, into the
            // dialog's argument bundle.
            arguments = ReadAnalyticsFragment.FragmentArgs().apply {
                readCount = message.readCount.toLong()
                unReadCount = message.unReadCount.toLong()
                totalReadCount = message.totalReadCount.toLong()
                this.message = message
            }.bundle
            // The action listener is given both the channel fragment and this dialog instance.
            setReadAnalyticsActionListener(ReadAnalyticsListener(fragment, this))
            show(fragment.childFragmentManager, "ReadAnalyticsFragment")
            // Under functional tests, a toast confirms that the dialog was shown.
            if (Constants.isFunctionalTest) {
                showToast("ReadAnalyticsFragment show")
            }
        }
    }

    override fun onLotteryKeyActionClicked(lottery: TDSLottery) {
        TDSLog.d("ChannelFragment", "onLotteryKeyActionClicked $lottery")
        // Same dialog as the SHOW_RESULT action, but built from a lottery rather than an event.
        LotteryResultFragment.newInstance(lottery = lottery).apply {
            lotteryResultAdapterListener = fragment.onLotteryResultEvent
        }.show(fragment.childFragmentManager, "ChannelFragment show LotteryResultFragment")
    }

    override fun onLotteryEmojiClicked(type: FeelingPickerType, bubble: MessageBubble, isOverTime: Boolean) {

        // The animation plays only when the fragment has a stored long-click bubble view, the run
        // is not a functional test, and the picked type is a Feeling.
        fragment.longClickEvent?.messageBubbleView?.let { messageBubbleView ->
            if (!Constants.isFunctionalTest && type is FeelingPickerType.Feeling) {
                fragment.emojiAnimation.play(messageBubbleView, fragment.binding.tdsRvFragmentChannel, type)
            }
        }

        // Each call adds a new observer tied to the view lifecycle, so it is removed when the view
        // is destroyed.
        val data = fragment.viewModel.tagEmoji(type, bubble)
        data.observe(fragment.viewLifecycleOwner) {
            // A None pick never shows a toast, even when the tag result is true.
            if (type == FeelingPickerType.None) return@observe

            // A toast appears only for a true result. It is an error toast when the pick came
            // after the deadline and a success toast otherwise.
            if (it) {
                if (isOverTime) {
                    fragment.showToastHandler(string(R.string.tds_lottery_event_join_over_time), TDSToastType.ERROR)
                } else {
                    fragment.showToastHandler(string(R.string.tds_lottery_event_join_successful), TDSToastType.SUCCESS)
                }
            }
        }
    }

    /**
     * A bubble without a message ignores avatar clicks.
     */
    override fun onAvatarClicked(bubble: MessageBubble) {
        bubble.message?.let { message ->
            val channelType = fragment.viewModel.channelType.value ?: TDSChannelType.UNKNOWN
            // The fragment's own channel info opens only for a SINGLE channel, when the sender is
            // the peer and the user is in one IM mode. Every other case goes to the delegate. A
            // missing channel type counts as UNKNOWN.
            if (channelType == TDSChannelType.SINGLE &&
                message.sender == fragment.peerUserId &&
                UserProfileRegistry.isOneIM
            ) {
                fragment.showChannelInfoFragment()
            } else {
                fragment.channelDelegate.onMessageAvatarClicked(message)
            }
        }
    }

    override fun onAddFriendClicked(bubble: MessageBubble) {
        // The bubble argument is unused; the fragment handles the add-friend action by itself.
        fragment.handleAddFriendClicked()
    }

    override fun onAcquireCouponClicked(bubble: MessageBubble) {
        // Without a messageId the click is ignored. Only the first coupon button is used.
        val messageId = bubble.message?.messageId ?: return
        ((bubble.message?.content as? TDSMessageContentBizConnectCoupon)
            ?.buttons
            ?.firstOrNull()
            ?.let {
                // This return leaves onAcquireCouponClicked itself, because let is inline, so a
                // missing link sends no beacon and no tracking.
                if (it.link == null) return
                // The elvis belongs to the else branch, so an invalid link also returns from the
                // function and only a valid link becomes url.
                val url = if (URLUtil.isValidUrl(it.link)) it.link else null ?: return
                val linkId = it.linkId
                url to linkId
            })?.let { (url, linkId) ->
            fragment.viewModel.sendBeaconClickEvent(
                link = url,
                linkId = linkId,
                messageId = messageId
            )
            // The beacon goes first; then the delegate opens the URL, and the card click is
            // tracked.
            fragment.channelDelegate.onUrlClicked(url.orEmpty())

            // tracking
            fragment.tracker.logCardClick(
                sec = TrackSection.Coupon.i13nValue,
                entity = fragment.viewModel.bizConnectEntity.value,
                messageId = messageId
            )
        }
    }

    override fun onLinkClicked(url: String, message: TDSMessage?, index: Int) {
        // The delegate gets the first chance to handle the URL. Only when it returns false does
        // the fragment fire a URL intent.
        if (!fragment.channelDelegate.onUrlClicked(url)) {
            fragment.triggerUrlIntent(url)
        }
        (message?.content as? TDSMessageContentText)
            ?.links
            ?.getOrNull(index)
            ?.let {
                // A beacon is sent only for text content that has a link at this index. getOrNull
                // guards the range: index 3 with two links sends no beacon.
                fragment.viewModel.sendBeaconClickEvent(
                    link = it.link,
                    linkId = it.linkId,
                    messageId = message?.messageId
                )
            }

        // tracking
        fragment.tracker.logCardClick(
            sec = TrackSection.UrlPreview.i13nValue,
            entity = fragment.viewModel.bizConnectEntity.value,
            messageId = message?.messageId
        )
    }

    /**
     * Marks the bubble as the reply target in the view model, then logs a swipe reply.
     */
    override fun onSwipeToReplyMessage(bubble: MessageBubble) {
        fragment.viewModel.reply(bubble)

        // tracking
        fragment.tracker.logMessageClick(
            linkName = TrackLinkName.Reply.i13nValue,
            targetType = TrackTargetType.Swipe.i13nValue
        )
    }

    override fun onReplyMessageViewClicked(replyMsgId: String) {
        TDSLog.i("ChannelFragment", "onReplyMessageViewClicked($replyMsgId)")
        // Scrolling to the replied message is left to the view model, keyed by its id.
        fragment.viewModel.scrollToMessage(replyMsgId)
    }

    override fun onDraftEditClicked(bubble: MessageBubble, position: Int) {
    }

    override fun onDraftRemoveClicked(bubble: MessageBubble, position: Int) {
    }

    override fun syncVideoState(position: Int) {
        // Posting to the list view runs the sync on a later pass of its message queue rather than
        // during the current adapter callback.
        fragment.binding.tdsRvFragmentChannel.post(SyncVideoStateRunnable(fragment, position))
    }

}

/**
 * Holds the fragment and adapter position so the sync can run later from the view's queue.
 */
private class SyncVideoStateRunnable(
    private val fragment: ChannelFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        // The auto-play manager is read when the runnable runs, so if it is null by then nothing
        // happens.
        fragment.autoPlayManager?.syncVideoStateAt(position)
    }
}

/*
 * Renders a chat bubble that shows a collection (a title and images) and, when the message is a
 * lottery event shown at full width, a lottery panel with its status, deadline, prize rows, emoji
 * picker and key action. The public bindData with a ChannelCache looks up the lottery by the event
 * id and passes it to the private bindData. That method sizes the bubble and fills the title and
 * images. It then calls updateLotteryStatus, asks the listener for extra data, or hides the
 * lottery views. The overridden bindData stores emojiSpec, which updateLotteryKeyAction reads
 * later. lotteryDeadlineJob is shared state, cancelled on each bind so an old timer cannot change
 * recycled views.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CollectionBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.ui.CollectionImageInflater
import com.yahoo.mobile.client.android.tripledots.ui.EmojiPicker
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.toMillis
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CollectionBubbleViewHolder(
    itemView: View,
    collectionTheme: CollectionTheme,
    private val lifecycleOwner: LifecycleOwner?,
    override val listener: CollectionBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {
    /**
     * Built in the overridden bindData. While it is null, the == true checks below hide emojiView
     * and turn read-count analytics off.
     */
    private var emojiSpec: BubbleEmojiPresenterSpec? = null
    /**
     * Timer that switches an INIT lottery to its done look once the deadline passes. Both the
     * private bindData and updateLotteryKeyAction cancel it before doing anything else.
     */
    private var lotteryDeadlineJob: Job? = null
    private val collectionVg: ViewGroup = itemView.findViewById(R.id.tds_vg_message_bubble_collection)
    private val collectionContainer: ConstraintLayout =
        itemView.findViewById(R.id.tds_vg_message_bubble_collection_container)
    private val titleTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_title)
    private val subtitleTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_subtitle)

    private val imagesContainer: FrameLayout =
        itemView.findViewById(R.id.tds_view_message_bubble_collection_images_container)
    private val keyActionTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_key_action)
    private val lotteryGroup = itemView.findViewById<Group>(R.id.tds_message_bubble_collection_lottery_group)
    private val lotteryStatusTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_lottery_status)
    private val prizeVg: LinearLayout = itemView.findViewById(R.id.tds_ll_message_bubble_collection_lottery_prize_list)
    private val lotteryDivider: View = itemView.findViewById(R.id.tds_divider_message_bubble_collection_lottery)
    private val emojiTitleTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_lottery_emoji_title)
    private val emojiPicker: EmojiPicker = itemView.findViewById(R.id.tds_message_bubble_collection_lottery_emoji_picker)
    private val lotteryDeadline: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_lottery_deadline)
    private val lotteryCancelGroup: Group = itemView.findViewById(R.id.tds_group_message_bubble_collection_lottery_cancel)

    private val collectionInflater = CollectionImageInflater(
        collectionVg.context
    ).apply {
        // The click callback reads bubble when the click happens, so the index is resolved against
        // the message bound at that moment. Non-collection content or an index past the end gives
        // null, and the click is ignored.
        inflate(imagesContainer, collectionTheme) { index ->
            val collectionBlock = (bubble.message?.content as? TDSMessageContentCollection)?.blocks?.getOrNull(index)
            if (collectionBlock != null) {
                listener?.onBubbleCollectionBlockClicked(collectionBlock, bubble)
            }
        }
    }

    /**
     * Rebuilds the prize rows from scratch with removeAllViews, so rebinding never stacks
     * duplicate rows. Each rule's order is a 1-based index into the title array and must lie
     * between 1 and its size. For example, order 2 picks prizeTitleArray[1]. A rule without an
     * order uses the first title.
     */
    private fun getPrizeView(lottery: TDSLottery) {
        val prizeList = lottery.getRulesAsResult()
        val prizeTitleArray = stringArray(R.array.tds_lottery_prize_title)
        prizeVg.apply {
            removeAllViews()
            prizeList.forEach {
                val order = it.rule?.order ?: 1
                addView(
                    TextView(prizeVg.context).apply {
                        // A missing quantity is formatted as 0.
                        text = "${prizeTitleArray[order - 1]}   ${it.rule?.rewardName} x ${
                            string(
                                R.string.tds_lottery_result_rule_quantity,
                                it.rule?.quantity ?: 0
                            )
                        }"
                        gravity = Gravity.CENTER_VERTICAL
                        maxLines = 1
                        setTextColor(color(R.color.tds_text_main))
                        textSize = 16f
                        // Tag joins a fixed prefix and the order, e.g. PrizeTextView2, so each row
                        // can be found by its rank.
                        tag = "PrizeTextView" + order
                    }
                )
            }
        }
    }

    /**
     * Undoes the styling from updateLotteryStatus on a recycled holder. It clears the background,
     * drops the side padding while keeping top and bottom, and hides every lottery view.
     */
    private fun hideLotteryEvent() {
        collectionContainer.setBackgroundResource(0)
        collectionVg.setPadding(0, collectionVg.paddingTop, 0, collectionVg.paddingBottom)
        lotteryGroup.isVisible = false
        keyActionTv.visibility = View.GONE
        emojiPicker.visibility = View.GONE
        emojiTitleTv.visibility = View.GONE
    }

    /**
     * Resets all status-dependent views to a hidden baseline first, then each branch turns on only
     * what its status needs. Without the reset, a recycled holder could keep the picker, key
     * action or cancel group from an earlier status.
     */
    private fun updateLotteryKeyAction(lottery: TDSLottery) {
        lotteryDeadlineJob?.cancel()
        lotteryDeadlineJob = null
        keyActionTv.visibility = View.GONE
        keyActionTv.setTextColor(color(R.color.tds_text_action))
        emojiPicker.isVisible = false
        emojiTitleTv.isVisible = false
        emojiView?.isVisible = emojiSpec?.isVisible == true
        lotteryCancelGroup.isVisible = false

        val showReadCountAnalytics = emojiSpec?.showReadCountAnalytics == true
        // Only DONE passes true as the third argument of emojiView.setup; every other branch
        // passes false.
        when (lottery.status) {
            TDSLottery.Status.START,
            TDSLottery.Status.FAIL,
            TDSLottery.Status.READY -> {
                // START, FAIL and READY show the status text as a label that cannot be clicked.
                keyActionTv.isVisible = true
                keyActionTv.isClickable = false
                keyActionTv.text = lottery.status?.text
                emojiView?.setup(bubble.message, showReadCountAnalytics, false)
            }
            TDSLottery.Status.INIT -> {
                emojiTitleTv.isVisible = true
                // A missing deadline counts as 0 seconds, so it is treated as already passed.
                // Clicks report it as expired and the timer below fires at once.
                val deadlineInSec = lottery.deadlineUts ?: 0L
                emojiPicker.apply {
                    emojiList = this@CollectionBubbleViewHolder.emojiList
                    initUI(this@CollectionBubbleViewHolder.bubble)
                    updateEmojiViewBackgroundColor(color(R.color.tds_message_bubble_collection_lottery_collection_title_background))
                    updateSelectedState()
                    isVisible = true
                    eventListener = (object : EmojiPicker.EventListener {
                        override fun onEmojiClicked(type: FeelingPickerType, bubble: MessageBubble) {
                            // The expiry flag is computed when the click happens, not at bind
                            // time. For example, with a deadline of 1000 s and a current time of
                            // 1001000 ms, 1001 > 1000 gives true.
                            listener?.onLotteryEmojiClicked(type, bubble, deadlineInSec < now().toSeconds())
                        }
                    })
                }
                emojiView?.setup(bubble.message, showReadCountAnalytics, false)

                // Once the deadline has passed, show the lottery as done and waiting for its result
                val delayMs = deadlineInSec.toMillis() - now()
                // With no lifecycle owner the switch to the done state never runs, and the picker
                // stays until the holder is bound again. Each bind in INIT replaces the
                // coroutine from the previous bind in the owner's scope.
                lotteryDeadlineJob = lifecycleOwner?.lifecycleScope?.launch {
                    delay(delayMs)
                    // Mirrors the done state without a new lottery object: the status says done,
                    // the picker is hidden, and the key action shows the ready text as a label.
                    lotteryStatusTv.text = string(R.string.tds_lottery_event_status_done)
                    emojiPicker.isVisible = false
                    emojiTitleTv.isVisible = false
                    keyActionTv.apply {
                        isVisible = true
                        text = string(R.string.tds_lottery_event_status_ready)
                        isClickable = false
                    }
                }
            }
            TDSLottery.Status.DONE -> {
                keyActionTv.apply {
                    // The throttled listener reports the lottery captured at this bind.
                    throttle.setOnClickListener {
                        listener?.onLotteryKeyActionClicked(lottery)
                    }
                    isVisible = true
                    text = string(R.string.tds_event_action_show_result)
                }
                emojiView?.setup(bubble.message, showReadCountAnalytics, true)
            }
            // Uses the main text color instead of the action color set during the reset, and shows
            // the cancel group.
            TDSLottery.Status.CANCEL -> {
                keyActionTv.apply {
                    isVisible = true
                    isClickable = false
                    text = string(R.string.tds_lottery_cancel_key_action)
                    setTextColor(color(R.color.tds_text_main))
                }
                lotteryCancelGroup.isVisible = true
                emojiView?.setup(bubble.message, showReadCountAnalytics, false)
            }
            else -> {
                // For a null or unhandled status, only the divider is hidden.
                lotteryDivider.visibility = View.GONE
                emojiView?.setup(bubble.message, showReadCountAnalytics, false)
            }
        }
    }

    /**
     * After the base binding, builds emojiSpec from the global emoji-reaction setting and the
     * current channel's read-count setting. updateLotteryKeyAction depends on this value.
     */
    override fun bindData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        bubbleStyle: TDSBubbleStyle?,
        timestampDisplayMode: TDSTimestampDisplayMode,
        channelTabUiSpec: TDSChannelTabUiSpec,
        emojiList: List<FeelingPickerType.Feeling>
    ) {
        super.bindData(
            bubble,
            channelCache,
            bubbleStyle,
            timestampDisplayMode,
            channelTabUiSpec,
            emojiList
        )
        emojiSpec = BubbleEmojiPresenterSpecFactory(
            TDSEnvironment.config.behaviorDelegate.enableEmojiReaction(),
            channelCache.requireCurrentChannel().isReadCountAnalyticsEnabled()
        ).create(bubble)
    }

    override fun showAsMessageContent(messageBubble: MessageBubble, forceFullBubble: Boolean) {
        super.showAsMessageContent(messageBubble, forceFullBubble)
        // Passes a null lottery and forces full width. For a lottery message this always ends in
        // requestExtra and never reads the cache.
        bindData(messageBubble, null as TDSLottery?, true)
    }

    /**
     * Public so lottery data can be applied after binding. mutate() gives this view its own
     * drawable state, so the color filter does not spread to other users of the same resource. The
     * cast expects the background resource to be a layer list that contains the
     * tds_collection_background layer.
     */
    fun updateLotteryStatus(lottery: TDSLottery) {
        lotteryGroup.isVisible = true
        collectionContainer.background = drawable(R.drawable.tds_bg_message_bubble_collection).mutate()
        (collectionContainer.background as LayerDrawable)
            .findDrawableByLayerId(R.id.tds_collection_background)
            .colorFilter = PorterDuffColorFilter(
            color(R.color.tds_message_bubble_collection_lottery_collection_title_background),
            PorterDuff.Mode.SRC_OVER
        )
        // 12 dp side padding for the lottery panel; hideLotteryEvent sets it back to 0.
        collectionVg.setPadding(12.dpInt, collectionVg.paddingTop, 12.dpInt, collectionVg.paddingBottom)
        // A null status or deadline shows empty text, not an error.
        lotteryStatusTv.text = lottery.status?.text ?: ""
        lotteryDeadline.text = string(
            R.string.tds_lottery_event_dead_line,
            lottery.deadlineUts?.toTimeText(TDSDateTimeFormat.YMDHM) ?: ""
        )
        // Prize rows are filled before the key action, which also decides the emoji and cancel
        // views.
        getPrizeView(lottery)
        updateLotteryKeyAction(lottery)
    }

    @SuppressLint("CheckResult")
    private fun bindData(bubble: MessageBubble, lottery: TDSLottery?, forceFullWidth: Boolean) {
        // The job is cancelled before the null-message return, so even an early exit stops the old
        // timer.
        lotteryDeadlineJob?.cancel()
        lotteryDeadlineJob = null
        val message = bubble.message ?: return
        val collectionBlock = message.content
        // Full width comes from the bubble config or the caller. Otherwise the bubble takes the
        // fixed card width, and the subtitle shows only in that narrower style.
        val isFullWidthStyle = bubble.config.showAsFullWidth || forceFullWidth
        subtitleTv.isVisible = !isFullWidthStyle
        collectionVg.layoutParams = collectionVg.layoutParams.apply {
            width = if (isFullWidthStyle) {
                ConstraintLayout.LayoutParams.MATCH_PARENT
            } else {
                pixelOffset(R.dimen.tds_message_bubble_card_width)
            }
        }

        if (collectionBlock is TDSMessageContentCollection) {
            titleTv.text = collectionBlock.title
            collectionInflater.loadImage(collectionBlock)
        }

        val isLottery = message.event?.type == TDSMessage.EventType.LOTTERY
        // The lottery panel appears only for a LOTTERY event in full-width style. Otherwise it is
        // hidden even when a lottery is passed in.
        if (isLottery && isFullWidthStyle) {
            if (lottery != null) {
                updateLotteryStatus(lottery)
            } else {
                // No lottery is available, so the listener is asked to fetch the extra data for
                // this bubble.
                listener?.requestExtra(bubble)
            }
        } else {
            hideLotteryEvent()
        }
    }

    /**
     * The lottery id comes from the message event; with no event the lottery is null. With the
     * default forceFullWidth of false, the width follows the bubble config alone.
     */
    fun bindData(bubble: MessageBubble, channelCache: ChannelCache, forceFullWidth: Boolean = false) {
        val lotteryId = bubble.message?.event?.id
        bindData(bubble, if (lotteryId != null) channelCache.getLotteryOrNull(lotteryId) else null, forceFullWidth)
    }
}

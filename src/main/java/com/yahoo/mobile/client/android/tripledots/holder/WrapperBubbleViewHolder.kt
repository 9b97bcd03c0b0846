/*
 * Binds one chat MessageBubble to a bubble item layout inside a RecyclerView. Every view is looked
 * up once when the holder is built, and most lookups may be null when a layout lacks that id, so
 * each bind step checks its view first and stops early when it is missing. bindData assigns the
 * bubble, then runs the per-part binders: each one builds a spec through its factory and hands it
 * to a presenter. The avatar, nickname, timestamp, reply and emoji specs are then passed to
 * bindCard, which shapes the card from what is visible around it. The listeners registered in init
 * read the bubble only when they fire, so bindData or showAsMessageContent must assign it before
 * any user interaction. updateEmojiList, updateReadAnalyticsInfo, setupProgressbar and
 * animateHighlightEffect refresh single parts without a full rebind.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.toAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CommonBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.canReply
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.model.needRequestDataFromApp
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCardPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCardPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCardPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCreatedTimestampPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCreatedTimestampPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCreatedTimestampPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDownloadIconPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDownloadIconPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDraftDashboardPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDraftDashboardPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleReadMarkPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleReadMarkPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRepliedMessagePresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRepliedMessagePresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRepliedMessagePresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRetryIndicatorPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRetryIndicatorPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleSessionTimestampPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleSessionTimestampPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampBySessionPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleEmojiView
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleTouchEffectConstraintLayout
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView
import com.yahoo.mobile.client.android.tripledots.ui.SwipeActionLayout
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.isRegulationFakeMessage
import com.yahoo.mobile.client.android.tripledots.utils.MessageActionUtils
import kotlin.math.roundToInt

/**
 * A wrapper holder to handle a corresponding bubble view, it manages bubble data mapping with the corresponding
 * presenter to bind the view.
 */
@Suppress("LeakingThis", "LongParameterList")
open class WrapperBubbleViewHolder(
    itemView: View,
    open val listener: CommonBubbleEventListener?,
    private val presentType: TDSMessageAdapterViewType.PresentType,
    private val senderType: TDSMessageAdapterViewType.SenderType
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Open so a subclass can pick grouped-corner shaping; bindCard and showAsMessageContent pass
     * it to the card spec factory.
     */
    open val showAsGroupingCorner: Boolean = false
    /**
     * Passed to the card spec factory together with customCornerRadius; the factory decides how
     * the two are combined.
     */
    open val enableCustomCornerRadius: Boolean = true

    /**
     * the root layout of the whole bubble view
     */
    private val container: ConstraintLayout = itemView.findViewById(R.id.tds_bubble_container)

    /**
     * the inner layout of the whole bubble view
     */
    private val containerInner: ConstraintLayout? =
        itemView.findViewById<ConstraintLayout?>(R.id.tds_bubble_container_inner)

    /**
     * the swipe layout to provide swipe actions for swipe to reply
     */
    private val swipeActionLayout: SwipeActionLayout? =
        itemView.findViewById<SwipeActionLayout?>(R.id.tds_bubble_swipe_action_container)

    /**
     * the container to include the whole bubble card
     */
    private val cardContainer: MessageBubbleTouchEffectConstraintLayout =
        itemView.findViewById(R.id.tds_bubble_card_container)

    /**
     * the inner layout of the bubble card
     */
    private val cardInner: ConstraintLayout =
        itemView.findViewById(R.id.tds_bubble_card_inner)

    /**
     * the container to include all bubble content, like text content, image content etc.
     */
    val contentContainer: ConstraintLayout =
        itemView.findViewById(R.id.tds_bubble_content_container)

    /**
     * the indicator used to show swipe to reply action with a icon
     */
    private val swipeReplyIndicatorView: TextView? =
        itemView.findViewById(R.id.tds_bubble_swipe_reply_indicator)

    /**
     * the view contains bubble emoji.
     */
    val emojiView: MessageBubbleEmojiView? =
        itemView.findViewById<MessageBubbleEmojiView?>(R.id.tds_bubble_emoji_dashboard)

    /**
     * the indicator used to show add emoji action
     */
    private val addEmojiIv: ImageView? =
        itemView.findViewById(R.id.tds_bubble_add_emoji_indicator)

    /**
     * the view used to show the session timestamp of the message
     */
    private val sessionTimestampTv: TextView? =
        itemView.findViewById(R.id.tds_bubble_session_timestamp)

    /**
     * the view used to show the timestamp of the message
     */
    private val timestampTv: TextView? =
        itemView.findViewById(R.id.tds_bubble_timestamp)

    /**
     * the view used to show the timestamp when the message get created
     */
    private val createdTimestampTv: TextView? =
        itemView.findViewById(R.id.tds_bubble_created_timestamp)

    /**
     * the view used to show read indicator of the message
     */
    private val readTv: TextView? =
        itemView.findViewById(R.id.tds_bubble_read_mark)

    /**
     * The stub view of replied message content.
     */
    private val repliedMessageStub: ViewStub? =
        itemView.findViewById(R.id.tds_bubble_replied_message_content_stub)

    /**
     * The stub view of unread divider.
     */
    private val unreadDividerStub: ViewStub? =
        itemView.findViewById(R.id.tds_bubble_unread_divider_stub)

    /**
     * The view used to show retry indicator of the message that failed in sending
     */
    private val retryIv: ImageView? =
        itemView.findViewById(R.id.tds_bubble_retry_indicator)

    /**
     * The view used to show download indicator
     */
    private val downloadIv: ImageView? =
        itemView.findViewById(R.id.tds_bubble_download_indicator)

    /**
     * The view used to show avatar of the message sender
     */
    private val avatarIv: ShapeableImageView? =
        itemView.findViewById(R.id.tds_bubble_avatar)

    /**
     * The layout to manage displaying of the nickname for message sender
     */
    private val nicknameContainer: View? =
        itemView.findViewById(R.id.tds_bubble_nickname_container)

    /**
     * The view used to show nickname of message sender
     */
    private val nicknameTv: TextView? =
        itemView.findViewById(R.id.tds_bubble_nickname)

    /**
     * The view used to show nickname icon
     */
    private val nicknameIcon: ImageView? =
        itemView.findViewById(R.id.tds_bubble_nickname_icon)

    /**
     * The view used to align the nickname
     */
    private val nicknameStartBlock: View? =
        itemView.findViewById(
            R.id.tds_bubble_nickname_left_space
        )

    /**
     * The view used to show brief info of the replied message
     */
    var repliedMessageView: ReplyMessageView? = null

    /**
     * The view used to show progress when sending media content
     */
    private val progressBar: CircularProgressIndicator? =
        itemView.findViewById(R.id.tds_bubble_progress)

    //draft dashboard
    private val draftDashboard: LinearLayout? =
        itemView.findViewById(R.id.tds_bubble_draft_dashboard)
    /**
     * Clicking this view reports a draft edit to the listener. It is also required by bindDraft,
     * which binds nothing when it is absent.
     */
    private val editIndicator: ImageView? =
        itemView.findViewById(R.id.tds_bubble_edit_indicator)
    /**
     * Clicking this view reports a draft removal to the listener. Unlike editIndicator, it is not
     * a precondition for bindDraft.
     */
    private val removeIndicator: ImageView? =
        itemView.findViewById(R.id.tds_bubble_remove_indicator)

    /**
     * provide bubble radius dimension
     */
    open val customCornerRadius = pixelOffset(R.dimen.tds_message_bubble_card_corner_radius)

    /**
     * Caches the view produced by inflating unreadDividerStub. A ViewStub can be inflated only
     * once, so later binds must reuse this view instead of inflating again.
     */
    private var unreadDividerView: View? = null

    /**
     * Kotlin runs property initializers and init blocks in source order, so properties declared
     * below this block, such as bubble, emojiList and enableDownloadIcon, are not set yet here.
     * The block therefore only registers lambdas, and those lambdas read the current values later,
     * when they fire.
     */
    init {
        // Each click handler reads bubble at click time, so it always reports the bubble from the
        // latest bind. A click that arrives before any bind would throw, because bubble is
        // lateinit.
        retryIv?.getThrottle()?.setOnClickListener { listener?.onBubbleRetryClicked(bubble) }
        avatarIv?.getThrottle()?.setOnClickListener { listener?.onAvatarClicked(bubble) }
        downloadIv?.getThrottle()?.setOnClickListener { listener?.onBubbleDownloadClicked(bubble) }
        // bindingAdapterPosition is read at click time. RecyclerView returns NO_POSITION (-1) when
        // the holder is not currently bound to an adapter position, and the listener receives that
        // value unchanged.
        editIndicator?.getThrottle()?.setOnClickListener { listener?.onDraftEditClicked(bubble, bindingAdapterPosition) }
        removeIndicator?.getThrottle()
            ?.setOnClickListener { listener?.onDraftRemoveClicked(bubble, bindingAdapterPosition) }

        // Touch handling for the emoji row is wired once per holder here, not on every bind,
        // because emojiView and addEmojiIv never change after construction.
        setupEmojiListener()

        // handle long click event
        cardContainer.longClickedHandler = handler@{ rawX, rawY ->
            val listener = listener ?: return@handler false
            // return when it is not sent by success
            if (bubble.sendingStatus != MessageBubble.SendingStatus.SENT) return@handler false
            // return if the bubble swipeActionLayout is on moving
            if (swipeActionLayout?.isOnMoving == true) return@handler false

            // The gate above rejects three cases: no listener, a bubble that is not SENT (for
            // example SENDING or failed), and a swipe still in motion. Only when all three checks
            // pass does the listener decide whether the long click is consumed.
            val onLongClicked = listener.onBubbleLongClicked(bubble, cardContainer, rawX, rawY)
            // Stores the outcome on the swipe layout so it can see that a long click took the
            // gesture. It is set to false again whenever the listener declines.
            swipeActionLayout?.isOnLongClicked = onLongClicked
            onLongClicked
        }

        // handle emoji click event
        cardContainer.emojiClickedHandler = handler@{ rawX, rawY ->
            val listener = listener ?: return@handler false
            // Unlike the long-click path, this handler does not check the sending status or the
            // swipe state. It only needs a listener to be present.
            val onEmojiClicked = listener.onBubbleEmojiClicked(bubble, cardContainer, rawX, rawY)
            // Shares the isOnLongClicked flag with the long-click handler, so an emoji click that
            // is handled marks the gesture as taken in the same way.
            swipeActionLayout?.isOnLongClicked = onEmojiClicked
            onEmojiClicked
        }

        // let the card container move with swipeActionLayout
        swipeActionLayout?.bindSwipeListener(cardContainer)

        //swipe To reply
        swipeActionLayout?.setOnSwipeActionListener(object : SwipeActionLayout.OnSwipeActionListener {

            // Fired by the swipe layout once a swipe passes its trigger point. It only has effect
            // while isEnableSwipe is true, which setEnableSwipeToReply controls for each bind.
            override fun onActionTrigger() {
                listener?.onSwipeToReplyMessage(bubble = bubble)
            }
        })
    }

    /**
     * Assigned first by both bindData and showAsMessageContent. It must hold a value before
     * setEnableSwipeToReply, or any listener above, reads it.
     */
    lateinit var bubble: MessageBubble

    /**
     * bind the data to the corresponding views
     */
    open fun bindData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        bubbleStyle: TDSBubbleStyle?,
        timestampDisplayMode: TDSTimestampDisplayMode,
        channelTabUiSpec: TDSChannelTabUiSpec,
        emojiList: List<FeelingPickerType.Feeling>
    ) {
        // Assigned before any binder runs, because setEnableSwipeToReply and the listeners read
        // this property rather than the parameter.
        this.bubble = bubble

        val bubbleStyle = channelTabUiSpec.bubbleStyle
        // requireCurrentChannel is called here and again inside several binders. Each call fetches
        // the channel from the cache independently.
        val channel = channelCache.requireCurrentChannel()
        val message = bubble.message

        // bindAvatar runs before bindNickname. Each computes its own isRequestUser and may clear
        // its own field on the message (avatar or nickname) before its spec is built.
        val avatarSpec = bindAvatar(bubble, channelCache = channelCache)
        val nicknameSpec = bindNickname(bubble, channelCache = channelCache, bubbleStyle = bubbleStyle)
        // These calls return a null spec when their view is missing from the layout. bindCard
        // turns each null spec into a false visibility flag.
        val sessionTimestampSpec = bindSessionTimestamp(bubble, timestampDisplayMode = timestampDisplayMode)
        val createdTimestampSpec = bindCreatedTimestamp(bubble)
        val repliedMessageSpec = bindRepliedMessage(bubble)
        val emojiSpec = bindEmoji(bubble, uiSpec = channelTabUiSpec, channelCache = channelCache, emojiList = emojiList)
        // Stored so subclasses and updateEmojiList see the list from the latest bind. bindEmoji
        // already received the same list directly.
        this.emojiList = emojiList
        // The timestamp, draft, read-mark, retry and download binders return nothing that bindCard
        // uses, so they only affect their own views.
        bindTimestamp(bubble)
        bindDraft(bubble)
        bindReadMark(bubble)
        bindRetryIndicator(bubble)
        bindDownloadIcon(bubble, uiSpec = channelTabUiSpec)
        // Runs after every spec it depends on has been built. The card layout depends on which
        // neighbouring parts are visible, so it cannot be bound before them.
        bindCard(
            bubble,
            sessionTimestampSpec = sessionTimestampSpec,
            createdTimestampSpec = createdTimestampSpec,
            avatarSpec = avatarSpec,
            emojiSpec = emojiSpec,
            nicknameSpec = nicknameSpec,
            repliedMessageSpec = repliedMessageSpec
        )

        // The divider is inflated only the first time it must be shown. When it is hidden and was
        // never inflated, the lookup returns null and nothing is done.
        if (bubble.displayUnreadDivider) {
            getUnreadDividerOrNull(inflateIfNotExist = true)?.visibility = View.VISIBLE
        } else {
            getUnreadDividerOrNull()?.visibility = View.GONE
        }

        // Called on each bind so a recycled holder does not keep the progress state of an earlier
        // bubble.
        setupProgressbar(bubble)

        // update for swipe to reply
        val messageType = message?.content?.messageType
        // Swipe-to-reply is updated only when the channel type, the message and its type are all
        // known. Otherwise this block leaves the swipe layout untouched.
        val channelType = channel.type
        if (channelType != null && messageType != null && message != null) {
            // The action list depends on the message and event type, the channel type, the sender,
            // ownership, the adapter view type and read-only state. Swipe is allowed only when
            // that list permits replying.
            val actionList = MessageActionUtils.getActionList(
                messageType = MessageType.getType(messageType, message.event?.type),
                channelType = channelType,
                isSentByMe = message.isSentByMe,
                isOwner = channel.isOwner(),
                adapterViewType = bubble.toAdapterViewType(),
                isReadOnly = message.isReadOnly
            )

            // A bubble for which isRegulationFakeMessage is true never gets swipe-to-reply, even
            // when its action list permits a reply.
            if (actionList.canReply() && !bubble.isRegulationFakeMessage()) {
                setEnableSwipeToReply(true)
            } else {
                setEnableSwipeToReply(false)
            }
        }
    }

    /**
     * Builds a fresh presenter and spec on each bind. Nothing is kept between binds, so this runs
     * again for every recycled bubble.
     */
    private fun bindRetryIndicator(bubble: MessageBubble) {
        retryIv ?: return
        BubbleRetryIndicatorPresenter(
            spec = BubbleRetryIndicatorPresenterSpecFactory().create(bubble)
        ).bindTo(retryIv)
    }

    /**
     * enableDownloadIcon is false here and can be turned on by a subclass override. The factory
     * also receives the channel tab UI spec, so both take part in the decision.
     */
    private fun bindDownloadIcon(bubble: MessageBubble, uiSpec: TDSChannelTabUiSpec) {
        downloadIv ?: return
        BubbleDownloadIconPresenter(
            spec = BubbleDownloadIconPresenterSpecFactory(
                enableDownloadIcon = enableDownloadIcon,
                uiSpec = uiSpec
            ).create(bubble)
        ).bindTo(downloadIv)
    }

    /**
     * Both the dashboard and the edit indicator must exist. The remove indicator is not passed to
     * the presenter; its click listener is set in init.
     */
    private fun bindDraft(bubble: MessageBubble) {
        draftDashboard ?: return
        editIndicator ?: return
        BubbleDraftDashboardPresenter(
            spec = BubbleDraftDashboardPresenterSpecFactory()
                .create(bubble)
        ).bindTo(draftDashboard, editIndicator)
    }

    /**
     * Skipped entirely when the layout has no read-mark view.
     */
    private fun bindReadMark(bubble: MessageBubble) {
        readTv ?: return
        BubbleReadMarkPresenter(
            spec = BubbleReadMarkPresenterSpecFactory().create(bubble)
        ).bindTo(readTv)
    }

    /**
     * Kept so updateEmojiList can rebind with a new list using the spec from the last full bind,
     * without rebuilding that spec.
     */
    private var bubbleEmojiPresenter: BubbleEmojiPresenter? = null
    /**
     * Overwritten by bindData and updateEmojiList. The empty default is what a subclass sees
     * before the first bind.
     */
    open var emojiList: List<FeelingPickerType.Feeling> = ArrayList()
    private fun bindEmoji(
        bubble: MessageBubble,
        uiSpec: TDSChannelTabUiSpec,
        channelCache: ChannelCache,
        emojiList: List<FeelingPickerType.Feeling>
    ): BubbleEmojiPresenterSpec {
        // The current channel is used here only to decide whether read-count analytics are enabled
        // for the emoji spec.
        val channel = channelCache.requireCurrentChannel()
        // Emoji reactions are enabled only when the global behavior delegate allows them and the
        // tab is not in topic preview mode. The spec is created even when emojiView is missing.
        val spec = BubbleEmojiPresenterSpecFactory(
            // Always hide the emoji when in TopicPreview mode
            enableEmojiReaction = TDSEnvironment.config.behaviorDelegate.enableEmojiReaction() && !uiSpec.isTopicPreViewMode,
            enableReadCountAnalytics = channel.isReadCountAnalyticsEnabled()
        ).create(
            bubble
        )

        // With no emoji view, no presenter is created and bubbleEmojiPresenter keeps its earlier
        // value. emojiView is fixed per holder, though, so that value stays null in that case.
        emojiView?.let {
            BubbleEmojiPresenter(spec).also { presenter -> bubbleEmojiPresenter = presenter }.bindTo(
                view = it,
                indicatorView = addEmojiIv,
                emojiList = emojiList
            )
        }

        // Returned even when nothing was bound, so bindCard still gets the emoji visibility and
        // indicator flags.
        return spec
    }

    /**
     * Returns null when the layout has no reply stub, which bindCard treats as no reply shown.
     */
    private fun bindRepliedMessage(bubble: MessageBubble): BubbleRepliedMessagePresenterSpec? {
        repliedMessageStub ?: return null
        val spec = BubbleRepliedMessagePresenterSpecFactory(
            enableReplyMessage = TDSEnvironment.config.behaviorDelegate.enableReplyMessage()
        ).create(bubble)

        // The reply view is inflated from its stub only the first time a visible reply is needed.
        if (spec.isVisible) {
            // When the stub inflates to something that is not a ReplyMessageView, this is null and
            // the reply block is skipped.
            getRepliedMessageViewOrNull(
                inflateIfNotExist = true
            )?.let { repliedMessageView ->
                repliedMessageView.getThrottle().setOnClickListener {
                    // The click listener is replaced on every bind, so it captures the current
                    // bubble. When the message has no replyMsgId, the click does nothing.
                    bubble.message?.replyMsgId?.let { listener?.onReplyMessageViewClicked(it) }
                }
                repliedMessageView.visibility = View.VISIBLE
                BubbleRepliedMessagePresenter(
                    spec = spec
                ).bindTo(repliedMessageView)
            }
        } else {
            // Hides the reply view only if it was inflated before. It is never inflated just to be
            // hidden.
            getRepliedMessageViewOrNull()?.visibility = View.GONE
        }

        // Requested independently of visibility, so a reply spec may be requested for a reply that
        // is not currently shown.
        if (spec.needRequestReplySpec) {
            listener?.requestReplySpec(bubble)
        }

        return spec
    }

    /**
     * The created-timestamp spec is returned so bindCard can reserve space for it.
     */
    private fun bindCreatedTimestamp(bubble: MessageBubble): BubbleCreatedTimestampPresenterSpec? {
        createdTimestampTv ?: return null
        val spec = BubbleCreatedTimestampPresenterSpecFactory().create(bubble)
        BubbleCreatedTimestampPresenter(
            spec = spec
        ).bindTo(createdTimestampTv)

        return spec
    }

    /**
     * Unlike the other timestamp binders, its returned spec is ignored by bindData.
     */
    private fun bindTimestamp(bubble: MessageBubble): BubbleTimestampPresenterSpec? {
        timestampTv ?: return null
        val spec = BubbleTimestampPresenterSpecFactory().create(bubble)
        BubbleTimestampPresenter(
            spec = spec
        ).bindTo(timestampTv)

        return spec
    }

    /**
     * The display mode from bindData is passed to the factory, so the session timestamp follows
     * the chosen TDSTimestampDisplayMode.
     */
    private fun bindSessionTimestamp(
        bubble: MessageBubble,
        timestampDisplayMode: TDSTimestampDisplayMode
    ): BubbleSessionTimestampPresenterSpec? {
        sessionTimestampTv ?: return null
        val spec = BubbleSessionTimestampPresenterSpecFactory(
            displayMode = timestampDisplayMode
        ).create(bubble)
        BubbleTimestampBySessionPresenter(
            spec = spec
        ).bindTo(sessionTimestampTv)

        return spec
    }

    /**
     * Every flag falls back to false when its spec is null. For example, a layout without an
     * avatar view gives avatarSpec null, so showAvatar is false.
     */
    private fun bindCard(
        bubble: MessageBubble,
        sessionTimestampSpec: BubbleSessionTimestampPresenterSpec?,
        createdTimestampSpec: BubbleCreatedTimestampPresenterSpec?,
        avatarSpec: BubbleAvatarPresenterSpec?,
        emojiSpec: BubbleEmojiPresenterSpec?,
        nicknameSpec: BubbleNicknamePresenterSpec?,
        repliedMessageSpec: BubbleRepliedMessagePresenterSpec?
    ): BubbleCardPresenterSpec {
        // showAvatar compares the avatar spec's visibility to View.VISIBLE, so INVISIBLE and GONE
        // both count as not shown.
        val spec = BubbleCardPresenterSpecFactory(
            showSessionTimestamp = sessionTimestampSpec?.isVisible ?: false,
            showCreatedTimestamp = createdTimestampSpec?.isVisible ?: false,
            showAvatar = avatarSpec?.visibility == View.VISIBLE,
            showEmoji = emojiSpec?.isVisible ?: false,
            showEmojiIndicator = emojiSpec?.showIndicator ?: false,
            showNickname = nicknameSpec?.isVisible ?: false,
            showReplyMessage = repliedMessageSpec?.isVisible ?: false,
            showAsGroupingCorner = showAsGroupingCorner,
            enableCustomCornerRadius = enableCustomCornerRadius,
            radiusCustom = customCornerRadius
        ).create(bubble)

        // The card presenter receives the outer container as well as the card and content
        // containers, so binding a card can change views outside the card itself.
        BubbleCardPresenter(
            spec = spec
        ).bindTo(container, cardContainer, contentContainer)

        return spec
    }

    /**
     * Open so a subclass can turn on the download icon. bindDownloadIcon passes the flag to its
     * spec factory.
     */
    open val enableDownloadIcon: Boolean = false
    /**
     * Open so a subclass can show the progress bar. setupProgressbar also needs the bubble to be
     * SENDING.
     */
    open val enableProgressbar: Boolean = false

    /**
     * Returns null unless all four nickname views are present, which bindCard treats as no
     * nickname shown.
     */
    private fun bindNickname(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        bubbleStyle: TDSBubbleStyle?
    ): BubbleNicknamePresenterSpec? {
        // This check covers all four views, unlike the single-view checks in the other binders,
        // because the presenter needs every one of them.
        return if (nicknameContainer == null || nicknameTv == null || nicknameIcon == null || nicknameStartBlock == null) {
            null
        } else {
            val channel = channelCache.requireCurrentChannel()
            val message = bubble.message
            // The sender's user info is null when the message, its displaySender, or the cached
            // entry is missing. needRequestDataFromApp is then called on that null value.
            val user = message?.displaySender?.let(channelCache::getUserInfoOrNull)
            val isRequestUser = user.needRequestDataFromApp(channelCache)

            // When the app must supply the sender's data and the channel is not anonymous, the
            // message nickname is cleared and the bubble nickname is set to an empty string before
            // the spec is built. This changes the bubble itself, not only the view.
            if (isRequestUser && !channel.isAnonymous) {
                bubble.message?.nickname = null
                bubble.nickname = ""
            }

            // The default nickname colour is the theme's attribute value.
            val tintColor = itemView.context.styledAttrs.getColor(
                R.attr.tdsBubbleNicknameColor
            )

            // The theme colour read from tdsBubbleNicknameColor is passed as the fallback colour.
            // The bubble style and the channel come in as further inputs.
            val nicknameSpec = BubbleNicknamePresenterSpecFactory(
                channel = channel,
                bubbleStyle = bubbleStyle,
                defaultNicknameColor = tintColor

            ).create(
                bubble = bubble,
                senderUserInfo = user
            )

            BubbleNicknamePresenter(
                spec = nicknameSpec
            ).bindTo(
                nicknameTv,
                nicknameIcon,
                nicknameContainer,
                nicknameStartBlock
            )

            // The spec is returned so bindCard can account for the nickname row.
            nicknameSpec
        }
    }

    /**
     * Returns null when the layout has no avatar view. In that case no user-info request is made
     * from here either.
     */
    private fun bindAvatar(bubble: MessageBubble, channelCache: ChannelCache): BubbleAvatarPresenterSpec? {
        avatarIv ?: return null
        val channel = channelCache.requireCurrentChannel()
        val message = bubble.message
        val user = message?.displaySender?.let(channelCache::getUserInfoOrNull)
        val isRequestUser = user.needRequestDataFromApp(channelCache)

        // Clears the message avatar under the same rule that bindNickname uses for the nickname,
        // before the spec is built.
        if (isRequestUser && !channel.isAnonymous) {
            bubble.message?.avatar = null
        }

        // create Spec
        val spec = BubbleAvatarPresenterSpecFactory(channel = channel).create(bubble, senderUserInfo = user)
        // The presenter binds the avatar image view from the spec built just above.
        BubbleAvatarPresenter(spec = spec).bindTo(view = avatarIv)

        // The listener is asked for user info when either the spec or the app-data check requires
        // it. This can happen on every bind until the cache no longer needs it.
        if (spec.needRequestUserInfo || isRequestUser) {
            listener?.requestUserInfo(bubble = bubble)
        }

        return spec
    }

    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    open fun showAsMessageContent(
        messageBubble: MessageBubble,
        forceFullBubble: Boolean = false
    ) {
        // Assigned here too, because the listeners and setEnableSwipeToReply read bubble even when
        // bindData is never called.
        bubble = messageBubble

        // Only the corner settings are passed to the factory. The other visibility flags keep the
        // factory's defaults, unlike bindCard, which sets them all.
        val spec = BubbleCardPresenterSpecFactory(
            showAsGroupingCorner = showAsGroupingCorner,
            enableCustomCornerRadius = enableCustomCornerRadius,
            radiusCustom = customCornerRadius
        ).create(bubble)

        BubbleCardPresenter(
            spec = spec
        ).bindTo(container, cardContainer, contentContainer)
        // Clears the start and end padding and keeps top and bottom. forceFullBubble then also
        // clears top and bottom, leaving no padding at all.
        container.setPaddingRelative(0, container.paddingTop, 0, container.paddingBottom)

        if (forceFullBubble) {
            container.setPadding(0, 0, 0, 0)
        }

        // set the view visibility
        when (presentType) {
            // In FULL_WIDTH, only the chain containerInner, then cardContainer, then
            // contentContainer stays visible at each level, and every sibling is set to GONE.
            TDSMessageAdapterViewType.PresentType.FULL_WIDTH -> {
                container.children.forEach { child ->
                    child.visibility = if (child == containerInner) View.VISIBLE else View.GONE
                }
                containerInner?.children?.forEach { child ->
                    child.visibility = if (child == cardContainer) View.VISIBLE else View.GONE
                }
                cardInner.children.forEach { child ->
                    child.visibility = if (child == contentContainer) View.VISIBLE else View.GONE
                }
            }
            // In DEFAULT, the chain goes through swipeActionLayout instead of containerInner. When
            // swipeActionLayout is null, every direct child of container is hidden.
            TDSMessageAdapterViewType.PresentType.DEFAULT -> {
                container.children.forEach { child ->
                    child.visibility = if (child == swipeActionLayout) View.VISIBLE else View.GONE
                }
                swipeActionLayout?.children?.forEach { child ->
                    child.visibility = if (child == cardContainer) View.VISIBLE else View.GONE
                }
                cardInner.children.forEach { child ->
                    child.visibility = if (child == contentContainer) View.VISIBLE else View.GONE
                }
            }
            else -> {}
        }
        // disable the interactive bubble features
        swipeActionLayout?.isEnableSwipe = false
        // Long click is disabled, so the longClickedHandler set in init does not serve this
        // display mode.
        cardContainer.isEnableLongClick = false
    }

    /**
     * Does nothing unless both the swipe layout and its reply indicator exist. It reads bubble, so
     * a bubble must be assigned first.
     */
    fun setEnableSwipeToReply(isEnabled: Boolean) {
        // configure swipe to reply action
        if (swipeActionLayout == null || swipeReplyIndicatorView == null) {
            return
        }
        // A bubble sent by the current user swipes RIGHT, and any other bubble swipes LEFT. The
        // indicator view is attached on that side.
        val direction = if (bubble.isSentByMe) SwipeActionLayout.Direction.RIGHT else SwipeActionLayout.Direction.LEFT
        swipeActionLayout.setActionView(swipeReplyIndicatorView, direction)
        swipeActionLayout.isEnableSwipe = isEnabled
    }

    /**
     * Public, so progress can be refreshed without a full rebind.
     */
    fun setupProgressbar(bubble: MessageBubble) {
        progressBar ?: return
        // Visible only when a subclass enables the progress bar and the bubble is SENDING. A SENT
        // or failed bubble hides it.
        val visibleCondition =
            enableProgressbar && bubble.sendingStatus == MessageBubble.SendingStatus.SENDING
        progressBar.visibility = if (visibleCondition) View.VISIBLE else View.GONE
        // The progress value is applied with animation even when the bar is hidden, so it already
        // shows the right value once it becomes visible.
        progressBar.setProgress(bubble.sendingProgress, true)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupEmojiListener() {
        // Without emojiView, neither the emoji touch listener nor the add-emoji touch listener is
        // set, even when addEmojiIv exists.
        emojiView ?: return
        // One listener instance is shared by the emoji row and the add-emoji icon, so a touch on
        // either one goes to handleEmojiTouch.
        val onTouchListener = View.OnTouchListener(::handleEmojiTouch)
        emojiView.setOnTouchListener(onTouchListener)
        addEmojiIv?.setOnTouchListener(onTouchListener)

        // Analytics clicks on the emoji view go to the listener with the current bubble.
        emojiView.setAnalyticsClickListener(object : MessageBubbleEmojiView.AnalyticsClickListener {
            override fun onAnalyticsClicked() {
                listener?.onBubbleAnalyticsClicked(bubble)
            }
        })
    }

    /**
     * Returns the cached view when there is one. Otherwise it inflates the stub only if asked to,
     * and caches the result.
     */
    private fun getRepliedMessageViewOrNull(inflateIfNotExist: Boolean = false): ReplyMessageView? {
        return repliedMessageView
            ?: if (inflateIfNotExist)
                (repliedMessageStub?.inflate() as? ReplyMessageView).also {
                    repliedMessageView = it
                }
            else {
                null
            }
    }

    /**
     * Same lazy pattern as the reply view, but with no type cast, since any inflated view serves
     * as the divider.
     */
    private fun getUnreadDividerOrNull(inflateIfNotExist: Boolean = false): View? {
        return unreadDividerView
            ?: if (inflateIfNotExist)
                unreadDividerStub?.inflate()?.also { unreadDividerView = it }
            else {
                null
            }
    }

    /**
     * Updates the emoji list for the ViewHolder.
     *
     * This method updates the list of emojis (`emojiList`) and rebinds
     * the `emojiView` (the emoji display) and the `addEmojiIv` (the emoji add icon view)
     * with the current `bubbleEmojiPresenter`, without a full ViewHolder re-bind.
     *
     * @param emojiList The updated list of emojis to be displayed.
     */
    fun updateEmojiList(emojiList: List<FeelingPickerType.Feeling>) {
        this.emojiList = emojiList
        emojiView?.let {
            bubbleEmojiPresenter?.bindTo(
                view = it,
                indicatorView = addEmojiIv,
                emojiList = emojiList
            )
        }
    }

    /**
     * Forwarded straight to the emoji view. It does nothing when the layout has no emoji view.
     */
    fun updateReadAnalyticsInfo(readCount: Int, unReadCount: Int, totalCount: Int) {
        emojiView?.setReadAnalyticsInfo(readCount, unReadCount, totalCount)
    }

    /**
     * Waits 400 ms, then scales the card up to 1.15 over 200 ms. The end action scales it back to
     * 1 over another 200 ms, so the full effect lasts about 800 ms.
     */
    fun animateHighlightEffect() {
        cardContainer.animate()
            .scaleX(1.15f).scaleY(1.15f)
            .setDuration(200)
            .setStartDelay(400)
            .withEndAction(::resetCardScale)
    }

    /**
     * Only ACTION_DOWN is handled and consumed. Raw coordinates are rounded to the nearest whole
     * pixel before they reach the emoji handler, so rawX 120.6 becomes 121. The handler's own
     * Boolean result is ignored. Every other action returns false.
     */
    private fun handleEmojiTouch(v: View, event: MotionEvent): Boolean = when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            cardContainer.emojiClickedHandler
                ?.invoke(event.rawX.roundToInt(), event.rawY.roundToInt())
            true
        }
        else -> false
    }

    /**
     * The start delay is reset to 0 because the same ViewPropertyAnimator was given a 400 ms delay
     * by animateHighlightEffect.
     */
    private fun resetCardScale() {
        cardContainer.animate()
            .scaleX(1f).scaleY(1f)
            .setDuration(200)
            .setStartDelay(0)
            .start()
    }
}

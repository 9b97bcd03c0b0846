/*
 * Shows a full-screen popup over a chat message bubble with an emoji picker and a grid of action
 * buttons. It highlights the bubble's on-screen area. The constructor builds the action list from
 * the message, channel and feature flags, inflates the layout and fills the menu. showAtLocation
 * then positions everything after layout and runs the entry animation. Taps on a menu button or
 * emoji go to EventListener, and then the popup dismisses itself. Every dismissal made here calls
 * onDismissClicked first. Position math shares topBoundViewPositionY, which is read only once the
 * content view has been laid out.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.mango.utils.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.adapter.toAdapterViewType
import com.yahoo.mobile.client.android.tripledots.config.MessageActionConfig
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.MessageActionUtils
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.getActivity

@SuppressLint("InflateParams")
class MessageBubblePopupWindow(
    private val context: Context,
    channel: TDSChannel?,
    messageBubble: MessageBubble,
    private val listener: EventListener?,
    customMessageViewDelegate: TDSCustomMessageViewDelegate?,
    private val getTopBoundViewPosY: () -> Int,
    channelFeelings: List<FeelingPickerType.Feeling>,
    showActionMenuContainer: Boolean,
    isHideMessage: Boolean
) : PopupWindowCompact() {
    /**
     * Callbacks for user choices in the popup. onHiddenMessageClicked gets canceled=false for
     * HIDE_MESSAGE and true for CANCEL_HIDE_MESSAGE. onDismissClicked fires on every dismissal
     * that goes through dismissWindow, including right after another callback.
     */
    interface EventListener {
        fun onReplyClicked(bubble: MessageBubble)
        fun onCopyClicked(bubble: MessageBubble)
        fun onReportAbuseClicked(bubble: MessageBubble)
        fun onRecalledClicked(bubble: MessageBubble)
        fun onDownloadClicked(bubble: MessageBubble)
        fun onPinnedClicked(bubble: MessageBubble)
        fun onEmojiClicked(type: FeelingPickerType, bubble: MessageBubble)
        fun onCancelEventClicked(bubble: MessageBubble)
        fun onBannedClicked(bubble: MessageBubble)
        fun onCopyMessageIdClicked(bubble: MessageBubble)
        fun onDismissClicked()
        fun onHiddenMessageClicked(bubble: MessageBubble, canceled: Boolean)
    }

    /**
     * Assigned in showAtLocation, so the highlight and layout code may only run after the popup is
     * shown.
     */
    private lateinit var messageBubbleView: View
    private val root by lazy { contentView.findViewById<HighlightConstraintLayout>(R.id.tds_message_bubble_popup_window) }
    private val menuContainer by lazy { contentView.findViewById<ConstraintLayout>(R.id.tds_message_bubble_popup_window_menu) }
    private val menuFlow by lazy { contentView.findViewById<Flow>(R.id.tds_message_bubble_popup_window_menu_flow) }
    internal val emojiPicker by lazy { contentView.findViewById<EmojiPicker>(R.id.tds_vg_emoji_picker) }
    private val guideline by lazy { contentView.findViewById<Guideline>(R.id.tds_message_bubble_popup_window_guideline) }
    /**
     * Actions that can become menu buttons, in display order. EMOJI is absent, so it is only
     * reachable through emojiPicker. COPY_MESSAGE_ID is included only in non-release environments.
     */
    private val supportedMenuActions by lazy {
        mutableSetOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.DOWNLOAD,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.CANCEL_EVENT,
            MessageActionConfig.Action.BAN,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.CANCEL_HIDE_MESSAGE,
            MessageActionConfig.Action.HIDE_MESSAGE
        ).apply {
            if (!TDSEnvironment.isRelease) {
                add(MessageActionConfig.Action.COPY_MESSAGE_ID)
            }
        }
    }
    companion object {
        private const val VISIBLE_MENU_COUNT = 4
    }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Full list of actions for this message, including EMOJI and any action that never becomes a
     * menu button.
     */
    private var actionList = emptyList<MessageActionConfig.Action>()
    /**
     * Stays 0 until showAtLocation reads getTopBoundViewPosY after layout. Both the highlight and
     * guideline math subtract it.
     */
    private var topBoundViewPositionY = 0
    private var bubble = messageBubble

    /**
     * The list is empty when the message has no content type or the channel has no type. Flags can
     * still append actions afterwards.
     */
    init {
        val messageType = messageBubble.message?.content?.messageType
        val channelType = channel?.type
        actionList = if (messageType != null && channelType != null) {
            MessageActionUtils.getActionList(
                messageType = MessageType.getType(messageType, messageBubble.message?.event?.type),
                channelType = channelType,
                isSentByMe = messageBubble.message?.isSentByMe ?: false,
                isOwner = channel.isOwner(),
                customMessageViewDelegate = customMessageViewDelegate,
                adapterViewType = messageBubble.toAdapterViewType(),
                isReadOnly = messageBubble.message?.isReadOnly ?: false
            )
        } else emptyList()

        // Appended without checking for an existing entry. A duplicate is harmless for the menu
        // because addActionToMenuContainer converts the list to a set.
        if (PreferenceUtils.enableCopyMessageId) {
            actionList = actionList + MessageActionConfig.Action.COPY_MESSAGE_ID
        }

        // Hide handling applies only to messages from others in group channels when the delegate
        // enables it. A message that is already hidden gets only the cancel option plus whatever
        // content-independent actions remain, such as report or ban. An unhidden one gets
        // HIDE_MESSAGE added.
        if (TDSEnvironment.config.behaviorDelegate.enableHideMessage() && channelType == TDSChannelType.GROUP && !messageBubble.isSentByMe) {
            actionList = if (isHideMessage) {
                actionList.toMutableList().apply {
                    add(MessageActionConfig.Action.CANCEL_HIDE_MESSAGE)
                    remove(MessageActionConfig.Action.EMOJI)
                    remove(MessageActionConfig.Action.REPLY)
                    remove(MessageActionConfig.Action.PIN)
                    remove(MessageActionConfig.Action.COPY)
                    remove(MessageActionConfig.Action.DOWNLOAD)
                    remove(MessageActionConfig.Action.RECALL)
                }
            } else {
                actionList + MessageActionConfig.Action.HIDE_MESSAGE
            }
        }

        // The popup is sized MATCH_PARENT in both directions, so coordinates inside contentView
        // line up with the window rather than with the anchor.
        contentView = layoutInflater.inflate(R.layout.tds_popupwindow_message_bubble_menu, null)

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Taps that reach the background, meaning those not consumed by a button or the picker,
        // close the popup.
        contentView.setOnClickListener { dismissWindow() }

        emojiPicker.emojiList = channelFeelings
        // The picker receives the bubble so its selected state can reflect the message's existing
        // feelings.
        emojiPicker.initUI(bubble)
        /** legacy message 不可進行 emoji action */
        val isEmojiSupported = channelFeelings.isNotEmpty() &&
                actionList.contains(MessageActionConfig.Action.EMOJI) &&
                messageBubble.message?.isLegacy != true
        // Hidden pickers still take part in layout constraints, because the menu container is
        // chained to emojiPicker's id.
        emojiPicker.isVisible = isEmojiSupported
        emojiPicker.eventListener = (object : EmojiPicker.EventListener {
            override fun onEmojiClicked(type: FeelingPickerType, bubble: MessageBubble) {
                listener?.onEmojiClicked(type, bubble)
                dismissWindow()
            }
        })

        // With the container hidden, no buttons are inflated. The popup then shows only the
        // highlight and, if supported, the picker.
        if (showActionMenuContainer) {
            addActionToMenuContainer(actionList)
            // The container stays hidden when no action in actionList is in supportedMenuActions.
            menuContainer.isVisible = menuFlow.referencedIds.isNotEmpty()
        } else {
            menuContainer.isVisible = false
        }

        update()
    }

    /**
     * Counts every entry in actionList, so it can exceed the number of visible buttons.
     */
    fun getTotalActionCount(): Int {
        return actionList.size
    }

    private fun addActionToMenuContainer(actionList: List<MessageActionConfig.Action>) {
        // intersect keeps supportedMenuActions' order. For example, an actionList of [COPY, REPLY,
        // EMOJI] yields the buttons REPLY then COPY.
        val visibleMenus = supportedMenuActions.intersect(actionList.toSet()).toList()
        for (action in visibleMenus) {
            // Each button is added both to menuContainer and to menuFlow. Flow only arranges views
            // that are already children of the same ConstraintLayout and referenced by id.
            val menuView = inflateMenu(root, action)
            menuView.setOnClickListener {
                if (it.tag is MessageActionConfig.Action) {
                    onMenuContainerClick(it.tag as MessageActionConfig.Action)
                }
                dismissWindow()
            }
            menuContainer.addView(menuView)
            menuFlow.addView(menuView)
        }

        // Exactly five buttons sit in a single tighter row with a 20dp gap. Any other count wraps
        // at four with a 40dp gap, so six buttons become rows of four and two.
        if (visibleMenus.size == 5) {
            menuFlow.setMaxElementsWrap(5)
            menuFlow.setHorizontalGap(20.getDpInt())
        } else {
            menuFlow.setMaxElementsWrap(4)
            menuFlow.setHorizontalGap(40.getDpInt())
        }
    }

    /* trigger listener.onDismissClicked then dismiss popup window */
    private fun dismissWindow() {
        // The listener is notified before dismiss(), so it runs while the popup is still showing.
        listener?.onDismissClicked()
        dismiss()
    }

    /**
     * gravity and x are ignored, and the window is placed at 0,0 because it fills the screen. Only
     * y is used, as the vertical anchor for the menu.
     */
    override fun showAtLocation(bubbleView: View, gravity: Int, x: Int, y: Int) {
        // messageBubbleView is assigned only after super.showAtLocation. The listeners below read
        // it later, after layout, so it is set by then.
        super.showAtLocation(bubbleView, Gravity.NO_GRAVITY, 0, 0)
        messageBubbleView = bubbleView

        // 等待 popup window 排版完成
        bubbleView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs once and then unregisters itself. With a keyboard open, the anchor is y plus
            // the keyboard height. Otherwise it is the vertical center of the bubble's visible
            // rect, which replaces the y passed in.
            override fun onGlobalLayout() {
                if (isShowing) {
                    updateMessageBubbleViewHighlight()
                    KeyboardUtils.getKeyboardHeight(messageBubbleView.getActivity())?.let { h ->
                        // 鍵盤打開的狀況下會影響 anchor location，上方變多一段高度
                        updateLayoutConstraint(y.plus(h))
                    } ?: run {
                        // 鍵盤關閉的狀況，injectYPosition 使用 messageBubbleView 最中央的位置
                        val rect = Rect()
                        messageBubbleView.getGlobalVisibleRect(rect)
                        updateLayoutConstraint(rect.centerY())
                    }
                }
                messageBubbleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // If contentView is already laid out with no pending layout, positioning runs now.
        // Otherwise it waits for the first layout change, because widths and the top bound are not
        // valid before then.
        with(contentView) {
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                topBoundViewPositionY = getTopBoundViewPosY()
                updateMessageBubbleViewHighlight()
                updateLayoutConstraint(y)
                showPopupAnimation { emojiPicker.updateSelectedState() }
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        // Removed first so later layout passes, such as those caused by the
                        // constraint changes below, do not re-run positioning or restart the
                        // animation.
                        view.removeOnLayoutChangeListener(this)
                        // Read before the highlight and constraint updates because both depend on
                        // this value.
                        topBoundViewPositionY = getTopBoundViewPosY()
                        updateMessageBubbleViewHighlight()
                        updateLayoutConstraint(y)
                        showPopupAnimation {
                            emojiPicker.updateSelectedState()
                        }
                    }
                })
            }
        }
    }

    /**
     * Fades the whole overlay from transparent to opaque without a delay.
     */
    private fun fadeInPopupWindow(duration: Long) {
        root.alpha = 0f
        root.animate()
            .alpha(1f)
            .setDuration(duration)
    }

    /**
     * The menu grows from zero scale with an overshoot. Called with a 200 ms delay, it starts
     * after the 200 ms root fade ends.
     */
    private fun fadeInMenuContainer(delay: Long) {
        menuContainer.alpha = 0f
        menuContainer.scaleX = 0f
        menuContainer.scaleY = 0f
        menuContainer.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(delay)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator())
    }

    /**
     * Same grow-in as the menu container, applied to the picker as a whole.
     */
    private fun fadeInEmojiContainer(delay: Long) {
        emojiPicker.alpha = 0f
        emojiPicker.scaleX = 0f
        emojiPicker.scaleY = 0f
        emojiPicker.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(delay)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator())
    }

    /**
     * Converts the bubble's global rect into popup coordinates by subtracting the top bound and
     * the status bar height. For example, a bubble top of 900 with a top bound of 100 and a status
     * bar of 60 gives a highlight top of 740. Bubbles that are not RoundConstraintLayout, or have
     * no radii, get eight zero radii, which means square corners.
     */
    private fun updateMessageBubbleViewHighlight() {
        // 抓到 bubbleLayout content view 的 cornerRadius
        var cornerRadius = FloatArray(8)
        if (messageBubbleView is RoundConstraintLayout) {
            cornerRadius = (messageBubbleView as RoundConstraintLayout).roundedRadiusArray ?: FloatArray(8)
        }

        // 由於 popup window 是與 messageBubbleView 兩個不同的 view，因此對座標位置作轉換
        val rect = Rect()
        messageBubbleView.getGlobalVisibleRect(rect)
        rect.offset(0, -topBoundViewPositionY)

        val statusBarHeight = ViewUtils.getStatusBarHeight(context)
        // Clearing first replaces any previous highlight when the global layout listener
        // recomputes the position.
        root.clearHighlight()
        root.setHighlight(
            Rect(
                rect.left,
                rect.top - statusBarHeight,
                rect.right,
                rect.bottom - statusBarHeight
            ),
            cornerRadius
        )
    }

    /* Based on where the injectYPosition will be, decided where we need to put menu container */
    private fun updateLayoutConstraint(injectYPosition: Int) {
        val statusBarHeight = ViewUtils.getStatusBarHeight(context)
        // Compares the anchor, relative to the top bound, against half the screen height. For
        // example, a screen of 2000, a top bound of 100 and an anchor of 600 give 500 < 1000, so
        // the flag is true and the picker and menu stack downward from the guideline.
        val isContainerUpOfMessage =
            com.yahoo.mobile.client.android.tripledots.utils.ViewUtils.screenHeight / 2f > injectYPosition - topBoundViewPositionY
        val offset = if (isContainerUpOfMessage) 30.getDp() else -30.getDp()
        // Continuing that example with an offset of 90 px gives 590. The result is clamped to no
        // less than the top bound, and the status bar height is then subtracted for guideBegin.
        val guidelineBeginOffset = (injectYPosition - topBoundViewPositionY + offset)
            .coerceAtLeast(topBoundViewPositionY.toFloat())

        guideline.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                guideBegin = guidelineBeginOffset.toInt() - statusBarHeight
            }
        }

        emojiPicker.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                // When the flag is true, the picker hangs below the guideline. Otherwise it sits
                // above it. The opposite edge is UNSET so the two vertical constraints never both
                // apply.
                if (isContainerUpOfMessage) {
                    topToBottom = guideline.id
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = guideline.id
                }

                // Aligns the picker to the end edge for the user's own messages and to the start
                // edge for others, matching the bubble's side.
                if (bubble.isSentByMe) {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }

                // 如果 menuContainer 比較長時需以 menuContainer 的長度為優先
                if (menuContainer.width > emojiPicker.width) {
                    width = menuContainer.width
                    emojiPicker.findViewById<View>(R.id.tds_vg_emoji_picker_container)
                        .layoutParams = (emojiPicker.findViewById<View>(R.id.tds_vg_emoji_picker_container).layoutParams).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
        }

        // The menu is chained to the picker rather than to the guideline, so it always sits on the
        // far side of the picker from the bubble.
        menuContainer.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                if (isContainerUpOfMessage) {
                    topToBottom = emojiPicker.id
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = emojiPicker.id
                }

                if (bubble.isSentByMe) {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        }
    }

    /**
     * The parent is passed only so the item's layout params resolve, and the item is not attached
     * here. A generated id is required because Flow tracks members by id. The tag carries the
     * action to the click handler.
     */
    private fun inflateMenu(parent: ViewGroup, action: MessageActionConfig.Action): View {
        val menu = layoutInflater.inflate(R.layout.tds_item_bubble_menu_option, parent, false)
        val actionText = menu.findViewById<TextView>(R.id.tds_action_text)
        val actionImage = menu.findViewById<ImageView>(R.id.tds_action_image)
        actionText.text = action.getDisplayName()
        actionImage.setImageResource(action.getDisplayDrawableRes())
        menu.id = View.generateViewId()
        menu.tag = action
        return menu
    }

    /**
     * Maps a tapped action to its listener callback. Nothing happens when the listener is null.
     * The popup is dismissed by the caller regardless.
     */
    private fun onMenuContainerClick(action: MessageActionConfig.Action) {
        listener?.run {
            when (action) {
                MessageActionConfig.Action.REPLY -> onReplyClicked(bubble)
                MessageActionConfig.Action.COPY -> onCopyClicked(bubble)
                MessageActionConfig.Action.REPORT_ABUSE -> onReportAbuseClicked(bubble)
                MessageActionConfig.Action.RECALL -> onRecalledClicked(bubble)
                MessageActionConfig.Action.DOWNLOAD -> onDownloadClicked(bubble)
                MessageActionConfig.Action.PIN -> onPinnedClicked(bubble)
                MessageActionConfig.Action.CANCEL_EVENT -> onCancelEventClicked(bubble)
                MessageActionConfig.Action.BAN -> onBannedClicked(bubble)
                MessageActionConfig.Action.COPY_MESSAGE_ID -> onCopyMessageIdClicked(bubble)
                MessageActionConfig.Action.HIDE_MESSAGE -> onHiddenMessageClicked(bubble, false)
                MessageActionConfig.Action.CANCEL_HIDE_MESSAGE -> onHiddenMessageClicked(bubble, true)
                else -> {
                    /* EMOJI action 處理會在 emojiPicker listener 中，這裡不處理 */
                }
            }
        }
    }

    /**
     * In functional tests the animations are skipped and onFinished runs immediately. Otherwise,
     * onFinished is handed to the picker's own animation rather than to the 200 ms fades started
     * alongside it.
     */
    private fun showPopupAnimation(onFinished: (() -> Unit)? = null) {
        if (Constants.isFunctionalTest) {
            onFinished?.invoke()
            return
        }
        fadeInPopupWindow(200)
        fadeInMenuContainer(200)
        fadeInEmojiContainer(200)
        emojiPicker.showPopupAnimation {
            onFinished?.invoke()
        }
    }
}

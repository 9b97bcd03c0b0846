/*
 * Handles the actions a user picks from a message bubble's popup and routes each one to the owning
 * ChannelFragment's view model, dialogs, clipboard or tracker. The listener keeps no state of its
 * own; every handler reads what it needs from the fragment at call time. Steps that need a user's
 * answer run in coroutines: abuse confirmation and event cancellation run on the view model scope,
 * and hidden-message handling runs on the fragment's lifecycle scope. pickLotteryCancelReason
 * turns the reason picker's callbacks into one suspending call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubblePopupWindow
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.copyToClipBoard
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Log tag, also passed to the clipboard helper when copying a message id.
 */
private const val FRAGMENT_TAG = "ChannelFragment"

class ChannelFragmentMessageBubbleListener(private val fragment: ChannelFragment) :
    MessageBubblePopupWindow.EventListener {

    // Shows the reason picker and suspends until a reason is confirmed; dismissing cancels.
    suspend fun pickLotteryCancelReason(reasons: List<String>): String =
        suspendCancellableCoroutine { continuation ->
            val picker = LotteryCancelReasonPickerFragment.newInstance(reasons.toTypedArray())
            // A confirmed reason resumes the suspended caller, which gets the picked string as its
            // result.
            picker.doOnConfirm = { reason -> continuation.resume(reason) }
            // If dismissal follows a confirm, the continuation has already resumed and the
            // isActive check skips the cancel. A dismissal without a confirm cancels the caller,
            // so it gets a CancellationException instead of a reason.
            picker.doOnDismiss = {
                if (continuation.isActive) {
                    continuation.cancel()
                }
            }
            // The picker is shown through the child fragment manager, which ties it to the channel
            // fragment.
            picker.show(fragment.childFragmentManager, "ChannelFragment show LotteryCancelReasonPickerFragment")
        }

    override fun onReportAbuseClicked(bubble: MessageBubble) {
        val messageId = bubble.message?.messageId
        // A message without an id is ignored entirely, and no click is tracked.
        messageId?.let { msgId ->
            val abuseReportConfig = TDSEnvironment.config.abuseReportDelegate
            // A host-supplied abuse delegate replaces the built-in confirm-and-report flow.
            if (abuseReportConfig != null) {
                TDSLog.i(FRAGMENT_TAG, "abuseReportDelegate called")
                abuseReportConfig.reportAbuseMessage(msgId)
            } else {
                TDSLog.i(FRAGMENT_TAG, "defaultAbuseReport called")
                fragment.viewModel.viewModelScope.launch {
                    val result = fragment.dialogFactory.confirmReportAbuse(
                        fragment.themedContext, fragment.childFragmentManager
                    )
                    // The report is sent only when the user accepts the confirmation dialog.
                    if (result) {
                        fragment.viewModel.reportAbuse(bubble)
                    }
                }
            }
            // The click is tracked on both paths, and before the dialog is answered.
            fragment.tracker.logMessageClick(TrackLinkName.AbuseMessage.i13nValue)
        }
    }

    override fun onReplyClicked(bubble: MessageBubble) {
        fragment.viewModel.reply(bubble)
        fragment.tracker.logMessageClick(TrackLinkName.Reply.i13nValue, TrackTargetType.LongPress.i13nValue)
    }

    override fun onCopyClicked(bubble: MessageBubble) {
        // Only auto-QnA and text content produce copyable text. Other content types copy nothing,
        // but the click is still tracked.
        val text = when (val content = bubble.message?.content) {
            is TDSMessageContentAutoQna -> content.content
            is TDSMessageContentText -> content.getDisplayContent()
            else -> null
        }
        text?.let {
            val clipboard = ContextRegistry.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("message bubble content", text)
            clipboard.setPrimaryClip(clip)
        }
        fragment.tracker.logMessageClick(TrackLinkName.CopyMessage.i13nValue)
    }

    override fun onPinnedClicked(bubble: MessageBubble) {
        fragment.viewModel.makeAsAnnouncement(bubble)
        fragment.tracker.logMessageClick(TrackLinkName.Pin.i13nValue)
    }

    override fun onBannedClicked(bubble: MessageBubble) {
        val userId = bubble.message?.sender
        // A ban needs the sender id. Without one, an error is logged and nothing is sent.
        if (userId != null) {
            fragment.viewModel.banUser(userId)
        } else {
            TDSLog.e(FRAGMENT_TAG, "cannot get user ID")
        }
    }

    override fun onHiddenMessageClicked(bubble: MessageBubble, canceled: Boolean) {
        // The hidden-message flow waits until the fragment is at least started, so it does not run
        // while the fragment is stopped.
        fragment.lifecycleScope.launchWhenStarted {
            fragment.hiddenMessageCoroutine(canceled, fragment, bubble)
        }
    }

    /**
     * Dismissing the popup needs no action here.
     */
    override fun onDismissClicked() {
    }

    override fun onRecalledClicked(bubble: MessageBubble) {
        fragment.viewModel.recall(bubble)
    }

    override fun onEmojiClicked(type: FeelingPickerType, bubble: MessageBubble) {
        val anchorView = fragment.longClickEvent?.messageBubbleView

        // The animation is skipped in functional tests, for non-Feeling picker types, and when
        // there is no long-pressed bubble view to anchor it. The reaction itself is still tagged
        // and tracked in every case.
        if (!Constants.isFunctionalTest && type is FeelingPickerType.Feeling) {
            if (anchorView != null) {
                fragment.emojiAnimation.play(
                    anchorView,
                    fragment.binding.tdsRvFragmentChannel,
                    type
                )
            }
        }

        fragment.viewModel.tagEmoji(type, bubble)
        // The tracked target type is chosen in this order: icon when the bubble shows the
        // add-emoji icon, otherwise inline when the message carries an event, otherwise
        // long-press. For example, an event message without the icon is logged as inline.
        fragment.tracker.logEmojiReactionSend(
            fragment.viewModel.channel.value?.type?.value.orEmpty(),
            bubble.message?.messageId.orEmpty(),
            (type as? FeelingPickerType.Feeling)?.data?.i13n.orEmpty(),
            if (bubble.displayAddEmojiIcon) {
                TrackTargetType.Icon.i13nValue
            } else if (bubble.message?.event != null) {
                TrackTargetType.Inline.i13nValue
            } else {
                TrackTargetType.LongPress.i13nValue
            }
        )
    }

    override fun onCopyMessageIdClicked(bubble: MessageBubble) {
        bubble.message?.messageId?.let {
            // The success toast appears only when the copy helper reports success. It shows the
            // copied id after the localized label.
            if (it.copyToClipBoard(ContextRegistry.getApplicationContext(), FRAGMENT_TAG)) {
                TDSEnvironment.showToast(
                TDSToastType.SUCCESS,
                "${string(R.string.tds_message_bubble_popup_window_message_id_copied)}:$it",
                    fragment.view as ViewGroup
                )
            }
        }
    }

    override fun onCancelEventClicked(bubble: MessageBubble) {
        // Only messages that carry an event id can be cancelled; the cancel flow itself runs in
        // the fragment.
        bubble.message?.event?.id?.let { cancelLotteryId ->
            fragment.viewModel.viewModelScope.launch {
                fragment.cancelEventCoroutine(cancelLotteryId)
            }
        }
    }

    override fun onDownloadClicked(bubble: MessageBubble) {
        TDSLog.d(FRAGMENT_TAG, "onDownloadClicked $bubble")
        fragment.downloadMessageBubble(bubble)
    }
}

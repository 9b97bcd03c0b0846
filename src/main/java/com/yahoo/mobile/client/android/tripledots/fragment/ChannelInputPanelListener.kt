/*
 * Turns input-panel events on a channel screen into actions on the owning ChannelFragment, its
 * view model, channel delegate, tracker and panel controller. Most callbacks first let the
 * delegate intercept or handle the event, then post messages, swap panel functions, open dialogs
 * or log tracking. The listener keeps no state of its own; shared state such as inputPanelFunction
 * and loadShortcutsRequest lives on the fragment. On the primary-button path,
 * openGroupBubbleEditor must run before launchMessageEditor, because its argument reads
 * inputPanelFunction, which launchMessageEditor then clears.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.applyDefault
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit
import com.yahoo.mobile.client.android.tripledots.model.isNoLimit
import com.yahoo.mobile.client.android.tripledots.model.remainingMsgCount
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.hasCustomIdentity
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.transferToCollapsedFunctions
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.transferToExtendedFunctions
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

/**
 * Holds only the fragment reference, and every callback reads and writes state through it, so the
 * fragment's view model, delegate and binding must exist when events arrive.
 */
class ChannelInputPanelListener(
        private val fragment: ChannelFragment
) : InputPanel.EventListener {

    override fun onCollapseClicked() {
        // A null or empty function list skips the swap entirely, so the panel keeps whatever
        // functions it already shows.
        fragment.viewModel.channelFunctions.value?.takeIf { it.isNotEmpty() }?.let {
            val functions = it.transferToCollapsedFunctions()
            // If the controller has no panel view yet, the safe call drops the swap without
            // retrying.
            fragment.inputPanelController.getInputPanelView()?.replaceFunctions(functions)
        }
    }

    override fun onExtendClicked() {
        fragment.viewModel.channelFunctions.value?.takeIf { it.isNotEmpty() }?.let {
            val functions = it.transferToExtendedFunctions()
            fragment.inputPanelController.getInputPanelView()?.replaceFunctions(functions)
        }
    }

    override fun onFunctionPanelClicked(function: TDSInputPanelFunction, position: Int) {
        TDSLog.d("ChannelFragment", "onFunctionPanelClicked: ${function.tag}")

        fragment.channelDelegate.onInputPanelFunctionClicked(function)

        val biz = fragment.viewModel.bizConnectEntity.value
        // A missing biz entity is logged with empty id and alias strings instead of skipping the
        // tracking call.
        fragment.tracker.logBottomMenuClick(function.title, position, biz?.id ?: "", biz?.alias ?: "")
    }

    override fun onFunctionToggleClicked() {
        fragment.channelDelegate.onFunctionToggleClicked()
        fragment.tracker.logOptionClick(TrackLinkName.Add.i13nValue)
    }

    override fun onKeyboardPanelClicked(event: KeyboardPanel.Event) {
        TDSLog.d("ChannelFragment", "onKeyboardPanelClicked: ${event.javaClass.simpleName}")

        // Only the listed event types act; any other KeyboardPanel.Event falls to the else branch
        // and is ignored.
        when (event) {
            is KeyboardPanel.Event.Shortcut -> {
                fragment.tracker.logShortcutClick(event.shortcut)
            }

            is KeyboardPanel.Event.Function -> {
                fragment.channelDelegate.onInputPanelFunctionClicked(event.function)
                fragment.tracker.logOptionClick(event.function.tag, event.position)
            }

            is KeyboardPanel.Event.Sticker -> {
                val sticker = event.sticker
                // The sticker message carries only the sticker's name and source URL, and it is
                // posted straight away with no interception step.
                val content = TDSMessageContentSticker(sticker.name, sticker.src.url)
                val message = content.createMessage()
                fragment.viewModel.postMessage(message)
                fragment.tracker.logOptionClick("sticker_" + event.sticker.name)
            }

            is KeyboardPanel.Event.Feeling -> {
                // Feeling counts are posted and the animation plays even without a channel; only
                // the tracking call needs a non-null channel, using empty strings for a missing
                // category or subject.
                fragment.viewModel.postChannelFeelingCounts(event.feeling)
                fragment.feelingAnimation.play(event.feeling.id)

                fragment.channel?.let { channel ->
                    fragment.tracker.logEmotionClick(
                            event.feeling.name,
                            channel.category?.id ?: "",
                            channel.subject ?: "",
                            fragment.channelId
                    )
                }
            }

            is KeyboardPanel.Event.Send -> {
                val text = event.text

                // The delegate may intercept the message before it is sent
                if (!fragment.channelDelegate.onInterceptSendingMessage(text)) {
                    val message = TDSMessageContentText(text)
                    val spanRanges = event.symbolSpanRangeList
                    val symbolConfig = fragment.spec.inputPanelConfig.symbolConfig

                    // Use applyStyleFormat to apply style to edited text
                    if (spanRanges.isNotEmpty() && symbolConfig != null) {
                        message.applyStyleFormat(spanRanges)

                        // The styled path is taken only when both spans and a symbol config exist;
                        // for example, spans with a null symbol config still send plain text
                        // through createMessage.
                        fragment.viewModel.postStyleableMessage(message)
                    } else {
                        fragment.viewModel.postMessage(message.createMessage())
                    }
                }

                // Log sending a reply
                val replyMessageId = fragment.viewModel.getReplyMessagePreview().value?.replyMessage?.messageId
                // This check sits outside the interception branch, so a reply send is logged even
                // when the delegate intercepted the text.
                if (!replyMessageId.isNullOrEmpty()) {
                    fragment.tracker.logMessageClick(TrackLinkName.ReplySend.i13nValue)
                }
            }

            // Unblock channel when Unblock button is clicked
            KeyboardPanel.Event.Unblock -> fragment.updateChannelBlockState(false)

            // Hide reply message preview
            KeyboardPanel.Event.ReplyMessageViewClosed -> fragment.viewModel.hideReplyMessagePreview()

            else -> Unit
        }
    }

    /**
     * Returning true consumes the touch so the keyboard panel does not take focus, and returning
     * false lets normal input proceed.
     */
    override fun onKeyboardPanelInterceptTouchEvent(): Boolean {
        val channel = fragment.viewModel.channel.value

        // The feeling animation is stopped and announcements are collapsed on every touch, whether
        // or not the touch is then consumed.
        fragment.binding.tdsLayoutFragmentChannelFeelingAnimation.stopAnimation()
        fragment.collapseAnnouncementsIfExpanded()

        // In an anonymous channel, a member without a custom identity must pick a random profile
        // before typing, so the picker dialog is shown instead.
        if (channel?.isAnonymous == true
                && channel.meInMembers?.hasCustomIdentity() != true
        ) {
            RandomProfilePickerDialogFragment().apply {
                // The args object is built by reflection through newInstance, which needs
                // FragmentArgs to have a public no-argument constructor.
                arguments = RandomProfilePickerDialogFragment.FragmentArgs::class.java.newInstance().apply {
                    channelId = fragment.channelId
                }.bundle
                setListener(fragment.onRandomProfilePickerEvent)
                backgroundView = fragment.channelDelegate.getRandomProfilePickerBackground()
            }.show(fragment.childFragmentManager, "RandomProfilePickerDialog")

            return true
        }

        return false
    }

    override fun onMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int) {
        fragment.tracker.logPermanentMenuClick(menuItem.text)

        // With the auto-QnA header in the list, the header holds index 0; for example, a click at
        // position 3 maps to menu item 2.
        val actualPosition = if (fragment.hasAutoQnaHeader) {
            position - 1 // header takes up position 0
        } else {
            position
        }

        // Non-customized items are sent as chat messages; the first auto-QnA whose question equals
        // the item text turns it into an auto-QnA question, otherwise it is plain text.
        if (!menuItem.isCustomized) {
            val autoQna = fragment.autoQnas.firstOrNull { menuItem.text == it.question }
            val message = if (autoQna == null) {
                TDSMessageContentText(menuItem.text).createMessage()
            } else {
                TDSMessageContentAutoQna(
                        TDSMessageContentAutoQna.Type.QUESTION.value, autoQna.qnaId, autoQna.qnaOwner, menuItem.text).createMessage()
            }

            // The sending result is ignored here; onReady is a no-op.
            fragment.sendMessage(message, object : SendingListener {
                override fun onReady(result: SendingListener.SendingResult) = Unit
            })
        } else {
            fragment.channelDelegate.onInputPanelPermanentMenuItemClicked(menuItem, actualPosition)
        }
    }

    override fun onPermanentMenuToggleClicked() {
        fragment.channelDelegate.onPermanentMenuToggleClicked()
        fragment.tracker.logPermanentMenuDisplay(TrackTargetType.UserClick)
    }

    override fun onPrimaryButtonClicked() {
        if (fragment.channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelPrimaryButton)) {
            return
        }

        // When not in OneIM or when message limits are disabled, the editor opens at once with no
        // limit object.
        if (!UserProfileRegistry.isOneIM() || !fragment.enableMessageLimit) {
            fragment.openGroupBubbleEditor(inputPanelFunction = fragment.inputPanelFunction == null)
            launchMessageEditor()
        } else {
            val msgLimitLiveData = fragment.viewModel.getChannelMsgLimit(false)
            // The observer runs for each emission while the view lifecycle is active, and each
            // emission re-runs the limit check.
            msgLimitLiveData.observe(fragment.viewLifecycleOwner, Observer { limit ->
                handleMsgLimitLoaded(fragment, this@ChannelInputPanelListener, limit)
            })
        }
    }

    override fun onSearchResultNavigationClicked(position: Int) {
        // The navigated message id arrives asynchronously and is applied only while the view
        // lifecycle owner is active.
        fragment.searchResultNavigationViewModel.getMsgId(position).observe(
                fragment.viewLifecycleOwner,
                Observer { scrollToSearchResult(fragment, it) })
    }

    override fun onSecondaryButtonClicked() {
        if (!fragment.channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelSecondaryButton)) {
            fragment.launchPendingBubblePagerFragment()
        }
    }

    override fun onStatusChanged(oldStatus: KeyboardPanel.Status, newStatus: KeyboardPanel.Status) {
        // Clear the keyword highlight when leaving search
        if (oldStatus == KeyboardPanel.Status.SEARCH) {
            // Passing null clears the keyword highlight in the bubble list.
            fragment.bubbleListAdapter.notifyHighlightKeywordChanged(null)
        }
    }

    override fun onStickerToggleClicked() {
        fragment.channelDelegate.onStickerToggleClicked()
        fragment.tracker.logOptionClick(TrackLinkName.AddSticker.i13nValue)
    }

    override fun onSymbolDetected(keywords: List<String>, callback: TDSCallback<TDSLoadSuggestionResult>) {
        // Cancel the previous suggestion request before loading new suggestions
        fragment.loadShortcutsRequest?.cancel()
        fragment.loadShortcutsRequest = fragment.channelDelegate.loadSuggestions(keywords, callback)
    }

    companion object {

        /**
         * The editor opens when there is no limit or at least one message remains; for example,
         * remainingMsgCount 1 opens the editor and 0 shows the limit-reached dialog.
         */
        private fun handleMsgLimitLoaded(fragment: ChannelFragment, listener: ChannelInputPanelListener, limit: ChannelMsgLimit) {
            if (limit.isNoLimit || limit.remainingMsgCount() > 0) {
                fragment.openGroupBubbleEditor(limit, fragment.inputPanelFunction == null)
                listener.launchMessageEditor()
            } else {
                fragment.viewModel.run {
                    // With no loaded subscription, a default BcSubscription is used so the dialog
                    // always gets a value.
                    val sub = bcSubscription.value ?: BcSubscription().applyDefault()
                    // launchWhenStarted holds the dialog until the fragment is at least started,
                    // so it is not shown while the fragment is stopped.
                    fragment.lifecycleScope.launchWhenStarted {
                        fragment.showMsgLimitReachedDialog(limit, sub)
                    }
                }
            }
        }

        /**
         * Scrolls to the message of the navigated search result.
         */
        private fun scrollToSearchResult(fragment: ChannelFragment, messageId: String) {
            fragment.viewModel.scrollToMessage(messageId)
        }
    }

    /**
     * When a panel function was chosen, it is handed back as a fragment result under the request
     * key prefix plus "BubbleEditorPickerFragment", then cleared either way.
     */
    private fun launchMessageEditor() {
        if (fragment.inputPanelFunction != null) {
            fragment.setFragmentResult(
                    fragment.requestKeyPrefix + "BubbleEditorPickerFragment",
                    BubbleEditorPickerFragment.ResultArgs::class.java.newInstance().apply {
                        selectedFunction = fragment.inputPanelFunction
                    }.bundle
            )
        }
        // Clearing here means a later primary-button click sees no pending function and passes
        // true to openGroupBubbleEditor.
        fragment.inputPanelFunction = null
    }
}

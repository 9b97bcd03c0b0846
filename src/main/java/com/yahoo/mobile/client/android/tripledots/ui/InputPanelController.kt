/*
 * Keeps the input panel's settings in an InputPanelState that outlives the view, so a panel
 * attached later can be rebuilt to match. The panel is held only through a weak reference, and
 * most setters write to the state first and then forward to the panel if one is attached.
 * onAttachInputPanel replays the whole state through restoreState. That replay only succeeds after
 * onChannelTypeUpdated has stored the channel, config, type and listener it needs, and has written
 * the function list into InputPanelFunctionRepository, keyed by channel id, where restoreState
 * reads it back.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.view.View
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.PermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.fragment.repository.InputPanelFunctionRepository
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.InputPanelState
import java.lang.ref.WeakReference

internal class InputPanelController(
    private val state: InputPanelState
) {
    /**
     * Held weakly so the controller doesn't keep a detached panel alive. Once the view is
     * collected or onDetachInputPanel runs, every forwarding call does nothing.
     */
    private var inputPanelRef: WeakReference<InputPanel>? = null

    private fun getInputPanel(): InputPanel? {
        return inputPanelRef?.get()
    }

    fun getInputPanelView(): InputPanel? {
        return getInputPanel()
    }

    /**
     * Restores the saved state into [inputPanel]
     * @return true if need to show InputPanel
     */
    private fun restoreState(inputPanel: InputPanel): Boolean {
        // Basic states for initialization (required):
        val channelId = state.channelId ?: return false
        // If any required value is missing, the panel isn't initialised and false is returned,
        // which makes the callers hide it.
        val config = state.customConfig ?: return false
        val channelType = state.channelType ?: return false
        val channel = state.channel ?: return false
        val listener = state.listener ?: return false

        // Optional states (may not be set):
        val isVisible = state.isVisible
        val replyMessagePreview = state.replyMessagePreview
        val inputText = state.inputText.orEmpty()
        val stickerSuites = state.stickerSuites.orEmpty()
        val channelFeelings = state.channelFeelings.orEmpty()

        // InputPanel initialization
        inputPanel.initialize(
            config = config,
            channelType = channelType,
            channel = channel,
            listener = listener,
        )
        inputPanel.setVisibility(if (isVisible) View.VISIBLE else View.GONE)

        if (stickerSuites.isNotEmpty()) {
            inputPanel.setStickers(stickerSuites)
        }

        if (channelFeelings.isNotEmpty()) {
            inputPanel.setChannelFeelings(channelFeelings)
        }

        val functions = InputPanelFunctionRepository.getFunctions(channelId)
        inputPanel.replaceFunctions(functions)

        val keyboardStatus = state.keyboardStatus
        // A null saved status falls back to INITIAL, both here and in setKeyboardStatus.
        inputPanel.updateStatus(keyboardStatus ?: KeyboardPanel.Status.INITIAL)

        // Text saved from the user takes priority, and the config's prepopulated inputText is used
        // only when nothing was saved.
        if (inputText.isNotEmpty()) {
            inputPanel.setText(inputText)
        } else {
            // Set input panel prepopulated value
            val initInputText = config.inputText
            if (!initInputText.isNullOrEmpty()) {
                inputPanel.setText(text = initInputText)
            }
        }

        inputPanel.setSearchResult(
            searchPosition = state.searchPosition,
            totalResultSize = state.totalSearchResultSize
        )

        if (replyMessagePreview != null) {
            inputPanel.showReplyMessageView(replyMessagePreview)
        } else {
            inputPanel.hideReplyMessageView()
        }

        // Feature cue for a broadcast owner whose config has the lottery function
        if (channelType == TDSChannelType.BROADCAST &&
            channel.isOwner() &&
            config.functions.contains(TDSInputPanelFunction.newLotteryInstance())
        ) {
            inputPanel.displayLotteryFeatureCue()
        }

        return true
    }

    fun onAttachInputPanel(inputPanel: InputPanel) {
        inputPanelRef = WeakReference(inputPanel)
        // restoreState already applied state.isVisible, but setVisible then overrides it with the
        // result of the required-state check and stores that result back into state. For example,
        // a missing listener leaves the panel gone and isVisible false.
        val needShowInputPanel = restoreState(inputPanel)
        setVisible(needShowInputPanel)
    }

    /**
     * Stores the latest [channelType], config, [listener] and [channel] information
     * and restores the attached InputPanel with it
     */
    fun onChannelTypeUpdated(
        channelId: String,
        channel: TDSChannel?,
        channelType: TDSChannelType,
        inputPanelConfig: TDSInputPanelConfig,
        showInputPanelManually: Boolean,
        listener: InputPanelLifecycleEventListener,
    ) {
        state.channelId = channelId
        state.customConfig = inputPanelConfig

        // Update function list
        val functions = when (channelType) {
            TDSChannelType.BROADCAST -> {
                // A null channel counts as not the owner. Broadcast owners get the full function
                // list, other broadcast members get broadcastViewerFunctions, and every other
                // channel type uses functions.
                if (channel?.isOwner() == true) {
                    inputPanelConfig.functions
                } else {
                    inputPanelConfig.broadcastViewerFunctions
                }
            }
            else -> {
                inputPanelConfig.functions
            }
        }
        InputPanelFunctionRepository.replaceFunctions(
            channelId = channelId,
            functions = functions
        )

        state.channelType = channelType
        state.channel = channel
        state.listener = listener

        // Stay hidden only when already hidden and the panel is shown manually
        if (!state.isVisible && showInputPanelManually) {
            state.isVisible = false
        } else {
            state.isVisible = true
        }

        // Saves the current text before restoreState runs, so re-initialising the panel keeps what
        // the user typed; if no panel is attached the saved text is kept.
        getInputPanel()?.let { state.inputText = it.getText() }

        getInputPanel()?.let {
            val needShowInputPanel = restoreState(it)
            // The panel is shown only when the required state was complete and the visibility rule
            // above allows it.
            setVisible(needShowInputPanel && state.isVisible)
        }
    }

    fun onDetachInputPanel() {
        // The state is kept, so attaching a new panel restores everything saved so far.
        inputPanelRef = null
    }

    fun setStickerSuites(stickerSuites: List<StickerSet.StickerSuites>) {
        state.stickerSuites = stickerSuites
        getInputPanel()?.setStickers(stickerSuites)
    }

    fun setChannelFeelings(feelings: List<ChannelFeeling>) {
        state.channelFeelings = feelings
        getInputPanel()?.setChannelFeelings(feelings)
    }

    /**
     * Hint, hint avatar and secondary button text aren't saved in state, so they reach only the
     * panel attached at the time of the call.
     */
    fun setHint(hint: String) {
        getInputPanel()?.setHint(hint)
    }

    fun setHintAvatar(url: String) {
        getInputPanel()?.setHintAvatar(url)
    }

    fun setSecondaryButtonText(text: String) {
        getInputPanel()?.setSecondaryButtonText(text)
    }

    fun setKeyboardStatus(status: KeyboardPanel.Status?) {
        state.keyboardStatus = status
        getInputPanel()?.updateStatus(status ?: KeyboardPanel.Status.INITIAL)
    }

    fun setInitStatus(): Boolean {
        // Returns false when no panel is attached, and otherwise whatever the panel reports.
        return getInputPanel()?.setInitStatus() ?: false
    }

    fun setVisible(isShow: Boolean) {
        state.isVisible = isShow
        getInputPanel()?.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    fun setPermanentMenuConfig(config: PermanentMenuConfig) {
        state.permanentMenuConfig = config
        getInputPanel()?.addPermanentMenu(config)
    }

    fun setReplyMessagePreview(spec: ReplyMessageViewUiSpec?) {
        // Null clears the preview both in state and on the panel, so a later restore hides the
        // reply view as well.
        state.replyMessagePreview = spec
        if (spec != null) {
            getInputPanel()?.showReplyMessageView(spec)
        } else {
            getInputPanel()?.hideReplyMessageView()
        }
    }

    fun setSearchResult(searchPosition: Int, totalResultSize: Int) {
        // Stored so restoreState can pass the same search position and total size to a newly
        // attached panel.
        state.searchPosition = searchPosition
        state.totalSearchResultSize = totalResultSize

        getInputPanel()?.setSearchResult(
            searchPosition = searchPosition,
            totalResultSize = totalResultSize
        )
    }
}

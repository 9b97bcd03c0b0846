/*
 * Hosts a single input panel as its only child and forwards each call to that child by its runtime
 * type. initialize builds the child through InputPanelInflater and must run first, because every
 * other method reads getChildAt(0). Most calls reach only a KeyboardPanel, the function-list calls
 * also reach a FunctionPanel, and setSecondaryButtonText reaches only a TwoButtonsPanel. A call
 * that finds no child or the wrong panel type does nothing, and the getters then return null, an
 * empty list or false. EventListener joins the three panel listener types so one object can serve
 * whichever panel gets built.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.PermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec

class InputPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Removing the old views first keeps the new panel at index 0, where every other method looks
     * for it. If inflation throws, the error is only printed and the container stays empty, so
     * each later call becomes a no-op.
     */
    fun initialize(config: TDSInputPanelConfig, channelType: TDSChannelType, channel: TDSChannel, listener: EventListener) {
        try {
            removeAllViews()
            val view = InputPanelInflater(config, channelType, channel, listener).inflate(context)
            addView(view)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun updateStatus(status: KeyboardPanel.Status) {
        // getChildAt returns null when there is no child, and the is check then fails, so a call
        // made before initialize is ignored.
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.updateStatus(status)
        }
    }

    fun setText(text: String, showKeyboard: Boolean = false) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.setText(text, showKeyboard)
        }
    }

    /**
     * Returns null whenever the child is not a KeyboardPanel, so callers cannot tell that case
     * apart from a null text coming from the panel.
     */
    fun getText(): String? {
        val inputPanel = getChildAt(0)
        return if (inputPanel is KeyboardPanel) {
            inputPanel.getText()
        } else {
            null
        }
    }

    fun setStickers(stickers: List<StickerSet.StickerSuites>) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.setStickers(stickers)
        }
    }

    fun setChannelFeelings(feelings: List<ChannelFeeling>) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.setChannelFeelings(feelings)
        }
    }

    fun setSearchResult(searchPosition: Int, totalResultSize: Int) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.notifySearchPositionChanged(searchPosition, totalResultSize)
        }
    }

    fun addPermanentMenu(permanentMenuConfig: PermanentMenuConfig) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.initPermanentMenu(permanentMenuConfig)
        }
    }

    fun displayLotteryFeatureCue() {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.displayLotteryFeatureCue()
        }
    }

    fun setHintAvatar(url: String) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.setHintAvatar(url)
        }
    }

    /**
     * A TwoButtonsPanel or an empty container gives an empty list, not null.
     */
    fun getPanelFunctions() : List<TDSInputPanelFunction> {
        val inputPanel = getChildAt(0)
        return when (inputPanel) {
            is FunctionPanel -> inputPanel.getFunctions()
            is KeyboardPanel -> inputPanel.getFunctions()
            else -> emptyList()
        }
    }

    /**
     * Any other child type, or no child, makes this a silent no-op.
     */
    fun replaceFunctions(functions: List<TDSInputPanelFunction>) {
        when (val inputPanel = getChildAt(0)) {
            is FunctionPanel -> {
                inputPanel.replaceFunctions(functions)
            }
            is KeyboardPanel -> {
                inputPanel.replaceFunctions(functions)
            }
        }
    }

    /**
     * Used to update the pending-message count that InputPanelInflater first sets to 0, and only a
     * TwoButtonsPanel child responds.
     */
    fun setSecondaryButtonText(text: String) {
        val panel = getChildAt(0)
        if (panel is TwoButtonsPanel) {
            panel.setSecondaryButtonText(text)
        }
    }

    fun setHint(hint: String) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.setHint(hint)
        }
    }

    fun showReplyMessageView(replyMessageViewUiSpec: ReplyMessageViewUiSpec) {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.showReplyMessageView(replyMessageViewUiSpec)
        }
    }

    fun hideReplyMessageView() {
        val inputPanel = getChildAt(0)
        if (inputPanel is KeyboardPanel) {
            inputPanel.hideReplyMessageView()
        }
    }

    /**
     * Passes the KeyboardPanel's result through unchanged, and returns false for any other child
     * type or when there is no child.
     */
    fun setInitStatus(): Boolean {
        val inputPanel = getChildAt(0)
        return if (inputPanel is KeyboardPanel) {
            inputPanel.setInitStatus()
        } else {
            false
        }
    }

    /**
     * Passing one implementer lets InputPanelInflater hand the same object to whichever panel type
     * it builds.
     */
    interface EventListener : KeyboardPanel.EventListener, FunctionPanel.EventListener, TwoButtonsPanel.EventListener
}

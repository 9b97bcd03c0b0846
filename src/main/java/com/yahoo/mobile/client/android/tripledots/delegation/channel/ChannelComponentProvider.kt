/*
 * Gives an app-side channel delegate access to a channel screen by forwarding each call to a
 * ChannelFragment held only through a weak reference. Most members read the fragment again on each
 * call, so after the fragment is collected the view getters return null and the actions do
 * nothing, while getFragment throws. The two input panel function methods skip the fragment and
 * write to InputPanelFunctionRepository, keyed by the channelId given at construction.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.fragment.repository.InputPanelFunctionRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import java.lang.ref.WeakReference

/**
 * A [TDSChannelDelegate.ComponentProvider] keeps a weak reference to the [ChannelFragment],
 * and also delegate functions to its [fragmentRef].
 */
class ChannelComponentProvider(
    private val channelId: String,
    private val fragmentRef: WeakReference<ChannelFragment>,
) : TDSChannelDelegate.ComponentProvider {

    /**
     * Not cached, so a fragment collected between calls is seen as null at once, and this provider
     * never holds a strong reference to it.
     */
    private val fragmentOrNull: ChannelFragment?
        get() = fragmentRef.get()

    /**
     * Unlike the other members, this one fails loudly: it throws IllegalStateException when the
     * weak reference is empty, so call it only while the fragment is alive.
     */
    override fun getFragment(): Fragment {
        return fragmentOrNull ?: throw IllegalStateException("fragment is not yet created")
    }

    override fun getEntityAlias(): String? =
        fragmentOrNull?.entityAlias

    override fun getHeaderTitleTextView(): TextView? {
        return fragmentOrNull?.headerTitleView
    }

    override fun getHeaderStatusTextView(): TextView? {
        return fragmentOrNull?.headerStatusView
    }

    override fun getBackgroundView(): ViewGroup? {
        return fragmentOrNull?.backgroundView
    }

    override fun getInputPanelView(): View? {
        return fragmentOrNull?.inputPanelView
    }

    override fun getCoverForegroundView(): ViewGroup? {
        return fragmentOrNull?.coverForegroundView
    }

    override fun setInputPanelBlockView(blockView: View?) {
        fragmentOrNull?.setInputPanelBlockView(blockView)
    }

    override fun rebindMessage(message: TDSMessage) {
        fragmentOrNull?.rebindMessage(message)
    }

    override fun sendMessage(message: TDSMessage, validationCallback: TDSValidationCallback) {
        fragmentOrNull?.sendMessage(message, validationCallback)
    }

    override fun sendMessages(messages: List<TDSMessage>, callback: TDSCallback<Unit>?) {
        fragmentOrNull?.sendMessages(messages, callback)
    }

    override fun sendVideoMessage(videoUri: Uri, listener: TDSCallback<Uri>) {
        fragmentOrNull?.sendVideoMessage(videoUri, listener)
    }

    override fun sendImage(imagePath: String) {
        fragmentOrNull?.sendImage(imagePath)
    }

    override fun sendScheduleMessages(
        messages: List<TDSMessage>,
        timeToSend: Long,
        validationCallback: TDSValidationCallback,
        resultCallback: TDSCallback<Unit>?
    ) {
        // The interface's plural sendScheduleMessages maps onto the fragment's
        // sendScheduleMessage, and the list, timeToSend and both callbacks are passed through
        // unchanged.
        fragmentOrNull?.sendScheduleMessage(messages, timeToSend, validationCallback, resultCallback)
    }

    override fun updateInputPanelFunction(updatedFunction: Set<TDSInputPanelFunction>) {
        // Goes to the repository by channelId and not to the fragment, so the change is stored
        // even when the fragment is gone.
        InputPanelFunctionRepository.updateFunctions(channelId, updatedFunction)
    }

    override fun replaceInputPanelFunction(replacedFunctions: List<TDSInputPanelFunction>) {
        // Same repository and key as updateInputPanelFunction, but it hands over a list to replace
        // the stored functions.
        InputPanelFunctionRepository.replaceFunctions(channelId, replacedFunctions)
    }

    override fun removeAttachedMessage(message: TDSMessage) {
        fragmentOrNull?.removeAttachedMessage(message)
    }

    override fun openGroupBubbleEditor() {
        fragmentOrNull?.openGroupBubbleEditor()
    }

    override fun getPeerUserId(): String? =
        fragmentOrNull?.peerUserId

    override fun getChannel(): TDSChannel? {
        return fragmentOrNull?.channel
    }

    override fun refresh() {
        // The interface's refresh is carried out by the fragment's refreshChannel.
        fragmentOrNull?.refreshChannel()
    }

    override fun dismiss() {
        // Two safe calls: nothing happens if the fragment is gone or if it has no close behavior.
        fragmentOrNull?.getCloseBehavior()?.onDismissFromApp()
    }
}

package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

/**
 * An interface to provide triple dots SDK about how the app would like channel to behave.
 */
interface TDSChannelDelegate : TDSChannelDataDelegate, TDSChannelViewDelegate, TDSChannelActionDelegate {

    /**
     * Holds the provider that gives access to the channel screen's internals. It is nullable, so
     * callers must handle it being absent.
     */
    var componentProvider: ComponentProvider?

    /**
     * An interface to access the inner mechanism of triple dots SDK.
     */
    interface ComponentProvider {

        // May throw IllegalStateException when no live fragment is held, as
        // ChannelComponentProvider does; the other getters return null instead.
        fun getFragment(): Fragment

        // Returns null when no live fragment is held.
        fun getEntityAlias(): String?

        fun getHeaderTitleTextView(): TextView?

        fun getHeaderStatusTextView(): TextView?

        fun getBackgroundView(): ViewGroup?

        fun getInputPanelView(): View?

        fun getCoverForegroundView(): ViewGroup?

        /**
         * Replace the existing input panel function buttons, display the new buttons while do not update
         * the current permanent menu items.
         *
         * Please note:
         * - If you call this function before sending message, while there is still an existing
         *   input panel function button, it will override this function completely.
         * - This function will not refresh the channel. If you want to refresh the updated information
         *   to UI, you may need to call [refresh] separately.
         * - If you want to clear all the input panel function button, please pass empty list to here.
         *
         * @param replacedFunctions A list of [TDSInputPanelFunction] to replace the existing slot.
         */
        fun replaceInputPanelFunction(replacedFunctions: List<TDSInputPanelFunction>)

        /**
         * Update the input panel function buttons, display the new buttons while do not update
         * the current permanent menu items.
         *
         * Please note:
         * - If the same function button is exists, the button displayed in the panel will not be updated.
         * - This function will not refresh the channel. If you want to refresh the updated information
         *   to UI, you may need to call [refresh] separately.
         *
         * @param updatedFunction The [TDSInputPanelFunction] object that you want to update.
         */
        fun updateInputPanelFunction(updatedFunction: Set<TDSInputPanelFunction>)

        /**
         * remove attached message from top of preview bar
         *
         * @param message The attached message reference to be removed
         */
        fun removeAttachedMessage(message: TDSMessage)

        // Closes the channel through the fragment's close behavior, as if dismissed from the app.
        fun dismiss()

        // Asks the channel to bind the given message to its view again.
        fun rebindMessage(message: TDSMessage)

        // The validation callback is handed on with the message so that the sending side can
        // report whether the message is valid.
        fun sendMessage(message: TDSMessage, validationCallback: TDSValidationCallback)

        // Reloads the channel. Call it after replaceInputPanelFunction or
        // updateInputPanelFunction, because those do not refresh the UI themselves.
        fun refresh()

        // Sends several messages in one call. The callback is optional and defaults to null,
        // meaning the result is not reported.
        fun sendMessages(messages: List<TDSMessage>, callback: TDSCallback<Unit>? = null)

        /**
         * Send video message to the channel.
         * @param videoUri  The video uri. Should be absolute file path that has leading "file://".
         *  Example: file:///storage/emulated/0/show_me_the_money.mp4
         * @param listener  The callback listener.
         */
        fun sendVideoMessage(videoUri: Uri, listener: TDSCallback<Uri>)

        // Sends the image at the given path.
        fun sendImage(imagePath: String)

        // timeToSend is a Long schedule time. The validation callback reports on the messages, and
        // the optional result callback reports the outcome of scheduling.
        fun sendScheduleMessages(
            messages: List<TDSMessage>,
            timeToSend: Long,
            validationCallback: TDSValidationCallback,
            resultCallback: TDSCallback<Unit>? = null,
        )

        // Opens the editor for the group bubble.
        fun openGroupBubbleEditor()

        // Returns null when no live fragment is held or when the channel has no peer user.
        fun getPeerUserId(): String?

        fun getChannel(): TDSChannel?

        /**
         * Set the block view for when the regulation rule is about to show up. The app should supply
         * a [View] with opaque background that matches the theme of their app, and use it to overlays
         * the "input panel" of the current [ChannelFragment].
         *
         * @param blockView A block view that will overlays the default input panel. Pass null to dismiss
         * the view.
         */
        fun setInputPanelBlockView(blockView: View?)
    }
}
